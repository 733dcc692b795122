package stubs.server;

import com.alibaba.fastjson.JSONObject;

/** Backend stand-in (StubServer): a failed reply, its status and info; show sets "showerrorinfo", so that NetHelper toasts the info. */
public class Fail extends Exception {
    public final int status;
    public final boolean show;

    /** A business failure (status FAIL) whose info the app shows. */
    public Fail(String info) {
        this(StubServer.FAIL, info, true);
    }

    public Fail(int status, String info, boolean show) {
        super(info);
        this.status = status;
        this.show = show;
    }

    JSONObject envelope() {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("info", getMessage());
        if (show) o.put("showerrorinfo", true);
        return o;
    }
}
