// Stand-in for the Weex SDK's engine, which no registry serves: only the module base that the plug-in extends.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

public class WXSDKEngine {

    /** A module that the host destroys with its page. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
