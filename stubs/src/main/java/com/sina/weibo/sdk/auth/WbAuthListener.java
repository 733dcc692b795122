// Stand-in for the Weibo SDK: the sign-in callbacks.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
