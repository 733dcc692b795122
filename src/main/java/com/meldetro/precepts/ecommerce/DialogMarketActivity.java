/*
 * Full-screen dialog that shows a market activity's image, title and text, with ButterKnife
 * binding its fields and @OnClick handlers from the layout. The constructor hides the image and
 * the save action when there is no image. It shows the cancel button and a button label naming the
 * app only when the activity names an app. It also copies dlg_copy_content to the clipboard as
 * soon as the dialog is built. The OK button opens the named app's package, or dismisses the
 * dialog when there is none.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.manager.UIManager;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class DialogMarketActivity extends BasicDialog {
    private Context mContext;
    @BindView(R.id.image)
    ZqDraweeView imageView;
    @BindView(R.id.tv_save_pic)
    TextView tvSavePic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvDesc;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.split)
    View split;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    private MarketActivityInfo activityInfo;

    public DialogMarketActivity(Context context, MarketActivityInfo activityInfo) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dialog_market_activity);
        // Binding must come after setContentView so the annotated views exist.
        ButterKnife.bind(this);
        this.activityInfo = activityInfo;
        if (activityInfo != null) {
            if (!TextUtils.isEmpty(activityInfo.content_img)) {
                // The image is scaled to a fixed width of 267dp.
                imageView.displayImgFitWidth(activityInfo.content_img, UIutil.dip2px(267));
            } else {
                imageView.setVisibility(View.GONE);
                tvSavePic.setVisibility(View.GONE);
            }

            tvDesc.setText(activityInfo.content_text);
            tvTitle.setText(activityInfo.title);
        }

        // A null activityInfo is treated like one with no app name, giving a single confirm
        // button.
        String openAppName = activityInfo == null ? null : activityInfo.getOpenAppName();
        if (TextUtils.isEmpty(openAppName)) {
            btnCancel.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
            btnOk.setText("确定");
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            btnOk.setText("前往" + openAppName);
        }

        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.dlg_copy_content)) {
            // The copy happens at construction, before the dialog is shown or any button is
            // pressed.
            Commons.copy2clipboard(activityInfo.dlg_copy_content);
        }
    }

    @OnClick(R.id.tv_save_pic)
    void clickSavePic() {
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.content_img)) {
            // The image is saved through the current top activity, not through the dialog's own
            // context.
            PictureUtil.saveImage(UIManager.getInstance().getTopActivity(), activityInfo.content_img);
        }
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        String openAppPkgName = activityInfo == null ? null : activityInfo.getOpenAppPkgName();
        // With no package name the dialog just closes; in the other branch it opens the app and is
        // not dismissed.
        if (TextUtils.isEmpty(openAppPkgName)) {
            dismiss();
        } else {
            AppUtil.openApp(mContext, openAppPkgName);
        }
    }
}
