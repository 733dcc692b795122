/*
 * Shows the result screen for a finished challenge goal, named by an integer id in the launching
 * intent. onCreate binds the views, dims the back button in night mode, then reads the id. If
 * CheckInDataManager has a goal for that id, it shows the goal's day count. The share button
 * passes the same id on to ActivityShareGoals.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

public class ActivityChallengeSuccess extends BasicActivity {
  private static final String EXTRA_CICID = "extra_cicid";

  @BindView(R.id.btn_back)ImageButton mBtnBack;
  @BindView(R.id.tv_share)TextView mBtnShare;
  @BindView(R.id.tv_days)TextView mTvDays;
  @BindView(R.id.tv_content)TextView mTvContent;

  /**
   * Stays 0 when the extra is missing, and that 0 is then used for both the lookup and sharing.
   */
  private int mCicid = 0;

  public static void startActivity(Context context, int cicid) {
    Intent intent = new Intent(context, ActivityChallengeSuccess.class);
    intent.putExtra(EXTRA_CICID, cicid);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_challenge_success);
    ButterKnife.bind(this);
    initView();

    Intent intent = getIntent();
    // This literal is the same string as EXTRA_CICID, so the two have to change together.
    mCicid = intent.getIntExtra("extra_cicid", 0);
    ChallengeGoal cg = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
    // With no matching goal, both text views keep whatever their layout gives them.
    if (cg != null) {
      mTvDays.setText("" + cg.days);
      mTvContent.setText(String.format("本目标共坚持天数 %d 天\n共有 2345 人 为你鼓励加油", cg.days));
    }
  }

  private void initView() {
    // dim the back button in night mode
    if (PreceptsApplication.getNightMode()) {
      // control_alpha is a string resource read as a float, so a non-numeric value throws
      // NumberFormatException here.
      float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
      mBtnBack.setAlpha(alpha);
    }
  }

  @OnClick(R.id.btn_back)
  void clickBack() {
    finish();
  }

  @OnClick(R.id.tv_share)
  void clickShare() {
    // Passes on the id read in onCreate, even when no goal was found for it.
    ActivityShareGoals.startActivity(this, mCicid);
  }
}
