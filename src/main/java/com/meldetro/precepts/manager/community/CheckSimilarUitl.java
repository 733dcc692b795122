/*
 * Finds near-duplicate replies, comments or themes. Each item becomes a RecordInfo, and
 * check2AddRecord compares it with the records kept so far. On the first record whose text scores
 * above 0.9 with SimFeatureUtil.sim, the item is merged in: the higher count stays as
 * representative and the other id goes into that record's set. For replies and comments the result
 * holds every id in a duplicate group, representative included; for themes it holds only the
 * displaced ids.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.meldetro.precepts.commons.SimFeatureUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckSimilarUitl {

    /**
     * Compares reply content and ranks by like_num, and skips content shorter than 10 characters.
     * Example: reply 1 with 3 likes, then a similar reply 2 with 5 likes, gives a record for 2
     * with set {1} and a result of {1, 2}.
     */
    public static Set<Integer> getSimilarityCCommentIds(List<CommentListInfo.CCommentInfo> ccommentInfos){

        Set<Integer> delSet = new HashSet<>();

        if (ccommentInfos == null || ccommentInfos.isEmpty()){
            return delSet;
        }
        ArrayList<RecordInfo> recordInfos = new ArrayList<>();

        for (CommentListInfo.CCommentInfo ccommentInfo : ccommentInfos){

            RecordInfo recordInfo = new RecordInfo();
            recordInfo.id = ccommentInfo.ccid;
            recordInfo.content = ccommentInfo.content;
            recordInfo.count = ccommentInfo.like_num;
            if (recordInfo.content.length() < 10){
                continue;
            }
            check2AddRecord(recordInfo,recordInfos);
        }
        delSet.addAll(getAllIdsFromRecordList(recordInfos));

        return delSet;
    }



    /**
     * Like the reply version, but content is cut to its first 300 characters before comparing, and
     * ranking uses like_num plus ccomment_num.
     */
    public static Set<Integer> getSimilarityCommentIds(List<CommentListInfo.CommentInfoWithTheme> commentInfosWithTheme){

        Set<Integer> delSet = new HashSet<>();
        if (commentInfosWithTheme == null || commentInfosWithTheme.isEmpty()){
            return delSet;
        }

        ArrayList<RecordInfo> recordInfos = new ArrayList<>();

        for (CommentListInfo.CommentInfo commentInfo : commentInfosWithTheme){

            RecordInfo recordInfo = new RecordInfo();
            recordInfo.id = commentInfo.cid;
            recordInfo.content = commentInfo.content;

            if (recordInfo.content.length() < 10){
                continue;
            }
            if (recordInfo.content.length() > 300){
                recordInfo.content = recordInfo.content.substring(0,300);
            }
            recordInfo.count = commentInfo.like_num + commentInfo.ccomment_num;

            check2AddRecord(recordInfo,recordInfos);
        }

        delSet.addAll(getAllIdsFromRecordList(recordInfos));
        return delSet;
    }

    /**
     * Compares sub_content with no length filter. isHighSimilarity rejects empty text, so a theme
     * with empty sub_content never joins a group.
     */
    public static Set<Integer> getSimilarityThemeIds(List<ThemeListInfo.ThemeInfo> themeInfos){
        Set<Integer> delSet = new HashSet<>();
        if (themeInfos == null || themeInfos.isEmpty()){
            return delSet;
        }
        ArrayList<RecordInfo> recordInfos = new ArrayList<>();

        for (ThemeListInfo.ThemeInfo themeInfo : themeInfos){
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.id = themeInfo.tid;
            recordInfo.content = themeInfo.sub_content;
            recordInfo.count = themeInfo.getLikeNumShow() + themeInfo.comment_num;

            check2AddRecord(recordInfo,recordInfos);
        }

        delSet.addAll(getIdsFromRecordList(recordInfos));

        return delSet;
    }


    /**
     * id, content and count describe a group's current representative. set holds the ids merged
     * into it and stays null until the first match.
     */
    static class RecordInfo{
        public int id;
        public String content;
        public int count;
        public Set<Integer> set;
    }


    private static Set<Integer> getIdsFromRecordList(final List<RecordInfo> recordInfos){
        Set<Integer> set = new HashSet<>();
        for (RecordInfo recordInfo : recordInfos){
            if (recordInfo.set == null || recordInfo.set.isEmpty()){
                continue;
            }
            set.addAll(recordInfo.set);
        }
        return set;
    }

    private static Set<Integer> getAllIdsFromRecordList(final List<RecordInfo> recordInfos){
        Set<Integer> set = new HashSet<>();
        for (RecordInfo recordInfo : recordInfos){
            if (recordInfo.set == null || recordInfo.set.isEmpty()){
                continue;
            }
            set.add(recordInfo.id);
            set.addAll(recordInfo.set);
        }
        return set;
    }

    /**
     * Stops at the first matching record, compared against that record's current representative
     * text. On equal counts the incoming item wins: with record 4 at count 2 and item 9 at count
     * 2, 4 moves into the set and 9 becomes the representative.
     */
    private static void check2AddRecord(RecordInfo recordInfo, List<RecordInfo> recordInfos){

        boolean isNew = true;
        for (RecordInfo record : recordInfos){
            if (isHighSimilarity(recordInfo.content,record.content)){
                isNew = false;
                if (record.set == null){
                    record.set = new HashSet<>();
                }
                if (recordInfo.count < record.count){
                    record.set.add(recordInfo.id);
                }else{
                    record.set.add(record.id);
                    record.id = recordInfo.id;
                    record.count = recordInfo.count;
                    record.content = recordInfo.content;
                }
                break;
            }
        }

        if (isNew){
            recordInfos.add(recordInfo);
        }
    }


    /**
     * Empty or null text never counts as similar, and exactly 0.9 is not enough.
     */
    private static boolean isHighSimilarity(String textA,String textB){
        if (TextUtils.isEmpty(textA) || TextUtils.isEmpty(textB)){
            return false;
        }
        double sim = SimFeatureUtil.sim(textA,textB);
        return (sim > 0.9);
    }
}
