/*
 * Constants for the GDT ad SDK: the app id initSdk falls back to when server config gives none,
 * plus position ids for the native, interstitial, template and detail-page ad slots.
 */
package com.meldetro.precepts.advert;

/** 广点通SDK相关常量配置
 *
 */
public class GDTConfig {
    public static final String APP_ID = "YOUR_GDT_APP_ID";

    public static final String NATIVE_UNIFIED_POS = "YOUR_NATIVE_UNIFIED_POS_ID"; //原生广告

    public static final String INTERSTITIAL_POS = "YOUR_INTERSTITIAL_POS_ID"; //插屏广告

    public static final String INFORMATION_FLOW_POS = "YOUR_INFORMATION_FLOW_POS_ID"; //原生模板广告

    public static final String DETAIL_PAGE_POS = "YOUR_DETAIL_PAGE_POS_ID"; //详情页广告
}
