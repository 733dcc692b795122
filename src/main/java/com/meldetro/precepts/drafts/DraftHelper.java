/*
 * Holds the intent contract between an editing screen and the draft box screen. startDraftBox
 * launches the box for a type with a fixed request code. The box sends back the picked draft's id
 * with its own result code through selectedWrapperDraftAndFinish. The caller checks both codes
 * with isDraftBoxResult and then loads the draft with getDraftWrapper. Two more helpers convert
 * between a picked image and the single string kept in a draft.
 */
package com.meldetro.precepts.drafts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;

/**
 * 草稿箱工具：
 * （方便统一管理和使用）
 */
public class DraftHelper {
    private static final String EXTRA_DRAFT_TYPE = "extra_draft_type";
    private static final String EXTRA_DRAFT_ID = "extra_draft_id";
    private static final int DRAFT_BOX_REQUEST_CODE = 1000;
    /**
     * The result code is 1001, one above the request code 1000; isDraftBoxResult requires both, so
     * a plain RESULT_OK (-1) from the box would not match.
     */
    private static final int DRAFT_BOX_RESULT_CODE = DRAFT_BOX_REQUEST_CODE + 1;

    /**
     * 启动草稿箱
     * @param activity 由activity.onActivityResult()返回选择活动
     */
    public static void startDraftBox(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivityDraftBox.class);
        intent.putExtra(EXTRA_DRAFT_TYPE, type);
        activity.startActivityForResult(intent, DRAFT_BOX_REQUEST_CODE);
    }

    /**
     * 在onCreated方法中获取草稿类型，可根据类型设置导航UI
     */
    public static int getDraftType(Intent intent) {
        // A missing extra yields TEXT.
        return intent.getIntExtra(EXTRA_DRAFT_TYPE, DraftBox.TEXT);
    }

    public static boolean isDraftBoxResult(int requestCode, int resultCode) {
        return requestCode == DRAFT_BOX_REQUEST_CODE
                && resultCode == DRAFT_BOX_RESULT_CODE;
    }

    /**
     * 草稿箱选择草稿并退出界面
     * @param activity 草稿箱页面
     */
    public static void selectedWrapperDraftAndFinish(Activity activity,
                                                     DraftWrapper<?> draftWrapper) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DRAFT_ID, draftWrapper.getDraftId());
        // Only the id is returned; the receiver reloads the draft from the store.
        activity.setResult(DRAFT_BOX_RESULT_CODE, intent);
        activity.finish();
    }

    /**
     * 接收草稿箱选择的包装草稿
     */
    @Nullable
    public static <T extends IDraftInfo> DraftWrapper<T> getDraftWrapper(Intent intent,
                                                                         Class<T> clazz) {
        if (intent != null) {
            // 0 means either no extra or a draft that was never saved, since ObjectBox ids start
            // at 1; both cases return null.
            long draftId = intent.getLongExtra(EXTRA_DRAFT_ID, 0L);
            if (draftId > 0L) {
                // 注意返回的 draftWrapper 可能为空
                return DraftBox.getInstance().fetchDraftWrapper(clazz, draftId);
            }
        }
        return null;
    }

    /**
     * 草稿和选择图片的转换工具：
     * @param selectedImg 选择的图片
     * @return 图片在线地址或本地地址（无urlList）
     */
    @Nullable
    public static String imageToUrl(@Nullable SelectedImg selectedImg) {
        if (selectedImg == null) {
            return null;
        }
        // An online url wins over the local path when both are set.
        if (!TextUtils.isEmpty(selectedImg.getZqUrl())) {
            return selectedImg.getZqUrl();
        }
        return selectedImg.getPath();
    }

    /**
     * 草稿和选择图片的转换工具：
     * @param imgUrl 图片在线地址或本地地址（无urlList）
     * @return 选择的图片
     */
    @Nullable
    public static SelectedImg urlToImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        // Returns null when the rebuilt image reports itself invalid.
        SelectedImg selectedImg = SelectedImg.newByUrl(imgUrl, 0);
        return selectedImg.isValid() ? selectedImg : null;
    }
}
