/*
 * Lists the violation records of one user, whose unid comes from the intent, with the nickname,
 * when given, shown in the title. The initial load and each pull-to-refresh both go through
 * queryViolationRecords, which posts unid to the user-violation-records URL, stops the refresh
 * spinner, parses the response as a JSON array of ViolationRecordInfo, hands it to
 * ViolationRecordAdapter and refreshes the list.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.adapter.ViolationRecordAdapter;
import com.meldetro.precepts.fjwy.bean.ViolationRecordInfo;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.List;

/**
 *	用户违规信息列表
 */
public class ActivityUserViolationRecords extends BasicActivity {
	private static final String EXTRA_UNID = "extra_unid";
	private static final String EXTRA_NICKNAME = "extra_nickname";
	@BindView(R.id.btn_back) ImageButton mBtnBack;
	@BindView(R.id.tv_top_title) TextView mTvTitle;
	@BindView(R.id.list_view) ListView mListView;
	@BindView(R.id.swipe_container) RefreshLayout mRefreshLayout;
	/**
	 * -1 when the extra is missing; it is sent to the server unchanged.
	 */
	private int mUnid;
	private ViolationRecordAdapter mAdapter;
	
	public static void startActivity(Context context, int unid, String nickname) {
		Intent intent = new Intent(context, ActivityUserViolationRecords.class);
		intent.putExtra(EXTRA_UNID, unid);
		intent.putExtra(EXTRA_NICKNAME, nickname);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_violation_records);
		mUnid = getIntent().getIntExtra(EXTRA_UNID, -1);
		ButterKnife.bind(this);
		initView();
	}
	
	private void initView() {
		if(PreceptsApplication.getNightMode()){
			float ctlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			mBtnBack.setAlpha(ctlAlpha);
		}
		String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
		// A null or empty nickname leaves the title from the layout.
		if(!TextUtils.isEmpty(nickname)) {
			mTvTitle.setText("违规：" + nickname);
		}
		mRefreshLayout.setColorSchemeResources(R.color.top_bar_bg);
		mRefreshLayout.setDisableGetMore();
		// A refresh gesture reruns the same query with the same unid.
		mRefreshLayout.setOnRefreshListener(this::queryViolationRecords);
		mAdapter = new ViolationRecordAdapter(this);
		mListView.setAdapter(mAdapter);
		// Runs after the adapter is attached, so the callback always has mAdapter to fill.
		queryViolationRecords();
	}
	
	/** 查询 **/
	public void queryViolationRecords() {
		String url = UrlConstants.getUserViolationRecordsUrl();
		Http.url(url).add("unid", mUnid).enqueue(result -> {
			// Stopped before the success check, so a failed request also ends the spinner.
			mRefreshLayout.onRefreshFinish();
			if(!result.isSuccess()) return;
			try {
				// If parsing throws, the exception is swallowed and the adapter keeps its previous
				// data; notifyDataSetChanged below still runs.
				List<ViolationRecordInfo> data = JSON.parseArray(result.data, ViolationRecordInfo.class);
				mAdapter.setData(data);
			} catch (Exception e) {
			}
			mAdapter.notifyDataSetChanged();
		});
	}
	
	///////////////////////////
	////// 点击
	///////////////////////////
	@OnClick(R.id.btn_back) void clickBack() { finish(); }
	
}
