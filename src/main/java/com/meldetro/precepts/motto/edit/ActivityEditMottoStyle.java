/*
 * Lets the user choose an image style, text orientation, gravity and colors for a motto, then
 * creates or updates it on the server. The image, text and source come from EditMottoCacheManager,
 * which start fills just before launching. The starting format comes from the cached motto only
 * when its id matches the edit id. Each menu callback forwards its choice to the style card, whose
 * getFormat is sent as JSON at publish time. With an image, the upload runs first and the post
 * waits for its success callback. A successful post deletes the shared draft, broadcasts the
 * motto-change action and finishes the screen.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.drafts.DraftHolder;
import com.meldetro.precepts.drafts.MottoDraft;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.util.ArrayList;
import java.util.List;

public class ActivityEditMottoStyle extends BasicActivity
    implements MottoStyleMenu.ImageStyleChangeListener,
    MottoStyleMenu.TextOrientationChangeListener, MottoStyleMenu.TextGravityChangeListener, MottoStyleMenu.TextColorChangeListener, MottoStyleMenu.BackgroundColorChangeListener,
    ForumImageUtil.CallBack, ReqProgressDlg.CallBack {
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.scrollview) ScrollView scrollView;
    @BindView(R.id.style_card) MottoStyleCard styleCard;
    @BindView(R.id.style_menu) MottoStyleMenu styleMenu;
    @BindView(R.id.tv_publish) TextView tvPublish;

    private static final String EXTRA_EDIT_MOTTO_ID = "extra_edit_motto_id";
    private static final String EXTRA_DRAFT_HOLDER_ID = "extra_draft_holder_id";
    private DraftHolder<MottoDraft> draftHolder;

    /**
     * Values go to the singleton rather than into intent extras, so they must be cached before
     * startActivity because onCreate reads them back. A null cacheEditMotto clears any earlier
     * cached motto.
     */
    public static void start(Context context, SelectedImg image, String story, String name, int draftHolderId, int editMottoId, MottoInfo cacheEditMotto) {
        EditMottoCacheManager.getInstance().cache(image, story, name);
        EditMottoCacheManager.getInstance().cache(cacheEditMotto);

        Intent intent = new Intent(context, ActivityEditMottoStyle.class);
        intent.putExtra(EXTRA_DRAFT_HOLDER_ID, draftHolderId);
        intent.putExtra(EXTRA_EDIT_MOTTO_ID, editMottoId);

        context.startActivity(intent);
    }

    /**
     * Copied from the cache in onCreate and read again by publishMotto.
     */
    private SelectedImg image = null;
    private String content = "";
    private String from = null;
    private int editMottoId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_edit_motto_style);
        ButterKnife.bind(this);

        editMottoId = getIntent().getIntExtra(EXTRA_EDIT_MOTTO_ID, -1);
        // With no extra, this falls back to holder id 0, the id the editing screen uses.
        draftHolder = DraftHolder.fetchDraftHolder(MottoDraft.class, getIntent().getIntExtra(EXTRA_DRAFT_HOLDER_ID, 0));

        EditMottoCacheManager cache = EditMottoCacheManager.getInstance();
        image = cache.getImage();
        content = cache.getContent();
        from = cache.getFrom();

        // Null for a new motto, or when the cache holds no motto or a motto with another id. The
        // card and menu then receive null.
        MottoStyleFormat mottoStyle = getMottoStyle();

        styleCard.updateByMottoStyle(image != null, mottoStyle);
        styleCard.setImage(image);
        styleCard.setText(content, from);

        styleMenu.updateByMottoStyle(image != null, mottoStyle);
        styleMenu.setImageStyleChangeListener(this);
        styleMenu.setTextOrientationChangeListener(this);
        styleMenu.setTextGravityChangeListener(this);
        styleMenu.setTextColorChangeListener(this);
        styleMenu.setBackgroundColorChangeListener(this);

        // Created at the end of onCreate. clickPublish uses it whenever an image is present.
        imageUtil = new ForumImageUtil(this, this);

    }

    private MottoStyleFormat getMottoStyle() {
        if (editMottoId < 0) {
            return null;
        }
        // Yields null unless the ids match. For example, a cached motto with id 7 and editMottoId
        // 9 gives null.
        MottoInfo editMotto = EditMottoCacheManager.getInstance().getEditMotto(editMottoId);
        if (editMotto == null) {
            return null;
        }
        return editMotto.format;
    }

    @OnClick(R.id.btn_back) void clickBack() {
        finish();
    }

    /**
     * The dialog is shown first. With an image, posting waits for onUpLoaderSuccess; without one,
     * it posts at once with no thumb.
     */
    @OnClick(R.id.tv_publish) void clickPublish() {
        showProgressDialog();
        if (image != null) {
            List<SelectedImg> list = new ArrayList<>();
            list.add(image);
            imageUtil.upLoaderPic(list);
        } else {
            publishMotto(null);
        }
    }



    private ReqProgressDlg progressDlg;
    /**
     * One dialog is reused across repeated publish taps.
     */
    private void showProgressDialog() {
        if (progressDlg == null) {
            progressDlg = new ReqProgressDlg(this, this);
        }
        progressDlg.showProgressDialog();
    }

    /////////// publish to server
    private void publishMotto(String thumb) {
        String url;
        // Any id of zero or more uses the edit endpoint and sends that id. Otherwise the create
        // endpoint is used and no id is sent.
        if (editMottoId >= 0) {
            url = "https://service.example/forum/motto/edit";
        } else {
            url = "https://service.example/forum/motto/create";
        }

        Http.Request request = Http.url(url).setMethod(Http.POST);
        if (editMottoId >= 0) {
            request.add("id", editMottoId);
        }
        // thumb and from are added only when non-empty, while content is always added.
        if (!TextUtils.isEmpty(thumb)) {
            request.add("thumb", thumb);
        }
        request.add("content", content);
        if (!TextUtils.isEmpty(from)) {
            request.add("from", from);
        }
        // Sends whatever style the card holds now, built up by the menu callbacks below.
        String format = JSON.toJSONString(styleCard.getFormat());
        request.add("format", format);
        // On failure only the dialog reports it; the screen stays open and the draft is kept.
        request.enqueue(result -> {
            if (progressDlg != null) {
                progressDlg.showDialogResult(result.isSuccess());
            }
            if (result.isSuccess()) {
                // The draft is removed only after success. The broadcast then finishes the editing
                // screen, and this screen finishes itself.
                draftHolder.deleteDraft();
                Intent intent = new Intent("com.zhengqi.slimver.action_motto_change");
                PreceptsApplication.getInstance().sendBroadcast(intent);
                finish();
            }
        });
    }


    ///////////////// menu changing
    @Override
    public void onImageStyleChanged(int newStyle) {
        ToastHelper.showToast("更改图片样式");
        // STYLE_FILL turns viewport filling off, and every other style turns it on.
        if (newStyle == MottoStyleImage.STYLE_FILL) {
            scrollView.setFillViewport(false);
        } else {
            scrollView.setFillViewport(true);
        }
        styleCard.setImageStyle(newStyle);
    }

    @Override
    public void onTextOrientationChanged(int orientation) {
        styleCard.setTextOrientation(orientation);
    }

    @Override
    public void onTextGravityChanged(int gravity) {
        styleCard.setTextGravity(gravity);
    }

    @Override
    public void onTextColorChanged(int color) {
        styleCard.setTextColor(color);
    }

    @Override
    public void onBackgroundColorChanged(int color) {
        styleCard.setBackgroundColor(color);
    }




    /////////////// image upload ////////////
    private ForumImageUtil imageUtil;

    @Override
    public void onAddSel(List<SelectedImg> list) {

    }

    @Override
    public void onUpLoaderSuccess() {
        // Posts only when the upload gave the image a non-empty URL, which is sent as the thumb.
        if (image != null) {
            String thumb = image.getZqUrl();
            if (!TextUtils.isEmpty(thumb)) {
                publishMotto(thumb);
            }
        }
    }

    @Override
    public void onUpLoaderFailed() {
        // Reports failure in the dialog, and no post is made.
        if (progressDlg != null) {
            progressDlg.showDialogResult(false);
        }
    }

    @Override
    public void onUpLoaderProgress(int position, int total) {

    }

    /**
     * Part of ReqProgressDlg.CallBack; nothing happens here when the success dialog closes.
     */
    @Override
    public void onSuccessDismiss() {

    }
}
