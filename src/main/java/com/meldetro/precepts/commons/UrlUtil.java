/*
 * Builds GET URLs by appending name=value pairs to a base URL, using '?' or '&' depending on
 * whether the URL already has a query and leaving the separator alone when the URL already ends in
 * one. Names and values are appended as given. The Builder collects pairs in a map and hands them
 * to the map form of addParams.
 */
package com.meldetro.precepts.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建get请求的url
 */
public class UrlUtil {

    /**
     * 传入要请求的url，返回带参数的url
     */
    public static class Builder{
        private String url;
        /**
         * This is a HashMap, so adding a name again replaces its value, and the output order
         * follows hash iteration rather than the order of addParam calls.
         */
        private Map<String,String> paramMap;

        public Builder(String url){
            this.url = url;
            this.paramMap = new HashMap<>();
        }

        /**
         * 添加参数
         * @param paramName 参数名
         * @param paramValue 参数值
         */
        public void addParam(String paramName,String paramValue){
            this.paramMap.put(paramName,paramValue);
        }

        /**
         * 构造带参数的url并返回
         */
        public String build() {
            return addParams(url, paramMap);
        }

    }

    /***
     * 将参数拼装成url参数串
     */
    public static String getUrlParams(Map<String, String> params) {
        // The counter i puts '&' only between pairs. An empty map gives "".
        StringBuffer param = new StringBuffer();
        int i = 0;
        for (String key : params.keySet()) {
            if (i > 0) {
                param.append("&");
            }
            param.append(key).append("=").append(params.get(key));
            i++;
        }
        return param.toString();
    }



    public static String addParams(String url, String paramName, String paramValue){
        if(! url.endsWith("&") && ! url.endsWith("?")){
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
        }
        return url + paramName + "=" + paramValue;
    }


    /***
     * 拼装url
     */
    public static String addParams(String url, Map<String, String> params) {
        // With an empty map, a trailing '?' or '&' is still added to the base URL.
        if(! url.endsWith("&") && ! url.endsWith("?")){
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
        }
        url += getUrlParams(params); // 添加请求参数
        return url;
    }
}
