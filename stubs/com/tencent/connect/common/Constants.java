/* Stand-in for the QQ open SDK (not rebuilt): the request codes of its sign-in screens. */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 7101;
    public static final int REQUEST_APPBAR = 7102;

    private Constants() {
    }
}
