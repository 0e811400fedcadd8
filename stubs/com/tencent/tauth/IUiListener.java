/* Stand-in for the QQ open SDK (not rebuilt): the callback of a QQ sign-in or request. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
