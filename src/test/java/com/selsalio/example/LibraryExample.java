/*
 * Walks through the library as a host app would, printing each result instead of asserting it. A
 * MockWebServer answers one login post. Then the alert, loading and captcha web view dialogs are
 * shown on a Robolectric activity, and TimeUtil formats two sample times. The captcha step plays
 * the browser's part: it feeds a jsbridge URL to the web view client, then makes the wx call
 * itself with the values read back out of the generated page.
 */
package com.selsalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.model.AuthBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.Result;
import com.selsalio.autoapp.utils.SimpleHttpUtils;
import com.selsalio.autoapp.utils.TimeUtil;
import com.selsalio.autoapp.view.DialogUtils;
import com.selsalio.autoapp.view.WebviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Uses the support library as the host app does: a login post, the dialogs, the captcha web view and
 * the time helpers, printing what each gives.
 * Run: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MockWebServer server = new MockWebServer();
        // The response carries both a Set-Cookie header and a 0000 body, so onSuccess receives the
        // AuthBean and the cookie handling runs as well.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=7f3a; Path=/").setBody(
                "{\"responseCode\":\"0000\",\"responseMsg\":\"ok\",\"object\":{\"status\":1,\"cookie\":\"sid=7f3a\",\"backData\":\"welcome\"}}"));
        server.start();
        LoginParams params = new LoginParams();
        params.setRequestCode("13800000000");
        params.setLoginPassword("secret");
        params.setLoginMethod(1);
        // The listener fires on OkHttp's thread, so the test thread waits on this latch.
        final CountDownLatch answered = new CountDownLatch(1);
        SimpleHttpUtils.getInstance(activity).post(server.url("/api/login").toString(), params,
                new SimpleHttpUtils.IHttpCallBackListener<AuthBean>() {
                    @Override
                    public void onSuccess(AuthBean auth) {
                        System.out.println("post onSuccess: " + JSON.toJSONString(auth));
                        answered.countDown();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        System.out.println("post onFailure: " + errorCode + " " + errorMsg);
                        answered.countDown();
                    }
                }, new TypeReference<Result<AuthBean>>() {});
        // The await result is ignored; after 20 seconds without an answer the example simply
        // carries on.
        answered.await(20, TimeUnit.SECONDS);
        // Prints the JSON body built from the LoginParams fields set above.
        System.out.println("server got: " + server.takeRequest().getBody().readUtf8());
        server.shutdown();

        // An empty message shows the default text, and the order number is shown after its label
        // prefix.
        DialogUtils.showAlertDialog(activity, "", "NO-20261216");
        Dialog alert = ShadowDialog.getLatestDialog();
        System.out.println("alert: " + text(alert, R.id.msg) + " | " + text(alert, R.id.orderVal)
                + " | [" + text(alert, R.id.new_confirm_btn) + "]");
        // Without a listener, the confirm button closes the alert, so the next line prints false.
        alert.findViewById(R.id.new_confirm_btn).performClick();
        System.out.println("alert showing after confirm: " + alert.isShowing());

        DialogUtils.showLoadingDialog(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Reads the title and whether the spinner is animating; dismissLoadingDialog then stops
        // it.
        System.out.println("loading: " + text(loading, R.id.title) + ", spinning: "
                + (loading.findViewById(R.id.loading_iv).getAnimation() != null));
        DialogUtils.dismissLoadingDialog();

        DialogUtils.showWebView(activity, "https://captcha.test/verify", "alice", "secret",
                (ticket, randstr, encrptPwd) -> System.out.println("toToken: " + ticket + ", " + randstr + ", " + encrptPwd),
                dialog -> System.out.println("web view dismissed"));
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        System.out.println("web view loads: " + web.getLastLoadedUrl());
        String captcha = URLEncoder.encode("{\"result\":\"0\",\"ticket\":\"tk-5521\",\"randstr\":\"@xYz\"}", "UTF-8");
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://captcha?" + captcha);
        System.out.println("login page: " + web.getLastLoadDataWithBaseURL().data);
        System.out.println("(the page's script calls wx.actionFromJsWithParam; Robolectric runs no script, so the call is made here)");
        String page = web.getLastLoadDataWithBaseURL().data;
        // Takes the text between the first opening parenthesis and quote and the next quote and
        // closing parenthesis, then splits it on quote, comma, space, quote. A call written ("a",
        // "b", "c") yields a, b and c, which are handed on as ticket, randstr and hash in that
        // order.
        String[] args = page.substring(page.indexOf("(\"") + 2, page.indexOf("\")")).split("\", \"");
        ((WebviewDialog) web.getJavascriptInterface("wx")).actionFromJsWithParam(args[0], args[1], args[2]);

        // A day apart plus 9 hours 34 minutes 30 seconds is about 33.6 hours, printed as 33.
        System.out.println("TimeUtil hours 2026-12-16 18:45:00 - 2026-12-15 09:10:30: "
                + TimeUtil.getMinutesDiff("2026-12-16 18:45:00", "2026-12-15 09:10:30"));
        // getDate and getTime give the date and time halves of the same string.
        System.out.println("TimeUtil date, time of 2026-12-16 18:45:00: "
                + TimeUtil.getDate("2026-12-16 18:45:00") + ", " + TimeUtil.getTime("2026-12-16 18:45:00"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
