/*
 * Builds one entry in a share menu, shown as an icon with a label, for either a community theme or
 * a book chosen by id. The operation type, stored by the base class as mOperType, picks the icon,
 * label and share target. The title, image, description and address are looked up again on every
 * tap from the book or theme manager. The copy-link entry puts the title and address on the
 * clipboard. Every other entry first asks for policy agreement and then hands the content to
 * ShareUtil.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.ShareUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;

public class ViewForumShareItem extends ForumMenuItemBase {

    /**
     * Info type for a community theme. Any type other than INFO_TYPE_BOOK is treated the same way
     * in the lookups below.
     */
    public final static int INFO_TYPE_THEME = 1;
    public final static int INFO_TYPE_BOOK = 2;
    private Activity mActivity = null;

    private TextView mTextView = null;
    private int mInfoType = 0; // 主题、书籍等分享
    private int mInfoId = 0;

    /**
     * operType goes to the base constructor, and the switches below read it back as mOperType.
     * infoType and infoId must be set before init, because updateUI runs at once.
     */
    public ViewForumShareItem(Activity activity, int operType, int infoType, int infoId, CallBack callback) {
        super(activity, operType, callback);
        this.mActivity = activity;
        this.mInfoType = infoType;
        this.mInfoId = infoId;

        init();
    }

    private void init() {
        View.inflate(mActivity, R.layout.view_forum_menu_item, this);
        mTextView = (TextView) findViewById(R.id.text);

        updateUI();
    }

    private void updateUI() {
        // The drawable needs explicit bounds, set from its minimum size, before
        // setCompoundDrawables will show it above the text.
        Drawable drawable = mActivity.getResources().getDrawable(getMenuIconResID());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (getResources().getBoolean(R.bool.night_mode)) {
            // In night mode the icon is drawn at 179 out of 255, about 70 percent opacity.
            drawable.setAlpha(179);
        }

        mTextView.setCompoundDrawables(null, drawable, null, null);
        mTextView.setText(getMenuName());
    }

    private int getMenuIconResID() {
        // An unlisted operation type keeps this first icon as its fallback.
        int resID = R.drawable.btn_share_qq;
        switch (mOperType) {
            case OPER_TYPE_SHARE_QQ:
                resID = R.drawable.btn_share_qq;
                break;
            case OPER_TYPE_SHARE_QZONE:
                resID = R.drawable.btn_share_qzone;
                break;
            case OPER_TYPE_SHARE_WX:
                resID = R.drawable.btn_share_wx;
                break;
            case OPER_TYPE_SHARE_WX_CIRCLE:
                resID = R.drawable.btn_share_pyq;
                break;
            case OPER_TYPE_SHARE_SINA:
                resID = R.drawable.btn_share_weibo;
                break;
            case OPER_TYPE_SHARE_COPY_LINK:
                resID = R.drawable.btn_share_copy_link;
                break;
        }

        return resID;
    }

    private String getMenuName() {
        // An unlisted operation type leaves the label null.
        String text = null;
        switch (mOperType) {
            case OPER_TYPE_SHARE_QQ:
                text = "QQ";
                break;
            case OPER_TYPE_SHARE_QZONE:
                text = "QQ空间";
                break;
            case OPER_TYPE_SHARE_WX:
                text = "微信";
                break;
            case OPER_TYPE_SHARE_WX_CIRCLE:
                text = "朋友圈";
                break;
            case OPER_TYPE_SHARE_SINA:
                text = "微博";
                break;
            case OPER_TYPE_SHARE_COPY_LINK:
                text = "复制链接";
                break;
        }

        return text;
    }

    @Override
    protected void onItemClick(int operType) {
        // 106: 复制链接
        if (mOperType == OPER_TYPE_SHARE_COPY_LINK) {
            Commons.copy2clipboard(getTitle() + "\n" + getUrl());
            ToastHelper.showToast("链接已复制");
            return;
        }

        // Every share except copy-link stops here unless policy agreement is confirmed.
        if (!AppModeManager.getInstance().check2AgreePolicy(mActivity)) {
            return;
        }

        SHARE_MEDIA media = getSHARE_MEDIA();

        ShareUtil.shareTheme(mActivity, media, getTitle(), getImage(), getDesc(), getUrl());
    }

    private SHARE_MEDIA getSHARE_MEDIA() {
        // The four listed types map to their share targets, and any other type keeps this initial
        // default. Copy-link returns before this method is called.
        SHARE_MEDIA media = SHARE_MEDIA.QQ;
        switch (mOperType) {
            case OPER_TYPE_SHARE_QQ:
                media = SHARE_MEDIA.QQ;
                break;
            case OPER_TYPE_SHARE_QZONE:
                media = SHARE_MEDIA.QZONE;
                break;
            case OPER_TYPE_SHARE_WX:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case OPER_TYPE_SHARE_WX_CIRCLE:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }

        return media;
    }

    /**
     * An id with no cached book or theme gives an empty string, and getImage and getDesc do the
     * same.
     */
    private String getTitle() {
        if (mInfoType == INFO_TYPE_BOOK) {
            BookInfo info = BookManager.getInstance().getBookInfo(mInfoId);
            if (info != null) {
                return info.name;
            }
        } else {
            ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mInfoId);
            if (info != null) {
                return info.title;
            }
        }

        return "";
    }

    private String getImage() {
        if (mInfoType == INFO_TYPE_BOOK) {
            BookInfo info = BookManager.getInstance().getBookInfo(mInfoId);
            if (info != null) {
                return info.thumb;
            }
        } else {
            ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mInfoId);
            // A theme uses its first image, or an empty string when it has none.
            if (info != null && info.images != null && info.images.length > 0) {
                return info.images[0];
            }
        }

        return "";
    }

    private String getDesc() {
        if (mInfoType == INFO_TYPE_BOOK) {
            BookInfo info = BookManager.getInstance().getBookInfo(mInfoId);
            if (info != null) {
                return info.sub_brief;
            }
        } else {
            ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mInfoId);
            if (info != null) {
                return info.sub_content;
            }
        }

        return "";
    }

    /**
     * Books use a fixed reader address with the id appended. Anything else uses the theme share
     * address.
     */
    private String getUrl() {
        if (mInfoType == INFO_TYPE_BOOK) {
            StringBuffer buf = new StringBuffer();
            buf.append("https://book.app.example/index.html#/readBook/");
            buf.append(mInfoId);
            return buf.toString();
        }

        return getThemeShareUrl(mInfoId);
    }

    private String getThemeShareUrl(int themeId) {
        StringBuffer buf = new StringBuffer();
        buf.append("https://www.app.example/share.html?tid=");
        buf.append(themeId);
        // The a parameter is 2 when the logged-in user is a woman and 1 otherwise. For example,
        // theme 42 ends with tid=42&a=1.
        if (LoginManager.getInstance().isWoman()) {
            buf.append("&a=2");
        } else {
            buf.append("&a=1");
        }

        return buf.toString();
    }
}
