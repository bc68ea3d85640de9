// Stand-in for the Weex SDK's module base, which no registry serves: the host sets the page instance on it.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
