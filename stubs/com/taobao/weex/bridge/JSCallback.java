// Stand-in for the Weex SDK's script callback, which no registry serves; the host implements it.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Hands data to the script; the callback may be called once. */
    void invoke(Object data);

    /** Hands data to the script and keeps the callback for later calls. */
    void invokeAndKeepAlive(Object data);
}
