/*
 * Shows the signed-in user's marked goals as a paged list and keeps the list in step with mark
 * operations. start checks login before launching. onCreate binds the views, adds a RefreshList to
 * the content frame, loads page one and registers with ChallengeGoalMarkManager, and onDestroy
 * undoes that registration. When a mark succeeds the list reloads, and when an unmark succeeds the
 * goal's row is removed by id. Each parsed page also goes to CheckInDataManager, the singleton
 * that ActivityShareGoals reads goals from by cicid.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.view.ChallengeGoalMarkManager;
import com.meldetro.precepts.checkin.view.MarkedChallengeGoalItem;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

/**
 * 我关注的目标
 */
public class ActivityMarkedGoals extends BasicActivity
  implements ChallengeGoalMarkManager.ChallengeGoalMarkListener {

  @BindView(R.id.btn_back)ImageButton mBtnBack;
  @BindView(R.id.layout_content)FrameLayout mLayoutContent;

  private RefreshList mRefreshList;

  public static void start(Context context) {
    // Does nothing when check2Login returns false; the list URL is built from the logged-in user's
    // id.
    if (!AppModeManager.getInstance().check2Login(context)) {
      return;
    }
    context.startActivity(new Intent(context, ActivityMarkedGoals.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_marked_goals);

    ButterKnife.bind(this);
    // In night mode the back button is dimmed with an alpha parsed from a string resource.
    if(PreceptsApplication.getNightMode()){
      String alpha = getResources().getString(R.string.control_alpha);
      float a = Float.parseFloat(alpha);
      mBtnBack.setAlpha(a);
    }

    mRefreshList = new RefreshList(this);
    mRefreshList.setItemDivider(5);
    mLayoutContent.addView(mRefreshList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    mRefreshList.queryNewList();

    // Registered after mRefreshList is created so callbacks find a list to update.
    ChallengeGoalMarkManager.getInstance().registerListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ChallengeGoalMarkManager.getInstance().unregisterListener(this);
  }

  @OnClick({R.id.btn_back})
  void clickBack() {
    finish();
  }

  @Override
  public void onMarkStateChanged(int cicid, boolean mark) {
  }

  @Override
  public void onMarkOpreateSuccess(int cicid, boolean marked) {
    if (mRefreshList != null) {
      // Marking reloads from the first page, while unmarking removes only the row whose id string
      // equals the cicid.
      if (marked) {
        mRefreshList.queryNewList();
      } else { // 取消关注
        // The key must match getInfoID's format, "" + cicid, for the row to be found.
        mRefreshList.removeItem("" + cicid);
      }
    }
  }

  private class RefreshList extends ZqPageRefreshList<ChallengeGoal> {
    public RefreshList(Context context) {
      super(context);
    }

    @Override
    protected String getQueryUrl(int pageIndex) {
      // pageIndex comes from ZqPageRefreshList, and the user id is read on every request, so it
      // follows the current login.
      return "https://api.app.example/checkin/mark/user-mark-list" +
          "?usid=" + LoginManager.getInstance().getUid() +
          "&page=" + pageIndex;
    }

    @Override
    protected String getInfoID(ChallengeGoal holder) {
      // Row key as the decimal string of cicid; for example, 12 gives "12", the same form
      // removeItem receives.
      return "" + holder.cicid;
    }

    @Override
    protected List<ChallengeGoal> parseResult(String result) {
      List<ChallengeGoal> list = null;
      try {
        // A parse failure is swallowed and leaves list null.
        list = JSON.parseArray(result, ChallengeGoal.class);
      } catch (Exception e) {
      }
      // The list, or null after a failure, goes to CheckInDataManager before it is returned to the
      // paging list.
      CheckInDataManager.getInstance().updateChallengeGoalList(list);
      return list;
    }

    @Override
    protected View getItemView(ChallengeGoal item, View convertView) {
      MarkedChallengeGoalItem goalItem;
      // Reuses a recycled row when present; every row is assumed to be a MarkedChallengeGoalItem.
      if (convertView == null) {
        goalItem = new MarkedChallengeGoalItem(ActivityMarkedGoals.this);
      } else {
        goalItem = (MarkedChallengeGoalItem) convertView;
      }
      goalItem.update(item);
      return goalItem;
    }
  }
}
