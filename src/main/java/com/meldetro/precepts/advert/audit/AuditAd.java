/*
 * Plain data holder for one ad under audit; AuditAdItem compares showable with "on", "off" and
 * "wait" to pick its labels and actions.
 */
package com.meldetro.precepts.advert.audit;

public class AuditAd {
    public int id;
    public String adid;
    public String created_at;
    public String updated_at;
    public String title;
    public String describe;
    public String img_url;
    public String btn_text;
    public String icon_url;
    public int pull_num;
    public String last_pull_at;
    public int show_num;
    public String showable; // on,off,wait
    public String reason;
}
