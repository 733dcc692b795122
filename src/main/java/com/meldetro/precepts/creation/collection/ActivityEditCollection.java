/*
 * Lets the user create a new collection or edit an existing one by choosing a cover image,
 * entering a title and an optional description, and posting them to the server. When launched with
 * a positive collection id, the screen pre-fills its fields and switches to edit mode; otherwise
 * it creates. Tapping the create button checks the cover and title, then shows a progress dialog.
 * If the cover has no server URL yet, ForumImageUtil uploads it first, and its success callback
 * sends the create or edit request. A successful request shows success on the dialog and
 * broadcasts a collection-change action, and the dialog's success-dismiss callback closes the
 * screen.
 */
package com.meldetro.precepts.creation.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.publishVideo.CoverSelector;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityEditCollection extends BasicActivity  implements
        ForumImageUtil.CallBack, ReqProgressDlg.CallBack {
    /**
     * Intent extra keys written by the two start overloads and read back in onCreate.
     */
    private static final String EXTRA_CID = "extra_cid";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_THUMB = "extra_thumb";
    private static final String EXTRA_DESC = "extra_desc";

    /**
     * Opens the screen in create mode: no cid extra is set, so onCreate reads the -1 default.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityEditCollection.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode only when cid is positive; title, thumb and desc pre-fill the
     * form. A cid of 0 or less falls back to create mode and ignores the other extras.
     */
    public static void start(Context context, int cid, String title, String thumb, String desc) {
        Intent intent = new Intent(context, ActivityEditCollection.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_THUMB, thumb);
        intent.putExtra(EXTRA_DESC, desc);
        context.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.view_sel_cover_bg)
    View selCoverView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.img_cover)
    ZqDraweeView imgCover;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.edit_title)
    EditText editTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.edit_desc)
    EditText editDesc;
    /**
     * Set only in onCreate from a positive cid; together they decide which request is sent once
     * the form is checked or the upload finishes.
     */
    private boolean isEdit = false;
    private int editCid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_collection);
        ButterKnife.bind(this);

        // A missing extra yields -1. Only cid > 0 enters edit mode, so start(context, 0, ...)
        // still behaves like a create.
        int cid = getIntent().getIntExtra(EXTRA_CID, -1);
        if (cid > 0) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            String thumb = getIntent().getStringExtra(EXTRA_THUMB);
            String desc = getIntent().getStringExtra(EXTRA_DESC);
            isEdit = true;
            editCid = cid;
            tvTitle.setText("编辑合集");
            tvCreate.setText("完成");
            // Wraps the existing thumbnail URL as the current cover, so clickCreate's null-cover
            // check passes in edit mode without picking a new image.
            coverImage = SelectedImgZqUrl.newByUrl(thumb, 0);
            imgCover.displayUrlImgMathParent(coverImage.getPath(), 160, 100);
            editTitle.setText(title);
            editDesc.setText(desc);
        }

        // In night mode the header controls are dimmed by an alpha value stored as a string
        // resource and parsed to a float.
        if (PreceptsApplication.getNightMode()) {
            String strAlpha = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(strAlpha);
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvCreate.setAlpha(alpha);
        }
        // imageUtil must exist before clickCreate can call upLoaderPic; this activity receives its
        // upload callbacks.
        imageUtil = new ForumImageUtil(this, this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_create)
    void clickCreate() {
        // Checks run in order, cover first and then title; the description may be empty.
        if (coverImage == null) {
            ToastHelper.showToast("请选择合集封面");
            return;
        }

        if (TextUtils.isEmpty(editTitle.getText().toString())) {
            ToastHelper.showToast("请输入合集名称");
            return;
        }
        String desc = editDesc.getText().toString();
        // The dialog is shown before either branch, so upload failure and the request result are
        // both reported on it.
        showProgressDialog();
        // An empty server URL means the cover has not been uploaded, so it is uploaded first and
        // the request waits for onUpLoaderSuccess; otherwise the request is sent immediately.
        if (TextUtils.isEmpty(coverImage.getZqUrl())) {
            List<SelectedImg> imgs = new ArrayList<>();
            imgs.add(coverImage);
            imageUtil.upLoaderPic(imgs);
        } else {
            if (isEdit) {
                editCollection();
            } else {
                createCollection();
            }
        }
    }

    @OnClick({R.id.view_sel_cover_bg, R.id.img_cover})
    void clickSelCover() {
        // The picked image replaces both the preview and coverImage, so the next clickCreate
        // checks this selection's server URL.
        CoverSelector.select(this, selImg -> {
            imgCover.displayLocalImgMathParent(selImg.getPath(), 160, 100);
            coverImage = selImg;
        });
    }

    /**
     * imageUtil is created in onCreate; coverImage stays null until a cover is picked or edit mode
     * supplies one.
     */
    private ForumImageUtil imageUtil;
    private SelectedImg coverImage;


    @Override
    public void onAddSel(List<SelectedImg> list) {

    }

    @Override
    public void onUpLoaderProgress(int current, int total) {

    }

    /**
     * Continues the flow paused in clickCreate, choosing create or edit the same way as the direct
     * branch.
     */
    @Override
    public void onUpLoaderSuccess() {
        if (isEdit) {
            editCollection();
        } else {
            createCollection();
        }
    }

    /**
     * Upload failure ends the flow on the dialog's failure state, and no create or edit request is
     * sent.
     */
    @Override
    public void onUpLoaderFailed() {
        if (dlg != null) {
            dlg.showDialogResult(false);
        }
    }

    /**
     * Joins the entries as key=value pairs separated by '&', in the HashMap's iteration order,
     * with keys and values appended as they are; for example {title: a} gives "title=a".
     */
    private String getUrlParams(HashMap<String, String> paramsMap) {
        StringBuffer sb = new StringBuffer();
        Set<String> keys = paramsMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String key = iterator.next();
            sb.append(key + "=" + paramsMap.get(key));
        }
        return sb.toString();
    }

    /**
     * Created on the first submit and reused afterwards; it is null before that, which is why the
     * callbacks check it.
     */
    private ReqProgressDlg dlg;
    private void showProgressDialog() {
        if (dlg == null) {
            dlg = new ReqProgressDlg(this, this);
        }
        dlg.showProgressDialog();
    }

    /**
     * Posts title, desc and thumb, adding each only when it is non-empty. The result sets the
     * dialog's success or failure state, and success also sends the collection-change broadcast
     * through the application context.
     */
    private void createCollection() {
        Http.Request call = Http.url(UrlConstants.getCreateCollection())
                .setMethod(Http.POST);
        if (editTitle.getText() != null && !TextUtils.isEmpty(editTitle.getText().toString())) {
            call.add("title", editTitle.getText().toString());
        }
        if (editDesc.getText() != null && !TextUtils.isEmpty(editDesc.getText().toString())) {
            call.add("desc", editDesc.getText().toString());
        }
        if (!TextUtils.isEmpty(coverImage.getZqUrl())) {
            call.add("thumb", coverImage.getZqUrl());
        }
        call.enqueue(result -> {
            if (result.isSuccess()) {
                if (dlg != null) {
                    dlg.showDialogResult(true);
                }

                Intent intent = new Intent("com.meldetro.precepts.action_collection_change");
                PreceptsApplication.getInstance().sendBroadcast(intent);
            } else {
                if (dlg != null) {
                    dlg.showDialogResult(false);
                }
            }
        });
    }

    /**
     * Works like createCollection, but posts to the edit URL and always sends editCid as a string,
     * for example 42 becomes "42".
     */
    private void editCollection() {
        Http.Request call = Http.url(UrlConstants.getCollectionEdit())
                .setMethod(Http.POST);
        call.add("cid", editCid + "");
        if (editTitle.getText() != null && !TextUtils.isEmpty(editTitle.getText().toString())) {
            call.add("title", editTitle.getText().toString());
        }
        if (editDesc.getText() != null && !TextUtils.isEmpty(editDesc.getText().toString())) {
            call.add("desc", editDesc.getText().toString());
        }
        if (!TextUtils.isEmpty(coverImage.getZqUrl())) {
            call.add("thumb", coverImage.getZqUrl());
        }
        call.enqueue(result -> {
            if (result.isSuccess()) {
                if (dlg != null) {
                    dlg.showDialogResult(true);
                }

                Intent intent = new Intent("com.meldetro.precepts.action_collection_change");
                PreceptsApplication.getInstance().sendBroadcast(intent);
            } else {
                if (dlg != null) {
                    dlg.showDialogResult(false);
                }
            }
        });
    }

    /**
     * ReqProgressDlg callback that closes this screen.
     */
    @Override
    public void onSuccessDismiss() {
        finish();
    }
}
