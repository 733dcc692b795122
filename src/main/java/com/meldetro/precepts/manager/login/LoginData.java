/*
 * Request payload for the QQ login call: the constructor sets type to "qq", stores the token and
 * open id, and fills both confuse fields with random numeric strings, while the getters give
 * fastjson the JSON keys of the same names. ts stays null unless setTs is called.
 */
package com.meldetro.precepts.manager.login;

/**
 * 类LoginData说明：
 * 调用登录接口(qq )　入参数据
 */
public class LoginData {
    private String  confuse_1           =null;
    private String  ts                  =null;
    private String  access_token        =null;
    private String  open_id             =null;
    private String  type                =null;
    private String  confuse_2           =null;

    public LoginData(String access_token,String open_id) {
        type = "qq";
        this.access_token=access_token;
        this.open_id=open_id;
        // Each confuse field gets its own draw, so the two values normally differ.
        confuse_1 = getRadomNum();
        confuse_2 = getRadomNum();
    }

    /*生成10000以内 的随机数*/
    private String getRadomNum(){
        // Gives a double in [0, 10000) as decimal text; for example, Math.random() returning
        // 0.12345 yields "1234.5".
        return ""+(Math.random()*10000);
    }

    public String getConfuse_1() {
        return confuse_1;
    }

    public void setConfuse_1(String confuse_1) {
        this.confuse_1 = confuse_1;
    }

    public String getTs() {
        return ts;

    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfuse_2() {
        return confuse_2;
    }

    public void setConfuse_2(String confuse_2) {
        this.confuse_2 = confuse_2;
    }

}
