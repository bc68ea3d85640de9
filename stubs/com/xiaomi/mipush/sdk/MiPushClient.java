// Stand-in for the Xiaomi push client, which no registry serves. Nothing in this project registers
// with that vendor's service, so there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
