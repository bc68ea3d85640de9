/*
 * A single static helper that reads Build constants and the Context's package name; nothing is
 * cached, so each call builds a fresh object.
 */
package com.selsalio.autoapp;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

/**
 * The device description that every post carries.
 */
public class KSModule {

    /** The value of the device-header request header: model, Android release and package, as one line of JSON. */
    public static String packHeader(Context context) {
        JSONObject header = new JSONObject();
        header.put("model", Build.MODEL);
        header.put("release", Build.VERSION.RELEASE);
        header.put("packageName", context.getPackageName());
        // SimpleHttpUtilsTest reads packageName back out of this header as the app's own package.
        return header.toJSONString();
    }
}
