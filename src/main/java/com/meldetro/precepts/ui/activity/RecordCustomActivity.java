/*
 * Lets the user choose record types by checking items inside the records layout, and saves the
 * choice when the screen is destroyed. Both the back button and the system back key just finish
 * the activity. onDestroy then walks the layout's children and hands the checked types to one of
 * two configs: types for which RecordInfoBase.isChijieType is true go to RecordConfig, and all
 * others go to RecordExpandConfig.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.LayoutRecordCustomItemEx;

import java.util.ArrayList;
import java.util.List;

public class RecordCustomActivity extends BasicActivity implements View.OnClickListener{

	private LinearLayout mLayoutRecords = null;

	public static void StartActivity(Context context){
		Intent it = new Intent(context,RecordCustomActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_custom);
		initView();
	}

	private void initView(){

		findViewById(R.id.btn_back).setOnClickListener(this);

		mLayoutRecords = (LinearLayout)findViewById(R.id.layout_records);
		
		// 夜间模式
		if (PreceptsApplication.getNightMode()) {
			float alpha = Float.parseFloat(getResources().getString(
					R.string.control_alpha));
			findViewById(R.id.btn_back).setAlpha(alpha);
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_back){
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		onOk();
	}

	/**
	 * Children that are not LayoutRecordCustomItemEx are skipped and unchecked items are left out.
	 * Both setters are called even with empty lists, so checking nothing saves an empty choice for
	 * both configs.
	 */
	private void onOk(){

		int childCount = mLayoutRecords.getChildCount();
		List<Integer> lstChijieType = new ArrayList<Integer>();
		List<Integer> lstExpandType = new ArrayList<Integer>();
		for(int i=0;i<childCount;i++){
			View view = mLayoutRecords.getChildAt(i);
			if(view instanceof LayoutRecordCustomItemEx){
				LayoutRecordCustomItemEx itemView = (LayoutRecordCustomItemEx) view;
				if(itemView.isChecked()){
					int recordType = itemView.getRecordType();
					if(RecordInfoBase.isChijieType(recordType)){
						lstChijieType.add(recordType);
					}else{
						lstExpandType.add(recordType);
					}
				}
			}
		}

		RecordConfig.getInstance().setRecordCustom(lstChijieType);
		RecordExpandConfig.getInstance().setRecordCustom(lstExpandType);
	}
}
