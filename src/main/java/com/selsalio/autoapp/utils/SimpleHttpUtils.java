/*
 * Sends HTTP requests through one lazily created OkHttp client and reports results to a listener.
 * getInstance builds the instance once: it initializes SharePreferenceUtils, then builds a client
 * with 12-second connect, write and read timeouts and the cookie-saving interceptor. post sends
 * params as a JSON body with two headers, parses the reply with the caller's TypeReference and
 * routes it by responseCode. get hands back the raw body string. Both calls are asynchronous, so
 * listener methods run on an OkHttp worker thread, not on the caller's thread.
 */
package com.selsalio.autoapp.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.SharePreferenceUtils;
import com.selsalio.autoapp.model.Result;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SimpleHttpUtils {
    private static SimpleHttpUtils singleton = null;

    private OkHttpClient client = null;

    private Context mContext;

    private SimpleHttpUtils(Context context) {
        // Keeping the application context stops the singleton from holding whatever Activity was
        // first passed in. SharePreferenceUtils is initialized before the client is built, so it
        // is ready before the interceptor first uses it.
        mContext = context.getApplicationContext();
        SharePreferenceUtils.init(mContext);
        initOkHttp();
    }

    private void initOkHttp() {
        client = new OkHttpClient.Builder().connectTimeout(12, TimeUnit.SECONDS).writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
    }

    public static SimpleHttpUtils getInstance(Context context) {
        // Only the context from the first call is used; later calls get the same instance and
        // their argument is ignored.
        if (singleton == null) {
            synchronized (SimpleHttpUtils.class) {
                if (singleton == null) {
                    singleton = new SimpleHttpUtils(context);
                }
            }
        }
        return singleton;
    }


    public <T, W extends Result, D> void post(String url, D params, final IHttpCallBackListener<T> iHttpCallBackListener, TypeReference<W> mTypeReference) {
        Request.Builder builder = new Request.Builder().url(url);
        // Unlike get, post sends the packed device header along with the XMLHttpRequest marker.
        builder.addHeader("device-header", KSModule.packHeader(mContext));
        builder.addHeader("X-Requested-With", "XMLHttpRequest");

        RequestBody body = RequestBody.create(JSON.toJSONString(params), JSON_2);
        builder.post(body);
        Request build = builder.build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (iHttpCallBackListener != null) {
                    iHttpCallBackListener.onFailure("404", "网络请求失败，请稍后再试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String data = response.body().string();
                Result result;
                try {
                    result = JSON.parseObject(data, mTypeReference);
                } catch (JSONException e) {
                    result = null;
                }
                // Only responseCode "0000" counts as success. Any other code goes to onFailure
                // with the server's code and message, and a body that parses to null or is not
                // JSON (an HTML error page) reports "404".
                if (result != null) {
                    if ("0000".equals(result.responseCode)) {
                        if (iHttpCallBackListener != null) {
                            // The cast to T is unchecked: what getObject returns for W must match
                            // the listener's type, or a ClassCastException appears when the
                            // listener uses it.
                            iHttpCallBackListener.onSuccess((T) result.getObject());
                        }
                    } else {
                        if (iHttpCallBackListener != null) {
                            iHttpCallBackListener.onFailure(result.getResponseCode(), result.getResponseMsg());
                        }
                    }
                } else {
                    if (iHttpCallBackListener != null) {
                        iHttpCallBackListener.onFailure("404", "网络请求失败，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Although it is declared after post, this static field is set when the class loads, before
     * any request builds a body.
     */
    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");

    public <T, W extends Result> void get(String url, final IHttpCallBackListener<T> iHttpCallBackListener, TypeReference<W> mTypeReference) {
        Request.Builder builder = new Request.Builder().url(url);
        // No headers are added and the HTTP status is never checked, so an error page still
        // reaches onSuccess; T must be String for the cast to hold.
        builder.get();
        Request build = builder.build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (iHttpCallBackListener != null) {
                    iHttpCallBackListener.onFailure("404", "网络请求失败，请稍后再试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw response body is handed over as-is
                String data = response.body().string();
                if (iHttpCallBackListener != null) {
                    iHttpCallBackListener.onSuccess((T) data);
                }
            }
        });
    }


    public interface IHttpCallBackListener<T> {
        void onSuccess(T t);

        void onFailure(String errorCode, String errorMsg);
    }
}
