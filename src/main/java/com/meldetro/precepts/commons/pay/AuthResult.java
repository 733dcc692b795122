/*
 * Reads the result map of an Alipay authorization into four string fields, set once in the
 * constructor and exposed through getters.
 */
package com.meldetro.precepts.commons.pay;

import java.util.Map;

/**
 * The map that AuthTask.authV2 returns. Its result is a query string such as
 * "success=true&result_code=200&auth_code=xxx&user_id=yyy"; result_code, auth_code and user_id are
 * read from it.
 * With removeBrackets, quotes around a value are dropped ("\"200\"" becomes "200").
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without a "result" entry only resultStatus is set.
        if (result == null) {
            return;
        }
        // An empty result splits into one empty piece, which the next check skips.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pieces with no '=' (index -1) or an empty key (index 0), such as "flag" or
            // "=x".
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            // Only the first '=' separates, so "a=b=c" gives the value "b=c".
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote from being cut; "\"\"" becomes the empty string.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys such as success are ignored; a repeated key keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("user_id")) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
