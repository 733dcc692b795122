/*
 * Renders one ad under audit as a card and lets an administrator act on it. update fills the views
 * from an AuditAd. Tapping an image toggles pass or block through AuditAdUtil, tapping text offers
 * to add that text as a blocked keyword, and long-pressing text offers to delete it. While
 * attached, the item listens for a local broadcast naming its adid and reruns update with its
 * stored ad. When it is detached with autoPass on, an ad still in the wait state is passed.
 */
package com.meldetro.precepts.advert.audit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.DialogEditMsg;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class AuditAdItem extends ConstraintLayout {
    @BindView(R.id.img_icon)
    ZqDraweeView imgIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_content)
    ZqDraweeView imgContent;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_pass)
    TextView tvPass;

    private AuditAd auditAd;
    private boolean autoPass = false;

    /**
     * Renders again from the same stored object, so a change shows only if that AuditAd was
     * altered in place; broadcasts for other adids are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "action_audit_ad_change")) {
                return;
            }
            if (auditAd == null || TextUtils.isEmpty(auditAd.adid)) {
                return;
            }
            String adid = intent.getStringExtra("extra_adid");
            if (TextUtils.equals(auditAd.adid, adid)) {
                update(auditAd);
            }
        }
    };

    public AuditAdItem(Context context) {
        super(context);
        inflate(context, R.layout.layout_audit_ad_item, this);
        ButterKnife.bind(this);
    }

    public void setAutoPass(boolean autoPass) {
        this.autoPass = autoPass;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so only attached items react; any exception
        // from unregistering is swallowed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter("action_audit_ad_change"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        } catch (Exception e) {}
        // Detaching, as when the list drops the item, is what triggers auto-pass for an ad left in
        // the wait state.
        checkAutoPass();
    }

    private void checkAutoPass() {
        if (!autoPass) return;
        if (auditAd == null || TextUtils.isEmpty(auditAd.adid)) {
            return;
        }
        if (!TextUtils.equals(auditAd.showable, "wait")) {
            return;
        }
        AuditAdUtil.pass(auditAd);
    }

    public void update(AuditAd auditAd) {
        this.auditAd = auditAd;

        // Fits the image to half the screen width less 32dp; e.g. a 1080px screen where 32dp is
        // 96px gives 492px.
        imgContent.displayImgFitWidth(auditAd.img_url, (UIutil.getScreen_width()-UIutil.dip2px(32))/2);
        if (TextUtils.isEmpty(auditAd.title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(auditAd.title);
        }
        tvDesc.setVisibility(View.VISIBLE);
        // The description line ends with a source label taken from the image URL plus the pull and
        // show counts, so tapping it prefills the keyword dialog with all of that text.
        tvDesc.setText((TextUtils.isEmpty(auditAd.describe) ? "" : auditAd.describe + "\n") +
                getAdFrom(auditAd.img_url) +
                " pull:" + auditAd.pull_num +
                " show:" + auditAd.show_num);
        if (TextUtils.isEmpty(auditAd.btn_text)) {
            tvBtn.setVisibility(GONE);
        } else {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(auditAd.btn_text);
        }
        if (TextUtils.isEmpty(auditAd.icon_url)) {
            imgIcon.setVisibility(GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.displayUrlImgMathParent(auditAd.icon_url, 25, 25);
        }

        // At most one of the two status labels shows: "off" shows the blocked label, "on" the
        // passed label, and "wait" or any other value shows neither.
        tvBlack.setVisibility(TextUtils.equals(auditAd.showable, "off") ? View.VISIBLE : View.GONE);
        tvPass.setVisibility(TextUtils.equals(auditAd.showable, "on") ? View.VISIBLE : GONE);
    }

    /**
     * Matches host substrings in the image URL against two fixed labels, checked in order, and
     * otherwise returns an unknown label; from must be non-null.
     */
    private String getAdFrom(String from) {
        if (from.contains("pgdt.ugdtimg.com")) {
            return "优量汇";
        } else if (from.contains("toutiao.com")) {
            return "穿山甲";
        } else {
            return "未知";
        }
    }

    @OnClick({R.id.tv_title, R.id.img_content, R.id.tv_btn, R.id.tv_desc, R.id.img_icon})
    public void OnClick(View textView) {
        // Any TextView, including the button label, opens the add-keyword dialog with its current
        // text; the two image views toggle the ad's status.
        if (textView instanceof TextView) {
            showAddBlackKeywordDlg(((TextView) textView).getText().toString());
        } else {
            clickContent();
        }
    }

    private void clickContent() {
        if (auditAd == null || TextUtils.isEmpty(auditAd.adid)) {
            return;
        }
        // Only a blocked ad is passed here; "on", "wait" or any other state gets blocked.
        if (TextUtils.equals(auditAd.showable, "off")) {
            AuditAdUtil.pass(auditAd);
        } else {
            AuditAdUtil.block(auditAd);
        }
    }

    @OnLongClick({R.id.tv_title, R.id.img_content, R.id.tv_btn, R.id.tv_desc, R.id.img_icon})
    public void OnLongClick(View view) {
        // Long-pressing an image does nothing.
        if (view instanceof TextView) {
            showDelBlackKeywordDlg(((TextView) view).getText().toString());
        }
    }

    private void showAddBlackKeywordDlg(String keyword){
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        DialogEditMsg dialog = new DialogEditMsg(getContext());
        dialog.setMsg("是否屏蔽以下关键词？");
        dialog.setEditText(keyword);
        // The edited word is posted, not the original keyword. The dialog closes only on success,
        // so after a failure it stays open for another try.
        dialog.setCallback(word -> {
            if (TextUtils.isEmpty(word)) {
                ToastHelper.showToast("请输入关键词");
                return;
            }
            Http.url("https://api.app.example/admin/ad/black-word/add?")
                    .setMethod(Http.POST)
                    .add("word", word)
                    .enqueue(result -> {
                if (result.isSuccess())  {
                    ToastHelper.showToast("提交成功");
                    dialog.dismiss();
                } else {
                    ToastHelper.showToast("提交失败");
                }
            });
        });

        dialog.show();
    }

    private void showDelBlackKeywordDlg(String keyword) {
        // Mirrors the add dialog but posts to the delete endpoint; an empty keyword shows no
        // dialog.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        DialogEditMsg dialog = new DialogEditMsg(getContext());
        dialog.setMsg("是否删除以下黑词？");
        dialog.setEditText(keyword);
        dialog.setCallback(word -> {
            if (TextUtils.isEmpty(word)) {
                ToastHelper.showToast("请输入关键词");
                return;
            }
            Http.url("https://api.app.example/admin/ad/v2/black-word/del?")
                    .setMethod(Http.POST)
                    .add("word", word)
                    .enqueue(result -> {
                        if (result.isSuccess())  {
                            ToastHelper.showToast("提交成功");
                            dialog.dismiss();
                        } else {
                            ToastHelper.showToast("提交失败");
                        }
                    });
        });

        dialog.show();
    }


}
