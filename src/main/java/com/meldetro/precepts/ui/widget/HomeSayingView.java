/*
 * Home page card that shows one saying taken from ThemeManager and routes taps on it.
 * updateSaying() copies the current home saying into the text views and then calls
 * reqRandomHomeSaying() on ThemeManager. The content area opens the theme detail page, the more
 * button opens a circle theme list, and a long press opens a post menu; both taps must first pass
 * checkLogin(). mThemeInfo is set only by updateSaying(), so that method must run before the
 * content is tapped or long-pressed.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserInfo;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.manager.SayingBkgManager;

/**
 * 首页一句话
 */

public class HomeSayingView extends RelativeLayout implements View.OnClickListener {
    private Context mContext = null;

    private TextView mTvSaying = null;
    private TextView mTvFrom = null;
    private View mBtnMore= null;
    private View mLayoutContent = null;

    // 记录当前用于显示的themeinfo,用于点击事件跳转
    private ThemeListInfo.ThemeInfo mThemeInfo = null;

    public HomeSayingView(Context context) {
        super(context);
        init(context);
    }

    public HomeSayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeSayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.view_home_saying, this);

        // The root itself takes no clicks; only the more button and the content area have
        // listeners.
        setClickable(false);

        mBtnMore = findViewById(R.id.btn_more);
        mBtnMore.setOnClickListener(this);

        mLayoutContent = findViewById(R.id.layout_content);
        mTvSaying = findViewById(R.id.tv_saying);
        mTvFrom = findViewById(R.id.tv_from);

        // The background comes from SayingBkgManager's common resource id and is set once here,
        // not on each updateSaying().
        setBkg();
        mLayoutContent.setOnClickListener(this);
        mLayoutContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按，找到所在的Activity并弹出菜单
                Context context = mContext;
                // Unwraps ContextWrapper layers until an Activity is found, since the view may
                // have been inflated with a wrapped context; if none is found, the long press
                // returns false and is not consumed.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        DialogForumPostMenu.showMenu(activity, mThemeInfo);
                        return true;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                return false;
            }
        });

        // In night mode the category label and the more button are dimmed by an alpha parsed from
        // a string resource; that resource must hold a valid float, or parseFloat throws.
        if(PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            View view = findViewById(R.id.tv_category);
            view.setAlpha(alpha);
            mBtnMore.setAlpha(alpha);
        }
    }

    private void setBkg() {
        int resId = SayingBkgManager.getInstance().getBkgCommonResId();
        mLayoutContent.setBackgroundResource(resId);
    }

    public void updateSaying() {
        mThemeInfo = ThemeManager.getInstance().getHomeSayingthemeInfo();

        // getHomeSayingthemeInfo() must return non-null here, because its fields are read
        // directly.
        mTvSaying.setText(mThemeInfo.getSub_content());
        String from = mThemeInfo.getFrom();
        // INVISIBLE rather than GONE keeps the space of the source line, so the layout does not
        // shift when a saying has no source.
        mTvFrom.setVisibility(TextUtils.isEmpty(from) ? View.INVISIBLE : View.VISIBLE);
        mTvFrom.setText(from);

        // 重新获取新内容
        ThemeManager.getInstance().reqRandomHomeSaying();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            // 此处看是否未设置过性别。
            DialogPickGender.checkerNeedSetGender(mContext);

            // The gender check above runs before, and regardless of, this login check.
            if(!checkLogin()) {
                return;
            }

            ActivityCircleThemeList.startActivity(mContext, 1002);
        } else if (id == R.id.layout_content) {
            // 跳转文章
            if(!checkLogin()) {
                return;
            }

            int tid = mThemeInfo.tid;
            // A tid of 0 opens nothing, even though the login check has already run.
            if(tid == 0) {
                return;
            }
            ActivityThemeDetail.startActivity(mContext, tid);
        }
    }

    /**
     * Returns true only when check2Login passes and a sex is set; if no sex is set, it opens the
     * user info page and shows a toast before returning false.
     */
    private boolean checkLogin() {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return false;
        }
        if(!LoginManager.getInstance().hasSetSex()) {
            ActivityUserInfo.startActivity(mContext);
            ToastHelper.showToast("请先设置性别");
            return false;
        }

        return true;
    }
}
