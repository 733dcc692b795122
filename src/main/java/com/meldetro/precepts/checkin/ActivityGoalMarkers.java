/*
 * Lists the users who have marked one goal, identified by the integer cicid passed in the
 * launching intent, and lets the viewer mark or unmark that goal. onCreate reads the extras, binds
 * the views and paints the follow button from ChallengeGoalMarkManager's current state. It then
 * adds a RefreshList to the content frame and loads the first page. The activity registers with
 * the manager as a listener in onCreate and unregisters in onDestroy, and when the manager reports
 * a state change for this cicid it repaints the button and reloads the list. RefreshList pages
 * older results with the lastid cursor from the previous response.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.CheckInUser;
import com.meldetro.precepts.checkin.view.ChallengeGoalMarkManager;
import com.meldetro.precepts.checkin.view.MarkedUserItem;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

/**
 * 目标被关注用户列表
 */
public class ActivityGoalMarkers extends BasicActivity
    implements ChallengeGoalMarkManager.ChallengeGoalMarkListener {

  /**
   * Intent extra keys shared by start and onCreate.
   */
  private static final String EXTRA_CICID = "extra_cicid";
  private static final String EXTRA_TITLE = "extra_title";

  @BindView(R.id.btn_back)ImageButton mBtnBack;
  @BindView(R.id.tv_goal_title)TextView mTvGoalTitle;
  @BindView(R.id.tv_follow)TextView mTvFollow;
  @BindView(R.id.layout_content)FrameLayout mLayoutContent;

  /**
   * Goal id from the intent, or 0 when the extra is missing; it filters manager callbacks and
   * builds both query URLs.
   */
  private int mCicid;
  private RefreshList mRefreshList;

  public static void start(Context context, int cicid, String title) {
    // Returns without launching when check2Login returns false.
    if (!AppModeManager.getInstance().check2Login(context)) {
      return;
    }
    Intent intent = new Intent(context, ActivityGoalMarkers.class);
    intent.putExtra(EXTRA_CICID, cicid);
    intent.putExtra(EXTRA_TITLE, title);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goal_markers);
    // Read before binding because updateMarkState and the list URLs further down in onCreate
    // depend on it.
    mCicid = getIntent().getIntExtra(EXTRA_CICID, 0);
    ButterKnife.bind(this);

    if(PreceptsApplication.getNightMode()){
      // The alpha is stored as a string resource and parsed here; a value that is not a float
      // would throw NumberFormatException.
      String alpha = getResources().getString(R.string.control_alpha);
      float a = Float.parseFloat(alpha);
      mBtnBack.setAlpha(a);
    }

    String title = getIntent().getStringExtra(EXTRA_TITLE);
    // An empty or null title still shows the bare prefix.
    if (!TextUtils.isEmpty(title)) {
      mTvGoalTitle.setText("目标：" + title);
    } else {
      mTvGoalTitle.setText("目标：");
    }
    // Must follow ButterKnife.bind, otherwise mTvFollow is still null and updateMarkState returns
    // without painting.
    updateMarkState(ChallengeGoalMarkManager.getInstance().isMarked(mCicid));

    mRefreshList = new RefreshList(this);
    mRefreshList.setItemDivider(5);
    mLayoutContent.addView(mRefreshList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    mRefreshList.queryNewList();

    // Registered last, after mRefreshList exists, so any callback from now on can reload the list.
    ChallengeGoalMarkManager.getInstance().registerListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ChallengeGoalMarkManager.getInstance().unregisterListener(this);
  }

  private void updateMarkState(boolean mark) {
    // Guards calls made while the follow view is not bound.
    if (mTvFollow == null) {
      return;
    }
    if (mark) {
      mTvFollow.setBackgroundResource(R.drawable.btn_follow_bkg);
      mTvFollow.setTextColor(Commons.getColor(R.color.text_gray_color));
      mTvFollow.setText("√ 已关注");
    } else {
      mTvFollow.setBackgroundResource(R.drawable.btn_unfollow_bkg);
      mTvFollow.setTextColor(Commons.getColor(R.color.top_bar_bg));
      mTvFollow.setText("+ 关注目标");
    }
  }

  @OnClick({R.id.btn_back})
  void clickBack() {
    finish();
  }

  @OnClick({R.id.tv_follow})
  void clickMark() {
    ChallengeGoalMarkManager chm = ChallengeGoalMarkManager.getInstance();
    // A marked goal goes through the manager's confirmation dialog before unmarking, and an
    // unmarked one is marked at once. The button changes only later, through onMarkStateChanged.
    if (chm.isMarked(mCicid)) {
      chm.showUnMarkDlg(this, mCicid);
    } else {
      chm.mark(mCicid);
    }
  }

  @Override
  public void onMarkOpreateSuccess(int cicid, boolean marked) {
  }

  @Override
  public void onMarkStateChanged(int cicid, boolean marked) {
    // The manager reports on every goal, so events for other cicids are ignored.
    if (mCicid != cicid) {
      return;
    }
    updateMarkState(marked);
    if (mRefreshList != null) {
      // Reloads from the newest page so the shown markers match the new state.
      mRefreshList.queryNewList();
    }
  }

  private class RefreshList extends ZqRefreshList<CheckInUser> {
    /**
     * Cursor for the next older page. Each successful parse overwrites it, and it keeps its last
     * value when parsing fails.
     */
    private int mLastId = 0;

    public RefreshList(Context context) {
      super(context);
    }

    @Override
    protected String getQueryNewUrl() {
      return "https://api.app.example/checkin/mark/list-case-markers?cicid=" + mCicid;
    }

    @Override
    protected String getQueryOldUrl(CheckInUser item) {
      // The item argument is unused, and paging depends only on mLastId. For example, after a
      // response with lastid 40, the next older request carries lastid=40.
      return "https://api.app.example/checkin/mark/list-case-markers?cicid=" + mCicid +
          "&lastid=" + mLastId;
    }

    @Override
    protected List<CheckInUser> parseResult(String result) {
      // Any exception from fastjson is swallowed, so malformed text yields null and leaves mLastId
      // unchanged.
      ChallengeGoalMarkers holder = null;
      try {
        holder = JSON.parseObject(result, ChallengeGoalMarkers.class);
      } catch (Exception e) {
      }
      if (holder != null) {
        mLastId = holder.lastid;
        return holder.list;
      }
      return null;
    }

    @Override
    protected int getInfoID(CheckInUser item) {
      return 0;
    }

    @Override
    protected View getItemView(int position, CheckInUser item, View convertView) {
      MarkedUserItem markedUserItem;
      // Reuses the recycled row when one is given; the cast assumes every row in this list is a
      // MarkedUserItem.
      if (convertView == null) {
        markedUserItem = new MarkedUserItem(ActivityGoalMarkers.this);
      } else {
        markedUserItem = (MarkedUserItem) convertView;
      }
      markedUserItem.update(item);
      return markedUserItem;
    }
  }

  /**
   * JSON envelope for one page: lastid is the paging cursor and list holds the users. more is
   * parsed but not read here.
   */
  private static class ChallengeGoalMarkers {
    public int lastid;
    public List<CheckInUser> list;
    public String more;
  }
}
