/*
 * Holds the parsed outcome of one request (status, code, optional data and info) and passes the
 * status or the code to ReqStatusChecker on construction.
 */
package com.meldetro.precepts.helper.request;

import com.meldetro.precepts.helper.ReqStatusChecker;

import javax.annotation.Nullable;

public class ReqResult{

    public int status;
    public int code;
    public @Nullable String data = null;
    public @Nullable String info = null;

    /**
     * Status is checked when positive; code only when status is 0 or less, so status 10000 with
     * code 200 checks just the status.
     */
    public ReqResult(int status, int code, String data) {
        this.status = status;
        this.code = code;
        this.data = data;

        if (status > 0) {
            ReqStatusChecker.checkStatus(status);
        } else if (code > 0) {
            ReqStatusChecker.checkCode(code);
        }
    }

    public ReqResult(int status, String data) {
        this(status, 0, data);
    }

    public boolean isSuccess() {
        return status == NetHelper.STATUS_SUCCESS || code == NetHelper.CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "ReqResult{" +
                "status=" + status +
                ", code=" + code +
                ", data='" + data + '\'' +
                '}';
    }
}
