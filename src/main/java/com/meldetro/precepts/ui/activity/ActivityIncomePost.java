/*
 * Reads the same comma-separated income export as the counting screen, keeps only new successful
 * incoming payments, lists them, and uploads them as JSON. readLocalFile rebuilds mDonateInfoList
 * in place, notifies IncomeAdapter and shows the record count on the submit button. post then
 * serializes that same list, so a read must come before a submit, or post finds nothing to send.
 * When DonateInfo.LAST_DONATEINFO is set, reading stops at its order id.
 */
package com.meldetro.precepts.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.DonateInfo;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.List;

public class ActivityIncomePost extends Activity implements View.OnClickListener {
	private static final String LOCAL_FILE_PATH = "sdcard/income.txt";
	private ListView mListView;
	private Button mBtnReadLocalFile, mBtnPostServer;

	private IncomeAdapter mIncomeAdapter;
	/**
	 * Shared by reference with the adapter and serialized by post, so it is cleared and refilled
	 * rather than reassigned.
	 */
	private List<DonateInfo> mDonateInfoList;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, ActivityIncomePost.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_post);
		mDonateInfoList = new ArrayList<>();
		init();
	}


	private void init() {
		mListView = (ListView) findViewById(R.id.list_view);
		mBtnPostServer = (Button) findViewById(R.id.post_server);
		mBtnPostServer.setOnClickListener(this);

		mBtnReadLocalFile = (Button) findViewById(R.id.read_local_file);
		mBtnReadLocalFile.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);

		mIncomeAdapter = new IncomeAdapter(mDonateInfoList);
		mListView.setAdapter(mIncomeAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.post_server:
				post();
				break;

			case R.id.read_local_file:

				readLocalFile();
				break;

			case R.id.btn_back:
				ActivityIncomePost.this.finish();
				break;
		}
	}


	// Parses the exported transaction list, stopping at the last order already known to the server
	private void readLocalFile() {
		String s = FileUtil.readFileSdcard(LOCAL_FILE_PATH, null);
		String[] lines = s.split("\r\n");
		mDonateInfoList.clear();

		String last_orderId = "";
		if(DonateInfo.LAST_DONATEINFO != null){
			last_orderId = DonateInfo.LAST_DONATEINFO.orderid;
		}

		for (String line : lines) {
			String[] item = line.split(",");
			// Applies the same header and column-count filter as the counting screen; the
			// 16-column minimum keeps the reads up to index 14 in range.
			if (item[0].contains("交易号") || item.length < 16) {
				continue;
			}
			if (!("收入".equals(item[10].trim()) && "交易成功".equals(item[11].trim()))) {
				continue;
			}

			String channel = item[5].trim();
			if (!("支付宝网站".equals(channel) || "其他（包括阿里巴巴和外部商家）".equals(channel))) {
				continue;
			}

			String name = item[7].trim();
			// Besides the exclusions the counting screen applies, names containing either of two
			// further reward phrases are dropped here, so those records are never uploaded.
			if (
					name.contains("王五") || name.startsWith("天弘基金管理有限公司")
					|| name.contains("推荐奖励") || name.contains("推荐赏金")) {
				continue;
			}


			DonateInfo info = new DonateInfo();

			info.orderid = item[0].trim();

			// A match ends the whole loop, not just this line: with lines X, Y, Z and Y as the
			// stored id, only X is kept and Z is never read. The check runs after the filters, so
			// a filtered-out row cannot stop the scan.
			if(info.orderid.equals(last_orderId)){
				ToastHelper.showToast("自动排除旧数据");
				break;
			}

			info.ctime = item[2].trim();
			info.nickname = name;
			if (info.nickname.equals("张三")) {
				info.nickname = "李四";
			}
			info.money = Float.parseFloat(item[9].trim());

			String msg = item[14].trim();

			if (!msg.equals("转账")) {
				info.message = msg;
			}
			// Prepending reverses file order, so records X and Y read in that order are listed and
			// posted as Y, X.
			mDonateInfoList.add(0, info);

		}
		mIncomeAdapter.notifyDataSetChanged();
		// The label shows how many records a submit would send.
		mBtnPostServer.setText("提交（" + mDonateInfoList.size() + ")");
	}

	private void post(){
		// An empty list, including one that was never read, shows a toast instead of sending a
		// request.
		if(mDonateInfoList.isEmpty()){
			ToastHelper.showToast("没有数据");
			return;
		}

		// The whole list goes as one JSON array in a single data form field; the callback only
		// toasts the returned status and data and leaves the list unchanged.
		String data = JSON.toJSONString(mDonateInfoList);

		Http.url("https://api.forum.example/forum/admin/addIncome?").setMethod(Http.POST).add("data", data)
				.enqueue(result -> ToastHelper.showToast(result.status + "  " + result.data));

	}

	/**
	 * Works like the counting screen's adapter: it shares the list by reference and rewrites a
	 * recycled row's text with the record's toString.
	 */
	private class IncomeAdapter extends BaseAdapter {
		private List<DonateInfo> mDonateInfoList;
		private LayoutInflater mLayoutInflater = null;

		public IncomeAdapter(List<DonateInfo> list) {
			mDonateInfoList = list;
			mLayoutInflater = LayoutInflater.from(ActivityIncomePost.this);
		}

		@Override
		public int getCount() {
			return mDonateInfoList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public DonateInfo getItem(int position) {
			return mDonateInfoList.get(position);
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			DonateInfo info = getItem(position);

			Holder holder;
			if (conView == null) {
				conView = mLayoutInflater.inflate(R.layout.layout_post_income_item, null);
				holder = new Holder();
				holder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
				holder.check_box = (CheckBox) conView.findViewById(R.id.check_box);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}

			holder.tv_content.setText(info.toString());
			return conView;
		}

		private class Holder {
			public TextView tv_content;
			public CheckBox check_box;
		}
	}


}
