/*
 * Shows a fullscreen transparent share menu in which each channel button is visible only when its
 * bit is set in the mask given to the constructor. A tapped button reports its TYPE_ constant to
 * the caller's ShareClickCallBack. Tapping the root background dismisses the menu. Callers can
 * turn the reported type into an Umeng SHARE_MEDIA with getShareMedia. The constructor stores the
 * callback, title and mask before calling initUI, because initUI reads all three.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;

public class DialogShareMenue extends BasicDialog implements View.OnClickListener {
    /**
     * Each type is a distinct bit, so types can be OR-ed into a mask: TYPE_QQ | TYPE_WX is 0x0005,
     * which shows only the QQ and WeChat buttons.
     */
    public static final int TYPE_QQ = 0x0001;
    public static final int TYPE_QZONE = 0x0002;
    public static final int TYPE_WX = 0x0004;
    public static final int TYPE_WX_CIRCLE = 0x0008;
    public static final int TYPE_SAVE_PIC = 0x0010;

    private ShareClickCallBack mShareOnClickCallBack = null;
    /**
     * Bit set of enabled share types, tested per button in checkShowBtn.
     */
    private int mShareTypeEanbleMask = 0;
    private String mTitle = null;

    public interface ShareClickCallBack
    {
        void share(int shareType);
    }

    /**
     * Needs the content view, title and mask already in place, so it runs last in the constructor.
     */
    private void initUI()
    {
        findViewById(R.id.root).setOnClickListener(this);

        View btnQq = findViewById(R.id.btn_share_qq);
        View btnQzone = findViewById(R.id.btn_share_qzone);
        View btnWx = findViewById(R.id.btn_share_wx);
        View btnPyq = findViewById(R.id.btn_share_pyq);
        View btnSavePic = findViewById(R.id.btn_share_save_pic);

        checkShowBtn(btnQq, TYPE_QQ);
        checkShowBtn(btnQzone, TYPE_QZONE);
        checkShowBtn(btnWx, TYPE_WX);
        checkShowBtn(btnPyq, TYPE_WX_CIRCLE);
        checkShowBtn(btnSavePic, TYPE_SAVE_PIC);

        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(mTitle);
    }

    private void checkShowBtn(View btn, int type)
    {
        // Requires every bit of type to be set. For mask 0x0005 and TYPE_QZONE (0x0002), 0x0005 &
        // 0x0002 is 0, so the Qzone button is hidden.
        if ((mShareTypeEanbleMask & type) == type) {
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
        } else {
            // A hidden button gets no listener, so only enabled types can reach onClick.
            btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the callback without dismissing, so closing the menu after a share is left to the
        // callback or a tap on the root.
        switch (v.getId()) {
            case R.id.btn_share_qq:
                mShareOnClickCallBack.share(TYPE_QQ);
                break;
            case R.id.btn_share_qzone:
                mShareOnClickCallBack.share(TYPE_QZONE);
                break;
            case R.id.btn_share_wx:
                mShareOnClickCallBack.share(TYPE_WX);
                break;
            case R.id.btn_share_pyq:
                mShareOnClickCallBack.share(TYPE_WX_CIRCLE);
                break;
            case R.id.btn_share_save_pic:
                mShareOnClickCallBack.share(TYPE_SAVE_PIC);
                break;
            case R.id.root:
                dismiss();
                break;
        }
    }

    public DialogShareMenue(Context context, ShareClickCallBack shareOnClickCallBack, String title) {
        // A mask of -1 has every bit set, so this constructor shows all five buttons.
        this(context, shareOnClickCallBack, title, -1);
    }

    public DialogShareMenue(Context context, ShareClickCallBack shareOnClickCallBack, String title, int shareTypeMask) {
        super(context, R.style.dialog_fullscreen_trans);
        // Must come before initUI, whose findViewById calls look inside this layout.
        setContentView(R.layout.dlg_share_menue);
        setOnClickCallBack(shareOnClickCallBack);

        mTitle = title;
        mShareTypeEanbleMask = shareTypeMask;
        initUI();
    }

    private void setOnClickCallBack(ShareClickCallBack mShareOnClickCallBack) {
        this.mShareOnClickCallBack = mShareOnClickCallBack;
    }

    /**
     * Maps the four social channel types to Umeng platforms. TYPE_SAVE_PIC and any unknown value
     * return null, so callers must handle saving the picture themselves.
     */
    public static SHARE_MEDIA getShareMedia(int shareType)
    {
        SHARE_MEDIA shareChannel = null;
        switch (shareType) {
            case TYPE_QQ:
                shareChannel = SHARE_MEDIA.QQ;
                break;
            case TYPE_QZONE:
                shareChannel = SHARE_MEDIA.QZONE;
                break;
            case TYPE_WX:
                shareChannel = SHARE_MEDIA.WEIXIN;
                break;
            case TYPE_WX_CIRCLE:
                shareChannel = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        return shareChannel;
    }
}
