/*
 * Shows a saying-style thread detail: author avatar, name with labels and medals, post time, IP
 * location, a like control, the quote text and its source line over a common background. No theme
 * object is kept; every read fetches the thread from ThemeManager by the tid given at
 * construction, so each refresh shows the current cached data. updateView runs once before the
 * first draw through a one-shot pre-draw listener and can be called again through
 * IThemeContentView. A tap opens the share screen with the current text, a long press opens the
 * post menu, and tapping the author opens their home page.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityShareSaying;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.manager.SayingBkgManager;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

/**
 * 主题的内容
 */

public class SayingThemeContentView extends LinearLayout
        implements View.OnClickListener,IThemeContentView {

    private TextView mTvContent;
    private ImageView mImgBkg;
    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUserName,mTvUserIpLocation,mTvUpDateTime,mTvFrom;
    private LikeControlView mLikeControl;

    /**
     * The text last shown. It is used to skip an identical setText and is passed to the share
     * screen. It stays null if the thread was deleted or never had text content.
     */
    private String mCurrContent = null;

    private Context mContext;
    /**
     * The key for every ThemeManager lookup in this view.
     */
    private int mTid;

    public SayingThemeContentView(Context context, int tid) {
        super(context);
        mTid = tid;
        init(context);
    }


    private void init(Context context){
        mContext = context;
        inflate(mContext, R.layout.layout_saying_theme_detail_content,this);
        findView();
        // Delays the first fill until just before drawing. The listener removes itself, so it runs
        // once, and returning true lets that draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView();
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The cast needs the view's context to be an Activity; any other context throws
                // ClassCastException.
                DialogForumPostMenu.showMenu((Activity) mContext,getThemeInfo());
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityShareSaying.startActivity(mContext,mCurrContent,getThemeInfo().getFrom());
            }
        });

        // In night mode, the content layout is dimmed by an alpha parsed from a string resource,
        // and parseFloat throws if that string is not a number.
        if(PreceptsApplication.getNightMode()){
            String strAlpha = getResources().getString(R.string.control_alpha);
            float f = Float.parseFloat(strAlpha);
            findViewById(R.id.layout_content).setAlpha(f);
        }
    }

    private ThemeListInfo.ThemeInfo getThemeInfo(){
        return ThemeManager.getInstance().getThemeDetails(mTid);
    }

    public void setOnUserLongClickListener(UserLongClickListener listener){
        findViewById(R.id.layout_user_info).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when skipping leaves the long press unconsumed. It is skipped
                // when there is no listener, no cached theme, or the post is the current user's
                // own.
                if(listener == null ||
                        getThemeInfo() == null ||
                        LoginManager.getInstance().isMyUnid(getThemeInfo().unid)){
                    return false;
                }
                ContactInfo info = new ContactInfo();
                info.nickName = getThemeInfo().getUserNickname();
                info.uid = getThemeInfo().uid;
                info.avatar = getThemeInfo().getUserAvatar();
                listener.onUserLongClick(info);
                return true;
            }
        });
    }

    @Override
    public void updateView(){
        ThemeListInfo.ThemeInfo theme = getThemeInfo();
        // Unlike the long-click handler, updateView does not check for a missing theme, so a null
        // lookup would throw here.
        String from = theme.getFrom();
        if(TextUtils.isEmpty(from)){
            mTvFrom.setVisibility(GONE);
        }else{
            mTvFrom.setVisibility(VISIBLE);
            mTvFrom.setText("——"+from);
        }
        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(theme));
        mTvUserName.setText(theme.getUserNickname());
        ForumLabelsHelper.addUserLabel(mTvUserName,true,
                theme.author_is_admin);
        ForumLabelsHelper.addUserMedal(mTvUserName,theme.user);
        mTvUpDateTime.setText(theme.getCreateTimeAgo());
        mTvUserIpLocation.setText(theme.getUserIpLocation());
        mLikeControl.updateByFid(theme.tid);
        updateContent();
        // INVISIBLE hides the like control but keeps its space in the layout.
        if(LoginManager.getInstance().isWoman()){
            mLikeControl.setVisibility(INVISIBLE);

        }
        // Sets the same long-press handler that init already installed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogForumPostMenu.showMenu((Activity) mContext,getThemeInfo());
                return true;
            }
        });
    }


    private void updateContent(){
        ThemeListInfo.ThemeInfo theme = getThemeInfo();
        // A deleted thread shows the delete tip and returns, leaving mCurrContent unchanged.
        if(theme.isDelete()) {
            showDeleteTip();
            return;
        }
        String content = null;
        // The first content entry is preferred, with sub_content as the fallback when it is empty.
        if(!theme.isEmptyContent()) {
            content = theme.getContent().get(0);
        }
        if(TextUtils.isEmpty(content)){
            content = theme.getSub_content();
        }
        if(TextUtils.isEmpty(content)) {
            return;
        }
        // Content that ForumThreadContentHelp does not judge to be text leaves the previously
        // shown text in place.
        if(!ForumThreadContentHelp.isText(content)){
            return ;
        }
        content = ForumThreadContentHelp.getContent(content);
        if(content.equals(mCurrContent)){
            return;
        }

        mCurrContent = content;
        mTvContent.setText(content);
    }

    private void showDeleteTip() {
        StringBuffer sb = new StringBuffer();
        sb.append("话题已被删除");
        String reason = getThemeInfo().del_reason;
        if(!TextUtils.isEmpty(reason)){
            sb.append("\n删除理由："+reason);
        }
        mTvContent.setText(sb.toString());
        // The delete icon span is added after the text is set, so it applies to the text just
        // written.
        UIutil.addImageSpan(mTvContent,true,R.drawable.forum_icon_delete);
    }

    private void findView(){
        // Taps on the author block go to this class's onClick(View), which checks the id.
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        mTvContent = findViewById(R.id.tv_theme_content);
        mTvFrom = findViewById(R.id.tv_from);
        mImgAvater = findViewById(R.id.img_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mLikeControl = findViewById(R.id.like_control);
        mTvUpDateTime = findViewById(R.id.tv_update_time);
        mTvUserIpLocation = findViewById(R.id.tv_user_ip_location);
        mImgBkg = findViewById(R.id.img_bkg);
        // The background comes from SayingBkgManager's common resource id, set once at inflation.
        int resId = SayingBkgManager.getInstance().getBkgCommonResId();
        mImgBkg.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_user_info) {
            showUserDetail();
        }
    }

    private void showUserDetail(){
        if(LoginManager.getInstance().isWoman()){
            //女性不能浏览他人页面
            return;
        }
        ActivityUserHomePage.startActivity(mContext,getThemeInfo().unid,
                getThemeInfo().uid);
    }
}
