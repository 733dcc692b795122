/*
 * Plain data holder for one reported ad; ReportedAdList fills lists of it by parsing the response
 * JSON with fastjson, which matches JSON keys to these public field names, so renaming a field
 * stops that key from being read.
 */
package com.meldetro.precepts.advert;

public class ReportAdInfo {

    public int id;
    public String adid;
    public String title;
    public String img_url;
    public String icon_url;
    public String describe;
    public String btn_text;
    public String created_at;
    public String updated_at;

    public String classification;
    public String imgtxt;
    public String showable;
    public int show_num;
    public int pull_num;
    public String reason;

    public long last_post_time; // 上次提交时间戳
    public int post_times; // 提交次数

    /**
     * Prints only some of the fields, and shows describe under the key desc.
     */
    @Override
    public String toString() {
        return "ReportAdInfo{" + "id=" + id + ", adid='" + adid + '\'' + ", title='" + title + '\'' + ", btn_text='"
                + btn_text + '\'' + ", img_url='" + img_url + '\'' + ", icon_url='" + icon_url + '\'' + ", desc='"
                + describe + '\'' + ", created_at='" + created_at + '\'' + ", updated_at='" + updated_at + '\''
                + ", last_post_time=" + last_post_time + ", post_times=" + post_times + '}';
    }
}
