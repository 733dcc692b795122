/*
 * Shows the current user's marked challenge goals in a paged list. When nobody is logged in, a
 * full-size tappable login prompt is laid over the list. The constructor starts the first query
 * before checking login, so the request goes out even when the prompt covers the list. refresh()
 * rechecks the login state, scrolls to the top and reloads page one.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.List;

public class UserMarkGoalList extends FrameLayout {

    private Context mContext;
    private RefreshList mRefreshList;
    private TextView mLoginView;

    public UserMarkGoalList(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(context.getResources().getColor(R.color.common_bkg));

        mRefreshList = new RefreshList(mContext);
        mRefreshList.setItemDivider(5);
        addView(mRefreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshList.queryNewList();
        checkShowLoginView();
    }

    /**
     * Creates the prompt lazily, only once; later calls just toggle its visibility. This class
     * calls it from the constructor and from refresh(), so the prompt follows the login state.
     */
    private void checkShowLoginView() {
        if (LoginManager.getInstance().isLogined()) {
            if (mLoginView != null) mLoginView.setVisibility(GONE);
        } else {
            if (mLoginView == null) {
                mLoginView = new TextView(mContext);
                mLoginView.setTextSize(16);
                mLoginView.setBackgroundColor(Color.WHITE);
                mLoginView.setGravity(Gravity.CENTER);
                mLoginView.setTextColor(Commons.getColor(R.color.text_gray_color));
                // The prompt is added after the refresh list, so it draws on top of the list and
                // receives the touches in that area.
                addView(mLoginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                mLoginView.setText("点此登录");
                mLoginView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppModeManager.getInstance().check2Login(mContext);
                    }
                });
            }
            mLoginView.setVisibility(VISIBLE);
        }
    }

    public void refresh() {
        checkShowLoginView();
        if (mRefreshList != null) {
            mRefreshList.scrollTop();
            mRefreshList.queryNewList();
        }
    }

    /**
     * The query hook of ZqPageRefreshListEx builds an Http.Request and also receives the last
     * loaded item, which this list ignores; paging relies on the page number alone.
     */
    private class RefreshList extends ZqPageRefreshListEx<ChallengeGoal> {
        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, ChallengeGoal lastItem) {
            String url = "https://api.service.example/checkin/mark/user-mark-list?";
            // The uid is read from LoginManager each time a page is requested rather than cached
            // here, so requests after a login use the new account.
            url = UrlUtil.addParams(url, "usid", LoginManager.getInstance().getUid());
            url = UrlUtil.addParams(url, "page", "" + page);
            return Http.url(url).setMethod(Http.GET);
        }

        @Override
        protected List<ChallengeGoal> parseResult(String result) {
            // On malformed JSON items stays null, and that null is both stored in
            // CheckInDataManager and returned.
            List<ChallengeGoal> items = null;
            try {
                items = JSON.parseArray(result, ChallengeGoal.class);
            } catch (Exception e) {

            }
            CheckInDataManager.getInstance().updateChallengeGoalList(items);
            return items;
        }

        @Override
        protected View getItemView(ChallengeGoal item, View view) {
            ChallengeGoalItem itemView;
            if (view == null) {
                itemView = new ChallengeGoalItem(mContext);
            } else {
                // Recycled views are cast straight to ChallengeGoalItem, which holds because this
                // list only ever creates that type.
                itemView = (ChallengeGoalItem) view;
            }
            itemView.update(item);
            return itemView;
        }

    }

}
