package com.meldetro.precepts.advert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.manager.ServCfg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * find广告信息存在的路径，每条路径格式："xxxx,xxxx,xx,xxx"
 *
 */

public class AdInfoFinder {


    /**
     * Cached path list, filled on first use from the server config "gdt_info_path" (a JSON array
     * of path strings).
     */
    private static List<String> PATH_LIST;

    private static List<String> getAdJsonFieldPath() {
        // Once the list is non-empty it is reused, so the config is never read again in this
        // process.
        if (PATH_LIST != null && !PATH_LIST.isEmpty()) {
            return PATH_LIST;
        }
        String pathArrStr = ServCfg.getText("gdt_info_path", null);
        if (!TextUtils.isEmpty(pathArrStr)) {
            PATH_LIST = JSON.parseArray(pathArrStr, String.class);
        }
        // A missing, empty or empty-array config falls back to these built-in paths.
        if (PATH_LIST == null || PATH_LIST.isEmpty()) {
            PATH_LIST = new ArrayList<>();
            PATH_LIST.add("a,c,c,e,e,c,d,M");
            PATH_LIST.add("a,c,c,e,e,c,d,L");
            PATH_LIST.add("a,c,c,e,e,c,d,K");
            PATH_LIST.add("a,c,c,e,e,c,d,O");
            PATH_LIST.add("a,c,c,e,e,c,d,N");
            PATH_LIST.add("a,c,c,e,e,c,d,P");
            PATH_LIST.add("a,c,c,e,e,c,d,Q");
            PATH_LIST.add("a,c,c,e,e,c,d,R");
            PATH_LIST.add("a,c,c,e,e,c,d,S");
            PATH_LIST.add("a,c,c,e,e,c,d,T");
            PATH_LIST.add("a,c,c,e,e,c,d,U");
            PATH_LIST.add("a,c,c,e,e,c,d,V");
            PATH_LIST.add("a,c,c,e,e,c,d,W");
            PATH_LIST.add("a,c,c,e,e,c,d,X");
            PATH_LIST.add("a,c,c,e,e,c,d,Y");
            PATH_LIST.add("a,c,c,e,e,c,d,Z");
            PATH_LIST.add("a,c,c,c,e,c,f,L");
            PATH_LIST.add("a,c,c,c,e,c,J,c,j,L");
        }
        return PATH_LIST;
    }

    /**
     * Tries paths in order and returns the first ad that has both an image and a title, or null if
     * no path yields one.
     */
    public static AdInfo findAdInfo(Object bodyObj) {
        if (bodyObj == null) {
            return null;
        }
        AdInfo info = null;
        for (String pathStr : getAdJsonFieldPath()) {
            // Each comma-separated segment is a field name one level deeper; e.g. "a,c,L" reads
            // body.a.c.L.
            String[] paths = pathStr.split(",");
            info = findAdInfoByPath(bodyObj, paths);
            if (info != null) {
                break;
            }
        }
        return info;
    }


    private static AdInfo findAdInfoByPath(Object body, String[] paths) {
        if (body == null || paths == null) {
            return null;
        }
        Object value = body;
        for (String path : paths) {
            value = getPrivateValue(value, path);
            // A null at any step abandons this path so the next one is tried.
            if (value == null) {
                return null;
            }
        }
        return parseAd(value);
    }


    private static AdInfo parseAd(Object gdtDataObj) {
        // Only an org.json JSONObject at the end of the path is parsed; any other type gives null.
        if (!(gdtDataObj instanceof JSONObject)) {
            return null;
        }
        JSONObject gdtData = (JSONObject) gdtDataObj;
        AdInfo adInfo = new AdInfo();
        adInfo.imgUrl = getJsonValue(gdtData, "img");
        adInfo.title = getJsonValue(gdtData, "txt");
        adInfo.appIconUrl = getJsonValue(gdtData, "img2");
        adInfo.desc = getJsonValue(gdtData, "desc");
        adInfo.btnText = getJsonValue(gdtData, "button_txt");
        adInfo.appName = getJsonValue(gdtData, "appname");
        adInfo.packageName = getJsonValue(gdtData, "packagename");
        adInfo.packageUrl = getJsonValue(gdtData, "pkgurl");
        adInfo.clickUrl = getJsonValue(gdtData, "rl");
        adInfo.corporationName = getJsonValue(gdtData, "corporation_name");
        // Image and title are required; every other field may be an empty string.
        if (TextUtils.isEmpty(adInfo.imgUrl)||TextUtils.isEmpty(adInfo.title)) {
            return null;
        }
        return adInfo;
    }


    /**
     * 获取私有域字段
     */
    private static Object getPrivateValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        try {
            // If no class in the hierarchy declares the field, f is null and the resulting
            // exception is caught below, giving null.
            Field f = getClassField(obj.getClass(), fieldName);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Searches superclasses upward; returns null past Object or for an empty name.
     */
    private static Field getClassField(Class<?> aClass, String fieldName) {
        if (aClass == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Field field = null;
        try {
            field = aClass.getDeclaredField(fieldName);
        } catch (Exception e) {
        }

        if (field == null) {
            return getClassField(aClass.getSuperclass(), fieldName);
        } else {
            return field;
        }
    }


    /**
     * Missing or non-string values come back as "", never null.
     */
    private static String getJsonValue(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value instanceof String) {
            return (String) value;
        }
        return "";
    }
}
