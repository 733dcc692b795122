/*
 * Reads a comma-separated income export from local storage, filters it to successful incoming
 * payments, and shows the matching records in a list with a text summary of totals. Tapping the
 * read button or toggling the checkbox runs readLocalFile again. Each run rebuilds the shared
 * mDonateInfoList, notifies IncomeAdapter, which renders each record's toString, and rewrites the
 * summary. The checkbox state is stored in bShowAbove100 before the re-read, so the filter applies
 * to that pass.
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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.DonateInfo;
import com.meldetro.precepts.commons.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityIncomeCount extends Activity implements View.OnClickListener {
	private static final String LOCAL_FILE_PATH = "sdcard/income.txt";
	private ListView mListView;
	private TextView mTvCount;
	private Button mBtnReadLocalFile;
	private CheckBox mCb100;

	private IncomeAdapter mIncomeAdapter;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place;
	 * assigning a new list would leave the adapter showing stale rows.
	 */
	private List<DonateInfo> mDonateInfoList;
	private boolean bShowAbove100;
	/**
	 * Reset to zero at the start of each read, so totals never accumulate across re-reads.
	 */
	private float mMoneyCount;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, ActivityIncomeCount.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_count);
		mDonateInfoList = new ArrayList<>();
		init();
	}


	private void init() {
		mCb100 = (CheckBox) findViewById(R.id.check_100);
		mListView = (ListView) findViewById(R.id.list_view);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		mBtnReadLocalFile = (Button) findViewById(R.id.read_local_file);
		mBtnReadLocalFile.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);

		mIncomeAdapter = new IncomeAdapter(mDonateInfoList);
		mListView.setAdapter(mIncomeAdapter);

		mCb100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Toggling re-reads the file at once, so the list and totals reflect the new
				// filter without pressing the read button.
				bShowAbove100 = b;
				readLocalFile();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.read_local_file:
				readLocalFile();
				break;

			case R.id.btn_back:
				ActivityIncomeCount.this.finish();
				break;
		}
	}


	// Parses the exported transaction list (one comma-separated record per line) and sums the incoming payments
	private void readLocalFile() {
		mMoneyCount = 0;
		int redPacketCount = 0, donateCount = 0;
		float redPacketMoney = 0, donateMoney = 0;
		String s = FileUtil.readFileSdcard(LOCAL_FILE_PATH, null);
		// Records are separated on CRLF pairs only.
		String[] lines = s.split("\r\n");
		mDonateInfoList.clear();
		for (String line : lines) {
			String[] item = line.split(",");
			// Skips the header row, whose first column holds the header label, and any line with
			// fewer than 16 columns; that minimum also keeps the later reads up to index 14 in
			// bounds.
			if (item[0].contains("交易号") || item.length < 16) {
				continue;
			}
			// Column 10 must hold the income marker and column 11 the success status; both are
			// trimmed so that padded cells still match.
			if (!("收入".equals(item[10].trim()) && "交易成功".equals(item[11].trim()))) {
				continue;
			}

			String channel = item[5].trim();
			// Only records from two fixed payment channels in column 5 are counted.
			if (!("支付宝网站".equals(channel) || "其他（包括阿里巴巴和外部商家）".equals(channel))) {
				continue;
			}

			String name = item[7].trim();
			// Records whose name starts with one fixed prefix or contains one fixed name are
			// excluded from both the list and the totals.
			if (name.startsWith("天弘基金管理有限公司") || name.contains("王五")) {
				continue;
			}


			DonateInfo info = new DonateInfo();

			info.orderid = item[0].trim();
			info.ctime = item[2].trim();
			info.nickname = name;
			// One exact nickname is shown under a fixed replacement name.
			if (info.nickname.equals("张三")) {
				info.nickname = "李四";
			}
			info.money = Float.parseFloat(item[9].trim());

			// The 100 threshold is checked before summing, so smaller payments are left out of the
			// list and every total; amounts of 50 and 150 give a total of 150.
			if (bShowAbove100) {

				if (info.money < 100) {
					continue;
				}
			}

			mMoneyCount += info.money;

			String msg = item[14].trim();

			// A message equal to the default transfer text is left unset, so only custom messages
			// reach the record.
			if (!msg.equals("转账")) {
				info.message = msg;
			}


			// Names containing either of two fixed words count as red packets and all others as
			// donations; each record lands in exactly one bucket, so the two amounts add up to
			// mMoneyCount.
			if (info.nickname.contains("赏金") || info.nickname.contains("奖励")) {
				redPacketCount++;
				redPacketMoney += info.money;
			} else {
				donateCount++;
				donateMoney += info.money;
			}
			// Inserting at index 0 reverses file order: lines A, B, C are listed as C, B, A.
			mDonateInfoList.add(0, info);

		}
		mIncomeAdapter.notifyDataSetChanged();

		StringBuffer sb = new StringBuffer();
		// The int cast truncates rather than rounds: 150.5 plus 20.8 sums to 171.3 and shows as
		// 171.
		sb.append("总金额：" + (int) mMoneyCount + "元");

		sb.append("\n*** 详细 ***");
		sb.append("\n捐助金额：" + (int) donateMoney + "元");
		sb.append("\n红包金额：" + (int) redPacketMoney + "元");
		sb.append("\n捐助次数：" + donateCount + "次");
		sb.append("\n红包次数：" + redPacketCount + "次");


		mTvCount.setText(sb.toString());


	}

	/**
	 * Shares the activity's list by reference; getView reuses a recycled row through its Holder
	 * tag and only replaces the text.
	 */
	private class IncomeAdapter extends BaseAdapter {
		private List<DonateInfo> mDonateInfoList;
		private LayoutInflater mLayoutInflater = null;

		public IncomeAdapter(List<DonateInfo> list) {
			mDonateInfoList = list;
			mLayoutInflater = LayoutInflater.from(ActivityIncomeCount.this);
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
