/*
 * Records cookies from every HTTP response that passes through the client it is attached to. It
 * lets the request run, reads the Set-Cookie headers off the response, and saves them through
 * SharePreferenceUtils before returning the response untouched.
 */
package com.selsalio.autoapp.utils;

import com.selsalio.autoapp.SharePreferenceUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request must complete first, because Set-Cookie headers only exist on the response.
        Response originalResponse = chain.proceed(chain.request());
        //这里获取请求返回的cookie
        List<String> cookies = originalResponse.headers("Set-Cookie");
        StringBuilder cookiesBuilder = new StringBuilder();
        for (String cookie : cookies) {
            cookiesBuilder.append(cookie);
        }
        // A response with no Set-Cookie header keeps the earlier cookie.
        if (cookiesBuilder.length() > 0) {
            // Each save replaces the stored value instead of merging with it, so the last response
            // that carries cookies wins.
            SharePreferenceUtils.getInstance().setCookie(cookiesBuilder.toString());
        }
        // The body is not read here, so callers further up can still consume it.
        return originalResponse;
    }

}
