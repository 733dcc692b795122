// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect), written from the app's callers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
