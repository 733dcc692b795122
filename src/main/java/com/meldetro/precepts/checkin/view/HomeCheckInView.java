/*
 * Home-screen strip that fetches the signed-in user's in-progress challenge goals and shows them
 * as a horizontal list of cards, hiding itself completely when there are none. The constructor
 * inflates the layout, binds the views, sets up the RecyclerView and calls update straight away.
 * update either clears the list for a logged-out user or loads it from the server and hands it to
 * CheckInDataManager, then redraws through updateUI. Each card is bound from CheckInDataManager's
 * stored version of the goal, but today's check-in state is read from the fetched item itself.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityEditCheckInLog;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class HomeCheckInView extends FrameLayout {
	private Context mContext;
	@BindView(R.id.group_content_list) View mContentList;
	@BindView(R.id.tv_view_more) TextView mBtnMore;
	@BindView(R.id.rv_goals) RecyclerView mListView;
	@BindView(R.id.root) View mRootView;
	private List<ChallengeGoal> mGoalList;
	private GoalAdapter mAdapter;

	public HomeCheckInView(Context context) {
		this (context, null);
	}
	public HomeCheckInView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public HomeCheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		inflate (context, R.layout.layout_home_check_in_view, this);
		// Created before update runs, so updateUI and the adapter never see a null list.
		mGoalList = new ArrayList<>();
		ButterKnife.bind(this);
		initListView();
		update();
	}

	/**
	 * For a logged-out user the list is cleared and the view hidden, and no request is made.
	 */
	public void update () {
		if (!LoginManager.getInstance().isLogined()) {
			mGoalList.clear();
			updateUI();
			return;
		}
		Http.url("https://api.precepts.example/checkin/case/user-processing-list?")
				.enqueue (result -> {
					// A failed request, data that cannot be parsed, or a null parse result all
					// leave the current list and visibility unchanged.
					if (!result.isSuccess()) {
						return;
					}
					List<ChallengeGoal> list = null;
					try {
						list = JSON.parseArray (result.data, ChallengeGoal.class);
					} catch (Exception e) {

					}
					if (list == null) {
						return;
					}
					// The manager is refreshed before the adapter redraws, because
					// onBindViewHolder looks up each goal through it.
					CheckInDataManager.getInstance().updateChallengeGoalList(list);
					// The reference is replaced rather than copied into, so from now on the
					// adapter reads this new list.
					mGoalList = list;
					updateUI();
				});
	}

	/**
	 * Hides this view and its inner groups when the list is empty, so no blank space is left;
	 * otherwise it shows them and redraws every card.
	 */
	private void updateUI () {
		if (mGoalList.isEmpty()) {
			mContentList.setVisibility(View.GONE);
			mRootView.setVisibility(View.GONE);
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			mContentList.setVisibility(View.VISIBLE);
			mRootView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.tv_view_more)
	void clickViewMore () {
		Intent intent = new Intent("com.meldetro.precepts.action_show_my_process_goal_page");
		mContext.sendBroadcast(intent);
	}

	private void initListView () {
		mAdapter = new GoalAdapter();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		mListView.setLayoutManager(mLayoutManager);

		mListView.setHasFixedSize(true);
		// Margins: the first card gets 7 dp on the left and every other card 5 dp, and only the
		// last card gets 7 dp on the right. With three cards the left margins are 7, 5 and 5, and
		// the right margins are 0, 0 and 7.
		mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int pos = parent.getChildAdapterPosition(view);
				if (pos == 0) {
					outRect.left = UIutil.dip2px(7);
				} else {
					outRect.left = UIutil.dip2px(5);
				}
				if (pos == state.getItemCount() - 1) {
					outRect.right = UIutil.dip2px(7);
				} else {
					outRect.right = 0;
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	private class GoalAdapter extends RecyclerView.Adapter<GoalAdapter.ViewHolder> {
		/**
		 * Card width is 45% of the screen width minus 17 dp, but never less than 150 dp. If 17 dp
		 * is 51 px and 150 dp is 450 px on a 1080 px screen, (1080 − 51) × 0.45 = 463.05, which is
		 * truncated to 463 px.
		 */
		int itemWidth = Math.max(UIutil.dip2px(150), (int) ((UIutil.getScreen_width() - UIutil.dip2px(17)) * 0.45));

		class ViewHolder extends RecyclerView.ViewHolder {
			View itemView;
			TextView tvGoal;
			ImageView imgStatus;
			TextView tvStatus;
			ProgressBar progressBar;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				this.itemView = itemView;
				tvGoal = itemView.findViewById(R.id.tv_goal);
				tvStatus = itemView.findViewById(R.id.tv_status);
				imgStatus = itemView.findViewById(R.id.img_status);
				progressBar = itemView.findViewById(R.id.progressbar);
			}
		}

		@NonNull
		@Override
		public GoalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_challenge_goal_view, parent, false);
			view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull GoalAdapter.ViewHolder holder, int position) {
			holder.itemView.setTag(position);
			ChallengeGoal source = mGoalList.get(position);
			// The title, progress and card click come from the manager's copy of the goal, which
			// is matched from the fetched item.
			ChallengeGoal mContent = CheckInDataManager.getInstance().getChallengeGoal(source);
			holder.tvGoal.setText(mContent.title);
			holder.progressBar.setMax(mContent.days);
			holder.progressBar.setProgress(mContent.record_days);
			holder.itemView.setOnClickListener(view -> {
				ActivityGoalCheckInList.startActivity(mContext, mContent.cicid);
			});
			UIutil.expandTouchRange(holder.tvStatus, holder.itemView, 5);
			// Every branch below sets the visibility of both the status image and the status text,
			// because holders are recycled and may still show an earlier card's state.
			boolean isTodayChecked = source.is_today_checkin;
			// If the goal is already checked in today, a yellow button that opens the check-in
			// editor appears only when the goal allows it, and otherwise only the status image
			// shows. If it is not checked in today, the normal check-in button shows.
			if (isTodayChecked) {
				if (mContent.canRetroactive()) {
					holder.imgStatus.setVisibility(View.GONE);
					holder.tvStatus.setText("补签");
					holder.tvStatus.setBackgroundResource (R.drawable.shape_check_in_btn_bg_yellow);
					holder.tvStatus.setVisibility(View.VISIBLE);
					holder.tvStatus.setOnClickListener(view -> {
						ActivityEditCheckInLog.startCheckIn(mContext, mContent.cicid, null);
					});
				} else {
					holder.tvStatus.setVisibility(View.GONE);
					holder.imgStatus.setVisibility(View.VISIBLE);
				}
			} else {
				holder.imgStatus.setVisibility(View.GONE);
				holder.tvStatus.setText("签到");
				holder.tvStatus.setBackgroundResource (R.drawable.shape_check_in_btn_bg);
				holder.tvStatus.setVisibility(View.VISIBLE);
				holder.tvStatus.setOnClickListener(view -> {
					ActivityEditCheckInLog.startCheckIn(mContext, mContent.cicid, null);
				});
			}
		}

		@Override
		public int getItemCount() {
			return mGoalList.size();
		}
	}
}
