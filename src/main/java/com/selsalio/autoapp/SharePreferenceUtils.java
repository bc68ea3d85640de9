/*
 * Keeps one process-wide instance over a private preferences file and writes the login cookie into
 * it.
 */
package com.selsalio.autoapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's values kept in the app's SharedPreferences. getInstance takes no context, so
 * SimpleHttpUtils hands over the application context once, through init.
 */
public class SharePreferenceUtils {
    private static final String NAME = "autoapp";
    private static final String KEY_COOKIE = "cookie";
    private static final SharePreferenceUtils INSTANCE = new SharePreferenceUtils();

    private SharedPreferences mPreferences;

    public static void init(Context context) {
        // Must run before setCookie, because until then mPreferences is null. A later call just
        // swaps in the file for the new context.
        INSTANCE.mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils getInstance() {
        return INSTANCE;
    }

    public void setCookie(String cookie) {
        // apply updates the in-memory value at once and writes to disk in the background;
        // SimpleHttpUtilsTest reads the value back by the same file name and key.
        mPreferences.edit().putString(KEY_COOKIE, cookie).apply();
    }
}
