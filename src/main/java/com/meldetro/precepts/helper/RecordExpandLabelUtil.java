/*
 * Packs the labels of an expanded record type into one string joined by #&# and splits such a
 * string back into a list. It also checks label names against that separator and supplies the
 * default label set for some record types. checkLegal rejects names that contain the separator or
 * commas.
 */
package com.meldetro.precepts.helper;

import android.text.TextUtils;

import com.meldetro.precepts.bean.RecordInfoBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordExpandLabelUtil {

    private static final int MAX_LENGTH = 10;

    public static boolean checkLegal(String name) {
        // Null or empty names are illegal.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // Both the ASCII comma and the full-width comma are rejected, along with the stored
        // separator.
        if (name.contains("#&#")
            || name.contains(",")
            || name.contains("，")) {

            return false;
        }

        return true;
    }

    public static boolean checkOverLength(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Length counts UTF-16 chars, so names of eleven or more chars are over the limit. Empty
        // or null names are never over length.
        if (name.length() > MAX_LENGTH) {
            return true;
        }
        return false;
    }

    public static List<String> labelsStr2List(String labelsStr) {
        List<String> list = new ArrayList<String>();

        if (TextUtils.isEmpty(labelsStr)) {
            return list;
        }

        // Strings joined with #SPLIT# are converted first so both separators split the same way.
        // For example, a#SPLIT#b#&#c gives [a, b, c].
        labelsStr = labelsStr.replaceAll("#SPLIT#", "#&#");

        // split drops trailing empty pieces, so a string ending in the separator adds no empty
        // label. Leading or doubled separators still produce empty labels.
        String[] arr = labelsStr.split("#&#");
        for(String item : arr) {
            list.add(item);
        }

        return list;
    }

    public static String labelsList2Str(List<String> list) {
        // A null or empty list gives an empty string, which labelsStr2List turns back into an
        // empty list.
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuffer buff = new StringBuffer();

        for(String item : list) {
            if (buff.length() > 0) {
                buff.append("#&#");
            }
            buff.append(item);
        }

        return buff.toString();
    }

    public static String labelsList2Str(String ...labels) {
        if (labels == null || labels.length == 0) {
            return "";
        }
        // Arrays.asList wraps the varargs array so the list version does the joining.
        List<String> list = Arrays.asList(labels);

        return labelsList2Str(list);
    }

    /**
     *
     * @param contentType 扩展内容类型
     */
    public static String getDefaultLabels(int contentType) {
        // Types without a case here, such as RECORD_TYPE_GONG, RECORD_TYPE_GUO and
        // RECORD_TYPE_NOTE, get an empty string.
        String labels = "";
        switch (contentType) {
            case RecordInfoBase.RECORD_TYPE_ZEN: // 禅
                labels = labelsList2Str("打坐", "冥想");
                break;
            case RecordInfoBase.RECORD_TYPE_SPORTS: // 运动
                labels = labelsList2Str("行走", "固肾功", "游泳", "跑步", "八段锦");
                break;
            case RecordInfoBase.RECORD_TYPE_SYMPTOM: // 症状
                labels = labelsList2Str("头痛", "腰酸", "乏力", "失眠");
                break;
            case RecordInfoBase.RECORD_TYPE_BAD_HABIT: // 坏习惯
                labels = labelsList2Str("熬夜", "酗酒", "抽烟");
                break;
            case RecordInfoBase.RECORD_TYPE_GOOD_HABIT: // 好习惯
                labels = labelsList2Str("早睡", "早起");
                break;
        }

        return labels;
    }
}
