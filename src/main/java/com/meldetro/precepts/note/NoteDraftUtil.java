/*
 * Shows the note editor's exit and resume confirmation dialogs and keeps one photo-list draft per
 * note type in shared preferences. saveDraft stores the list as a JSON string, getDraft parses it
 * back, and clearDraft writes null over it. All three build their key through getDraftKey, so a
 * given type always maps to the same slot. The dialogs only attach the caller's listener to the
 * confirm button.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.List;

public class NoteDraftUtil {
    private static final String NOTE_DRAFT_KEY = "zq_note_draft_key";//草稿key前缀，按类型区分

    /**
     * The two exit dialogs differ only in message text, and neither one saves or clears a draft
     * itself.
     */
    public static void showConfirmExitDialogWithoutSaveDraft(Context context, View.OnClickListener okListener){
        final DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("提醒");
        dialog.setMsg("退出编辑？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("退出");
        dialog.setOkListener(okListener);
        dialog.show();
    }

    public static void showConfirmExitDialogWithSaveDraft(Context context, View.OnClickListener okListener){
        final DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("提醒");
        dialog.setMsg("退出编辑？\n（已编辑内容将保存至草稿）");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("退出");
        dialog.setOkListener(okListener);
        dialog.show();
    }

    public static void showContinueEditDialog(Context context, View.OnClickListener okListener){
        final DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("提醒");
        dialog.setMsg("是否编辑上次未完成内容？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.setOkListener(okListener);
        dialog.show();
    }

    /**
     * The list is stored as a JSON array of strings, for example ["a.jpg","b.jpg"], and is
     * committed under the type's key.
     */
    public static void saveDraft(String type, List<String> photos){
        String photosStr = JSON.toJSONString(photos);
        CommonPreferences.getInstance().putStringWithCommit(getDraftKey(type), photosStr);
    }

    public static List<String>getDraft(String type){
        List<String> photos = null;
        try{
            // Returns null when nothing is stored, when the stored value is empty, or when reading
            // or parsing throws, so callers must check for null.
            String photosStr = CommonPreferences.getInstance().getString(getDraftKey(type), null);
            if(!TextUtils.isEmpty(photosStr)){
                photos = JSON.parseArray(photosStr, String.class);
            }
        }catch (Exception e){}
        return photos;
    }

    public static void clearDraft(String type){
        CommonPreferences.getInstance().putStringWithCommit(getDraftKey(type), null);
    }

    private static String getDraftKey(String type){
        // Only "gong" and "guo" get their own slot, and any other type, including null, shares the
        // note slot; for example, "guo" gives zq_note_draft_key_guo and "x" gives
        // zq_note_draft_key_note.
        if(TextUtils.equals(type, "gong")){
            return NOTE_DRAFT_KEY + "_" + "gong";
        }else if(TextUtils.equals(type, "guo")){
            return NOTE_DRAFT_KEY + "_" + "guo";
        }else{
            return NOTE_DRAFT_KEY + "_" + "note";
        }
    }

}
