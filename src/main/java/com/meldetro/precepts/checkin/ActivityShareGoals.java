/*
 * Shows a shareable card for one goal: the current day and month, the owner's avatar and nickname,
 * the goal's day count and its title. The goal is not fetched but looked up by cicid in
 * CheckInDataManager, the singleton to which ActivityMarkedGoals hands its parsed pages.
 */
package com.meldetro.precepts.checkin;

import android.annotation.SuppressLint;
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
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityShareGoals extends BasicActivity {

  private static final String EXTRA_CICID = "extra_cicid";

  @BindView(R.id.btn_back)
  ImageButton mBtnBack;

  @BindView(R.id.tv_date)
  TextView mTvDate;

  @BindView(R.id.img_avatar)
  UserAvatarDecorationView mImgAvatar;

  @BindView(R.id.tv_user_name)
  TextView mTvUserName;

  @BindView(R.id.tv_days)
  TextView mTvDays;

  @BindView(R.id.tv_goal)
  TextView mTvGoal;

  public static void startActivity(Context context, int cicid) {
    Intent intent = new Intent(context, ActivityShareGoals.class);
    intent.putExtra(EXTRA_CICID, cicid);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIutil.setTranslucentStatus(this);
    setContentView(R.layout.activity_share_goals);
    ButterKnife.bind(this);
    // The night-mode alpha and the date are set before the goal lookup, so they appear even when
    // no goal is found.
    initView();
    setDate();
    // -1 is the fallback when the extra is missing, and the lookup result then decides what is
    // shown.
    int cicid = getIntent().getIntExtra(EXTRA_CICID, -1);
    ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(cicid);
    // With no cached goal, the avatar, name, days and title keep whatever the layout defines.
    if (goal == null) {
      return;
    }
    // A goal without a user still shows its days and title.
    if (goal.user != null) {
      mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(goal.user));
      mTvUserName.setText(goal.user.nickname);
    }
    // Appending an empty string turns days into a String before it is passed to setText.
    mTvDays.setText(goal.days + "");
    mTvGoal.setText(goal.title);
  }

  @SuppressLint("SimpleDateFormat")
  private void setDate() {
    // Puts the zero-padded day, a slash and the zero-padded month on three separate lines, using
    // the default locale; the annotation silences the lint check for a SimpleDateFormat built
    // without an explicit locale.
    DateFormat df = new SimpleDateFormat("dd\n/\nMM");
    mTvDate.setText(df.format(new Date()));
  }

  private void initView() {
    if (PreceptsApplication.getNightMode()) {
      String text = getResources().getString(R.string.control_alpha);
      float alpha = Float.parseFloat(text);
      mBtnBack.setAlpha(alpha);
    }
  }

  @OnClick({R.id.btn_back})
  void clickBack() {
    finish();
  }
}
