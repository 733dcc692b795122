// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect), written from the app's callers.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
