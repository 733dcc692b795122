/*
 * Builds the header of a theme preview: title, author avatar, nickname, labels and time.
 * updateView picks its data by themeId. A positive id uses the theme details held by ThemeManager.
 * Otherwise the logged-in user and the current time fill the header. A click on the user-info area
 * opens ActivityUserHomePage.
 */
package com.meldetro.precepts.themeEdit;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class PreviewThemeTitleView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTvThemeName;
    private TextView mTvUserName;
    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUpDateTime;

    public PreviewThemeTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.theme_title_view, this);
        findView();
    }

    /**
     * Only the user-info area is clickable; the title and time rows have no listener.
     */
    private void findView() {
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        mImgAvater = findViewById(R.id.img_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvThemeName = findViewById(R.id.tv_theme_title);
        mTvUpDateTime = findViewById(R.id.tv_update_time);
    }

    public void updateView(String title, int themeId) {
        mTvThemeName.setVisibility(VISIBLE);
        // The title is set before any branch, so it still shows when the theme details are
        // missing.
        mTvThemeName.setText(title);
        // A themeId of 0 or below takes the new-theme branch.
        if (themeId > 0) {
            ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(themeId);
            if (themeInfo == null) {
                // When ThemeManager has no details for this id, the method returns with the plain
                // title. The avatar, name and time keep whatever they showed before.
                return;
            }
            // Labels are added in front of the title text that was just set; calling updateView
            // again resets the text first.
            ForumLabelsHelper.addLabelsStart(mTvThemeName, true, false, themeInfo.isHome(), themeInfo.isTop());

            mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(themeInfo));
            mTvUserName.setText(themeInfo.getUserNickname());
            ForumLabelsHelper.addUserLabel(mTvUserName, true, themeInfo.author_is_admin);
            ForumLabelsHelper.addUserMedal(mTvUserName, themeInfo.user);
            // ctimestamp is in seconds; multiplying by 1000L converts it to milliseconds in long
            // arithmetic before CalendarHelper formats it.
            mTvUpDateTime.setText(CalendarHelper.getTimeAgo(themeInfo.ctimestamp * 1000L));
        } else {
            // New theme: show the logged-in user as author
            ForumLabelsHelper.addLabelsStart(mTvThemeName, true, false, false, false);

            mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(LoginManager.getInstance().getLoginInfo()));
            mTvUserName.setText(LoginManager.getInstance().getNickname());
            ForumLabelsHelper.addUserLabel(mTvUserName, true, LoginManager.getInstance().isAdmin());
            ForumLabelsHelper.addMedals(mTvUserName, null);
            // A new theme has no creation time yet, so the preview shows the current time.
            mTvUpDateTime.setText(CalendarHelper.getTimeAgo(System.currentTimeMillis()));
        }
    }

    @Override
    public void onClick(View v) {
        // Passes only the context, so the page opened does not depend on which theme is shown.
        ActivityUserHomePage.startMyHomePageActivity(mContext);
    }
}
