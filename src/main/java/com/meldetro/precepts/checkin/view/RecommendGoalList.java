/*
 * Shows a list of ChallengeGoal entries fetched for the logged-in user's uid, and starts loading
 * it as soon as it is constructed. An inner ZqRefreshList subclass builds the request URLs, parses
 * the JSON response into ChallengeGoal objects, uses cicid as each item's id and renders each item
 * with a RecommendGoalItem. Pull-to-refresh and load-more are switched off, so new data arrives
 * only through refreshList.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class RecommendGoalList extends RelativeLayout {
  private RefreshList mRefreshList;

  private Context mContext;

  public RecommendGoalList(Context context) {
    this(context, null);
  }

  public RecommendGoalList(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecommendGoalList(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;

    mRefreshList = new RefreshList(mContext);
    mRefreshList.setItemDivider(10.0F);
    mRefreshList.setEnableRefresh(false);
    mRefreshList.setDisableGetMore();
    addView(mRefreshList, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    // The first query starts in the constructor, so loading begins before the view is shown.
    mRefreshList.queryNewList();
  }

  public void refreshList() {
    if (mRefreshList != null) {
      mRefreshList.queryNewList();
    }
  }

  private class RefreshList extends ZqRefreshList<ChallengeGoal> {

    public RefreshList(Context context) {
      super(context);
    }

    @Override
    protected String getQueryNewUrl() {
      // The uid is read on every call, so a query after a login change uses the current user.
      return "https://api.app.example/checkin/case/user-pub-list?usid=" + LoginManager.getInstance().getUid();
    }

    @Override
    protected String getQueryOldUrl(ChallengeGoal item) {
      // Adds the given item's cicid as lastid, the cursor for fetching entries after it.
      return "https://api.app.example/checkin/case/user-pub-list?usid="
          + LoginManager.getInstance().getUid() + "&lastid=" + item.cicid;
    }

    @Override
    protected int getInfoID(ChallengeGoal item) {
      return item.cicid;
    }

    @Override
    protected List<ChallengeGoal> parseResult(String result) {
      // A parse failure is swallowed and null is passed back to the list instead of an exception.
      List<ChallengeGoal> results = null;
      try {
        results = JSON.parseArray(result, ChallengeGoal.class);
      } catch (Exception e) {
      }
      return results;
    }

    @Override
    protected View getItemView(int position, ChallengeGoal item, View itemView) {
      // Reuses the recycled row when one is given, otherwise creates a new item; the cast assumes
      // every recycled view came from this method.
      RecommendGoalItem view = (itemView == null) ? new RecommendGoalItem(mContext) : (RecommendGoalItem) itemView;
      view.update(item);
      return view;
    }
  }
}
