/*
 * Builds request URLs for three community lists (threads, comments and sub-comments) and fetches
 * each one with Http. The response data is parsed as a JSON array with fastjson. Callers pass the
 * last id they have seen, and every request asks for up to 1000 rows with delete set to 0. The
 * result comes straight back from execute(), and each fetch method returns a non-null list that is
 * empty when the request or the parsing fails.
 */
package com.meldetro.precepts.warningWord;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;

import java.util.ArrayList;
import java.util.List;

public class GetCommuniteyDatasUtil {
    /**
     * lastid is the paging cursor the caller supplies; limit, delete and except_content are sent
     * with the fixed values shown. The thread URL differs from the other two only by adding
     * except_content.
     */
    private static String getThemeListUrl(int lastId) {
        String url = UrlConstants.getThreadListsByTidUrl();
        url = UrlUtil.addParams(url, "lastid", "" + lastId);
        url = UrlUtil.addParams(url, "limit", "" + 1000);
        url = UrlUtil.addParams(url, "delete", "" + 0);
        url = UrlUtil.addParams(url, "except_content", "" + 0);
        return url;
    }

    private static String getCommentListUrl(int lastId) {
        String url = UrlConstants.getCommuniteyCommentListsByCid();
        url = UrlUtil.addParams(url, "lastid", "" + lastId);
        url = UrlUtil.addParams(url, "limit", "" + 1000);
        url = UrlUtil.addParams(url, "delete", ""  + 0);
        return url;
    }

    private static String getCCommentListUrl(int lastId) {
        String url = UrlConstants.getCommuniteyCCommentListsByCCid();
        url = UrlUtil.addParams(url, "lastid", "" + lastId);
        url = UrlUtil.addParams(url, "limit", "" + 1000);
        url = UrlUtil.addParams(url, "delete", ""  + 0);
        return url;
    }

    /**
     * Returns an empty list when the result is null or unsuccessful, when parsing throws, or when
     * parsing yields null, so callers never get null.
     */
    public static List<ThemeListInfo.ThemeInfo> getThemeList(int lastId) {
        ReqResult result = Http.url(getThemeListUrl(lastId)).execute();
        if(result == null || ! result.isSuccess()) {
            return new ArrayList<ThemeListInfo.ThemeInfo>();
        }
        List<ThemeListInfo.ThemeInfo> list = null;
        try {
            list = JSON.parseArray(result.data, ThemeListInfo.ThemeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(list == null) {
            list = new ArrayList<ThemeListInfo.ThemeInfo>();
        }
        return list;
    }

    /**
     * A failed request, a parse exception or a null parse result each yield an empty list.
     */
    public static List<CommentListInfo.CommentInfo> getCommentList(int lastId) {
        ReqResult result = Http.url(getCommentListUrl(lastId)).execute();
        if(! result.isSuccess()) {
            return new ArrayList<CommentListInfo.CommentInfo>();
        }

        List<CommentListInfo.CommentInfo> list = null;
        try{
            list = JSON.parseArray(result.data, CommentListInfo.CommentInfo.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(list == null) {
            list = new ArrayList<CommentListInfo.CommentInfo>();
        }
        return list;
    }

    /**
     * Follows the same path as getThemeList: a null or failed result, or unparseable data, gives
     * an empty list.
     */
    public static List<CommentListInfo.CCommentInfo> getCCommentList(int lastId) {
        ReqResult result = Http.url(getCCommentListUrl(lastId)).execute();
        if(result == null || ! result.isSuccess()) {
            return new ArrayList<CommentListInfo.CCommentInfo>();
        }
        List<CommentListInfo.CCommentInfo> list = null;
        try{
            list = JSON.parseArray(result.data, CommentListInfo.CCommentInfo.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(list == null) {
            list = new ArrayList<CommentListInfo.CCommentInfo>();
        }
        return list;
    }
}
