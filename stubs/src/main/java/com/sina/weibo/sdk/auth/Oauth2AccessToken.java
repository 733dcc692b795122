// Stand-in for the Weibo SDK: the token a successful sign-in would give (none is ever given here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String accessToken;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
