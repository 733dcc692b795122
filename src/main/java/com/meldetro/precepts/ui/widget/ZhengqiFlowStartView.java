/*
 * Shows the sign-in summary. The constructor inflates the start layout and finds two text views;
 * upateData reads the current sign info from the ZhengqiValueManager instance and writes its value
 * and count into them.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiSignInfo;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;

public class ZhengqiFlowStartView extends LinearLayout {

	private Context mContext = null;
	private TextView mTvSignValue = null;
	private TextView mTvSignInfo = null;
	
	private ZhengqiSignInfo mZqSignInfo = null;
	
	public ZhengqiFlowStartView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View.inflate(context, R.layout.layout_zhengqi_time_flow_start, this);
		findView();
	}
	
	private void findView() {
		mTvSignValue = (TextView) findViewById(R.id.tv_sign_value);
		mTvSignInfo = (TextView) findViewById(R.id.tv_sign_info);
	}
	
	
	public void upateData(){
		
		mZqSignInfo = ZhengqiValueManager.getInstance().getmSignInfo();
		// With no sign info the method returns early, leaving whatever text the views already
		// show.
		if(mZqSignInfo==null){
			return;
		}
		
		float value = mZqSignInfo.getSignValue();
		// The value gets a leading plus sign and uses the same format resource as the item card's
		// badge.
		mTvSignValue.setText("+"+mContext.getString(R.string.zhengqi_flow_value, value));
		
		int signTimes = mZqSignInfo.getSignTimes();
		// The formatted string is parsed as HTML, so markup in the resource renders as styled
		// text.
		Spanned text = Html.fromHtml(mContext.getString(R.string.zhengqi_flow_sign_info,signTimes));
		mTvSignInfo.setText(text);
	}
	

	
}
