/* Stand-in for the old WeChat open SDK (not rebuilt, and its package is not served): the API object the app asks about WeChat. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Whether WeChat is there to talk to. */
    boolean isWXAppInstalled();

    /** Whether the installed WeChat supports the open API. */
    boolean isWXAppSupportAPI();

    /** Opens the WeChat app; false when it could not be opened. */
    boolean openWXApp();
}
