/*
 * List item for one saying-style theme; the theme's data is looked up from ThemeManager by tid
 * rather than held in the view. update stores the tid and fills the name, content, time, like
 * control, labels and source line. The click listeners set up in init fetch the same theme again
 * by that tid, so update must run before any click. A tap opens the theme detail, a long press
 * opens the post menu, and onClick sends the user-head and user-info ids to the author's home
 * page.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.manager.SayingBkgManager;

public class ThemeSayingItemView extends LinearLayout implements View.OnClickListener {
    private ZqDraweeView mImgAvater;
    private TextView mTvUserName;
    private TextView mTvUpDateTime;
    private TextView mtvThemeContent;
    private LikeControlView mLikeControl;
    private ImageView mImgBkg;
    private TextView mTvFrom;

    private LayoutThemeLabels mThemeLabels;

    /**
     * Current theme id; 0 until update is called.
     */
    private int mTid;

    private Context mContext = null;

    public ThemeSayingItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.layout_saying_theme_item, this);

        mLikeControl = (LikeControlView) findViewById(R.id.like_control);
        mtvThemeContent = (TextView) findViewById(R.id.tv_theme_content);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mTvFrom = (TextView) findViewById(R.id.tv_from);

        mImgBkg = (ImageView) findViewById(R.id.img_bkg);
        // The background comes from the shared saying background manager.
        mImgBkg.setBackgroundResource(SayingBkgManager.getInstance().getBkgCommonResId());

        mThemeLabels = (LayoutThemeLabels) findViewById(R.id.layout_theme_labels);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
                ActivityThemeDetail.startActivity(mContext, themeInfo.getTid());
            }
        });

        // Returning true consumes the long press, so the ordinary click does not fire as well.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
                // The cast means the item must be created with an Activity context.
                DialogForumPostMenu.showMenu((Activity) mContext, themeInfo);

                return true;
            }
        });

        // In night mode the whole item is dimmed by an alpha parsed from a string resource.
        if (PreceptsApplication.getNightMode()) {
            String sval = context.getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(sval);
            this.setAlpha(alpha);
        }
    }

    private ThemeListInfo.ThemeInfo getThemeInfo() {
        return ThemeManager.getInstance().getThemeDetails(mTid);
    }

    public void update(int itemTid) {
        this.mTid = itemTid;

        final ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
        // Hides the name row when the nickname is empty instead of showing a blank line.
        if (TextUtils.isEmpty(themeInfo.getUserNickname())) {
            mTvUserName.setVisibility(View.GONE);
        } else {
            mTvUserName.setText(themeInfo.getUserNickname());
            mTvUserName.setVisibility(View.VISIBLE);
        }

        mLikeControl.updateByFid(themeInfo.tid);

        mtvThemeContent.setText(themeInfo.getSub_content());
        mTvUpDateTime.setText(themeInfo.getCreateTimeAgo());

        mThemeLabels.update(false, themeInfo.isHome(), false);

        String from = themeInfo.getFrom();
        // The source line is hidden when empty; otherwise it is shown behind a dash prefix, e.g.
        // "——" followed by the source.
        if (TextUtils.isEmpty(from)) {
            mTvFrom.setVisibility(View.GONE);
        } else {
            mTvFrom.setVisibility(View.VISIBLE);
            mTvFrom.setText("——" + from);
        }
    }

    @Override
    public void onClick(View v) {
        // Only these two ids open the user page; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.img_user_head:
            case R.id.layout_user_info: {
                showUserDetail();
                break;
            }
        }
    }

    /**
     * Opens the author's home page with both the unid and the uid from the theme.
     */
    private void showUserDetail() {
        ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
        ActivityUserHomePage.startActivity(mContext, themeInfo.unid, themeInfo.uid);
    }
}
