/*
 * Item type codes for theme and comment lists, each one returned by getThemeType(). The codes run
 * from 0 through 23 without gaps, so TYPE_COUNT of 24 equals the number of types.
 */
package com.meldetro.precepts.ui.widget;

public interface IThemeListItem {
    int TYPE_THEME_TITLE = 0; // 标题
    int TYPE_THEME_TEXT = 1; // 文本
    int TYPE_THEME_IMAGE = 2; // 图片，八成加水印
    int TYPE_THEME_SAYING = 3; // 一句，不加水印，根据字数区别样式
    int TYPE_THEME_COMMENT_NUM = 4; // 评论数提示
    int TYPE_COMMENT = 5;
    int TYPE_COMMENT_LIST_TAB_LAYOUT = 6; // 评论列表里，tab样式
    int TYPE_THEME_VIDEO = 7;
    int TYPE_CHECK_IN_LIST_LOG_GOAL = 8; // 晨起挑战的小目标样式
    int TYPE_CHECK_IN_LIST_LOG_HEADER = 9; // 晨起挑战日志列表的Header
    int TYPE_CHECK_IN_LIST_LOG_FOOTER = 10; // 晨起挑战日志列表的Footer

    int TYPE_THEME_WEBVIEW = 11; // webview，显示时部分浮沉
    int TYPE_THEME_BILIBILI_VIDEO = 12; // 视频
    int TYPE_THEME_B_VIDEO = 13; // B站的视频

    int TYPE_THEME_AD = 14; // 大图广告

    int TYPE_THEME_UNSUPPORT = 15; // 无法支持的通用提示，比如由于版本原因，不支持此样式推送信息

    int TYPE_COLLECTION_ARTICLE_NAVIGATION = 16; // 合集目录导航

    int TYPE_NOTE_TITLE = 17; // 笔记题目时间
    int TYPE_NOTE_DATE = 18; // 一篇笔记的日期

    int TYPE_DIVIDER = 19; // 分隔条

    int TYPE_MOTTO_HEADER = 20; // 名言文章的头部，上部分
    int TYPE_MOTTO_CARD = 21; // 名言卡
    int TYPE_MOTTO_FOOTER = 22; // 名言文章尾部，下部分，包含评论按钮

    int TYPE_THEME_GOODS_AD = 23; // 商品大图广告
    /**
     * Must stay one more than the highest code: a new type would take 24, and this would become
     * 25.
     */
    int TYPE_COUNT = 24;

    int getThemeType();
}
