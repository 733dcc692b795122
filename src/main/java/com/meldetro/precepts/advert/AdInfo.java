/*
 * Holds the text and URL fields read from a loaded interstitial ad; toString lists every field
 * quoted by name.
 */
package com.meldetro.precepts.advert;

/**
 * All fields are public and may stay null; AdInfoBase null-checks the whole object before reading
 * them, and getAllText skips empty ones.
 */
public class AdInfo{
    public String title; // 标题
    public String btnText; // 按钮文本，比如：立即下载
    public String imgUrl; // 大图
    public String appIconUrl; // 图标
    public String desc; // 描述文本，比如：xxx视频，简约而不简单
    public String appName; // 应用名称
    public String packageName; // 包名
    public String packageUrl; // 下载地址
    public String clickUrl; // 广告目标页
    public String corporationName; // 公司名

    @Override
    public String toString(){
        return "AdInfo{" +
                "title='" + title + '\'' +
                ", btnText='" + btnText + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", appIconUrl='" + appIconUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", corporationName='" + corporationName + '\'' +
                '}';
    }
}
