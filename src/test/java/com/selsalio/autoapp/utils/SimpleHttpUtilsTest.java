/*
 * Runs SimpleHttpUtils against a local MockWebServer under Robolectric. Each test enqueues a
 * canned response, calls post or get with an Answer, then waits on its latch, because the listener
 * is called on OkHttp's thread. The tests pin three outcomes: code 0000 yields the parsed object,
 * any other code passes the server's code and message through, and every transport or parsing
 * failure becomes the code 404. Cookie storage is checked by reading the library's preferences
 * file directly.
 */
package com.selsalio.autoapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selsalio.autoapp.model.AuthBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpUtilsTest {
    /**
     * An anonymous subclass keeps the full generic type, Result of AuthBean, at runtime, which
     * fastjson needs to build an AuthBean for object rather than a plain map.
     */
    private static final TypeReference<Result<AuthBean>> AUTH = new TypeReference<Result<AuthBean>>() {};

    private final MockWebServer server = new MockWebServer();
    private SimpleHttpUtils http;

    /** What the listener got, on OkHttp's thread. */
    static class Answer<T> implements SimpleHttpUtils.IHttpCallBackListener<T> {
        /**
         * Either callback counts this down, so await returns after the first answer of either
         * kind.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        String errorCode, errorMsg;

        @Override
        public void onSuccess(T t) {
            value = t;
            done.countDown();
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            // A bounded wait: if no callback ever arrives, the test fails with "no answer" instead
            // of hanging.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // one instance per process: drop the one kept from an earlier test's application
        Field singleton = SimpleHttpUtils.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, so it is set with a null receiver; getInstance then builds a new
        // instance on this test's application.
        singleton.set(null, null);
        http = SimpleHttpUtils.getInstance(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String storedCookie() {
        // Uses the same file name and key that SharePreferenceUtils writes through setCookie.
        return RuntimeEnvironment.getApplication().getSharedPreferences("autoapp", Context.MODE_PRIVATE)
                .getString("cookie", null);
    }

    @Test
    public void postOfCode0000GivesTheObjectAndSendsHeadersAndBody() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"object\":{\"status\":2,\"cookie\":\"c-9\"}}"));
        LoginParams params = new LoginParams();
        params.setRequestCode("req-1");
        params.setLoginMethod(3);
        Answer<AuthBean> answer = new Answer<>();
        // Only requestCode and loginMethod are set, so the body should carry just those two keys.
        http.post(server.url("/login").toString(), params, answer, AUTH);

        AuthBean auth = answer.await().value;
        assertEquals(2, auth.getStatus());
        assertEquals("c-9", auth.getCookie());
        // takeRequest returns the request recorded for this post and blocks until one exists.
        RecordedRequest request = server.takeRequest();
        assertEquals("XMLHttpRequest", request.getHeader("X-Requested-With"));
        // The device-header value is the JSON from KSModule.packHeader; under Robolectric the
        // package name is the library's own.
        assertEquals("com.selsalio.autoapp", JSON.parseObject(request.getHeader("device-header")).getString("packageName"));
        // Both sides are parsed, so key order in the serialized body does not matter.
        assertEquals(JSON.parseObject("{\"requestCode\":\"req-1\",\"loginMethod\":3}"),
                JSON.parseObject(request.getBody().readUtf8()));
    }

    @Test
    public void postOfAnotherCodeGivesTheServersCodeAndMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"responseCode\":\"1001\",\"responseMsg\":\"密码错误\"}"));
        Answer<AuthBean> answer = new Answer<>();
        http.post(server.url("/login").toString(), new LoginParams(), answer, AUTH);
        answer.await();
        // A code other than 0000 reaches onFailure with the server's own code and message
        // unchanged.
        assertEquals("1001", answer.errorCode);
        assertEquals("密码错误", answer.errorMsg);
    }

    @Test
    public void postOfAnEmptyOrNonJsonBodyOrToNoServerGives404() throws Exception {
        server.enqueue(new MockResponse().setBody(""));
        Answer<AuthBean> empty = new Answer<>();
        http.post(server.url("/login").toString(), new LoginParams(), empty, AUTH);
        assertEquals("404", empty.await().errorCode);

        server.enqueue(new MockResponse().setResponseCode(502).setBody("<html><body>Bad Gateway</body></html>"));
        Answer<AuthBean> html = new Answer<>();
        http.post(server.url("/login").toString(), new LoginParams(), html, AUTH);
        assertEquals("404", html.await().errorCode);

        // The URL is taken while the server runs; after shutdown nothing listens on that port, so
        // the post fails to connect.
        String url = server.url("/login").toString();
        server.shutdown();
        Answer<AuthBean> refused = new Answer<>();
        http.post(url, new LoginParams(), refused, AUTH);
        assertEquals("404", refused.await().errorCode);
    }

    @Test
    public void getGivesTheRawBodyAndAResponseWithoutCookiesKeepsTheStoredOnes() throws Exception {
        server.enqueue(new MockResponse().setBody("plain <b>text</b>")
                .addHeader("Set-Cookie", "sid=abc; Path=/").addHeader("Set-Cookie", "lang=zh"));
        Answer<String> answer = new Answer<>();
        http.get(server.url("/page").toString(), answer, AUTH);
        assertEquals("plain <b>text</b>", answer.await().value);
        // The two Set-Cookie values are stored joined in arrival order with nothing between them:
        // sid=abc; Path=/ followed by lang=zh.
        assertEquals("sid=abc; Path=/lang=zh", storedCookie());

        server.enqueue(new MockResponse().setBody("no cookie"));
        Answer<String> second = new Answer<>();
        http.get(server.url("/page").toString(), second, AUTH);
        second.await();
        // A response with no Set-Cookie header leaves the stored value as it was.
        assertEquals("sid=abc; Path=/lang=zh", storedCookie());
    }
}
