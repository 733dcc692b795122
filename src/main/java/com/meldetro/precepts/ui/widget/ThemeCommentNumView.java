/*
 * Builds the footer shown under a theme from one inflated layout: an optional server-configured
 * prompt, a like control, and one attribution area. The theme is looked up by tid through
 * ThemeManager on each updateView call, so the view holds no theme data itself and reflects
 * whatever details are cached at call time. Attribution is chosen in priority order:
 * original-content tip, then reprint author and source link, then a last-edit line, otherwise
 * nothing. The source link runs openUrl, which tries in-app screens first and falls back to a
 * confirmation dialog before handing the address to an external viewer.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * 显示 系统提示
 */
public class ThemeCommentNumView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Theme id given at construction, and the only key used to fetch theme details.
     */
    private int mTid = 0;

    private TextView mTvSystemPrompt;
    private LikeControlView mLikeControl;
    private TextView mTvLastEditInfo;
    private TextView mTvCopyrightTip;
    private TextView mTvAuthor;
    private TextView mTvLink;


    /**
     * Inflates and binds the child views at once, so updateView can be called right after
     * construction.
     */
    public ThemeCommentNumView(Context context, int tid) {
        super(context);
        init(context, tid);
    }



    private void init(Context context, int tid) {
        mTid = tid;
        mContext = context;
        View.inflate(context, R.layout.theme_comment_num_view, this);
        findView();
    }

    private void findView() {
        mTvSystemPrompt = (TextView)findViewById(R.id.tv_system_prompt);
        mLikeControl = findViewById(R.id.like_control);
        mTvLastEditInfo = (TextView)findViewById(R.id.tv_last_edit_info);
        mTvCopyrightTip = findViewById(R.id.tv_copyright_tip);
        mTvAuthor = findViewById(R.id.tv_author);
        mTvLink = findViewById(R.id.tv_link);
    }


    /**
     * Refreshes every child from current config and theme details; safe to call repeatedly because
     * each visibility is set on every path.
     */
    public void updateView() {
        // With the empty default, a missing config entry gives an empty string, and the prompt row
        // is hidden.
        String systemPrompt = ServCfg.getText("theme_system_prompt", "");

        if (TextUtils.isEmpty(systemPrompt)) {
            mTvSystemPrompt.setVisibility(View.GONE);
        } else {
            mTvSystemPrompt.setVisibility(View.VISIBLE);
            mTvSystemPrompt.setText(systemPrompt);
        }

        // The result is dereferenced without a null check, so details for mTid must already be
        // held by ThemeManager before this runs.
        ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
        if (themeInfo.isInReview()) {
            // INVISIBLE rather than GONE keeps the like control's space in the layout while the
            // theme is in review.
            mLikeControl.setVisibility(View.INVISIBLE);
        } else {
            mLikeControl.setVisibility(View.VISIBLE);
            mLikeControl.updateByFid(themeInfo.tid);
        }


        // Reset these three before branching so a previous call that showed them does not leave
        // them visible for a theme that no longer needs them.
        mTvCopyrightTip.setVisibility(View.GONE);
        mTvAuthor.setVisibility(View.GONE);
        mTvLink.setVisibility(View.GONE);
        ThemeListInfo.LastEditInfo lastEditInfo = themeInfo.last_edit_info;
        // 判断是否有版权提示(如果有版权提示则显示在这里)
        if (themeInfo.isOriginal()) {
            // 原创内容
            mTvLastEditInfo.setVisibility(View.GONE);
            mTvCopyrightTip.setVisibility(View.VISIBLE);
        } else if (themeInfo.hasReprintInfo()) {
            // 转载
            mTvLastEditInfo.setVisibility(View.GONE);
            // Author and link are shown independently; a reprint with neither field leaves the
            // whole attribution area empty.
            if (!TextUtils.isEmpty(themeInfo.column_edit_info.from_author)) {
                mTvAuthor.setVisibility(View.VISIBLE);
                mTvAuthor.setText("原作者：" + themeInfo.column_edit_info.from_author);
            }
            if (!TextUtils.isEmpty(themeInfo.column_edit_info.from_url)) {
                mTvLink.setVisibility(View.VISIBLE);
                // The listener is replaced on each refresh and reads the url from the captured
                // themeInfo, not from a later lookup.
                mTvLink.setOnClickListener(v -> {
                    openUrl(themeInfo.column_edit_info.from_url);
                });
            }
        } else if (lastEditInfo != null && !themeInfo.isHome() && !CircleManager.isTgCircle(themeInfo.gid)) {
            int editByUnid = lastEditInfo.getBy_unid();
            // Compares editor and poster ids: if both are 42 the text credits the publisher,
            // otherwise it credits an administrator.
            if (editByUnid == themeInfo.unid) {
                mTvLastEditInfo.setText("发布者于" + lastEditInfo.getEdit_time() + "编辑");
            } else {
                mTvLastEditInfo.setText("管理员于" + lastEditInfo.getEdit_time() + "编辑");
            }
            mTvLastEditInfo.setVisibility(View.VISIBLE);
        } else {
            mTvLastEditInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Resolves a tapped address: in-app theme detail first, then book info; only if both decline
     * and the bilibili check returns false does a confirmation dialog appear.
     */
    private void openUrl(String url) {
        boolean isOpen = ActivityThemeDetail.startByUrl(getContext(), url);

        if (!isOpen) {
            isOpen = ActivityBookInfo.startByUrl(getContext(), url);
        }
        if (isOpen) {
            return;
        }
        // When checkOpenBilibili returns true nothing more happens here and no dialog is shown.
        if (!AppUtil.checkOpenBilibili(url)) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            String content = url + "\n(如果是违规内容，请立即举报)";
            dialog.setTitle("确认访问以下链接？");
            dialog.setMsg(content);
            dialog.setBtnOKText("访问链接");


            dialog.setOkListener(v -> {
                String validUrl = url;
                if (!validUrl.contains("//")) {
                    validUrl = "http://" + validUrl;
                }
                Uri uri = Uri.parse(validUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Any exception from startActivity, for example when no app handles the intent, is
                // caught so the tap does not crash the screen.
                try {
                    getContext().startActivity(intent);
                } catch (Exception ex) {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tv_unsupport_tip id is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.tv_unsupport_tip) {
            ActivityCheckUpdate.startActivity(mContext);
        }
    }

    private ThemeListInfo.ThemeInfo getThemeInfo() {
        return ThemeManager.getInstance().getThemeDetails(mTid);
    }


}
