/*
 * Full-screen, cancelable dialog showing two texts, fetched through ServCfg.getString for the
 * how_to_use_redbag and how_to_use_redbag_notify resources. Its OK button closes it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;

public class DialogRedBagUseGuide extends BasicDialog implements View.OnClickListener{
	private Context mContext = null;
	private View mContentView = null;

	public DialogRedBagUseGuide(Context context) {
		super(context, R.style.dialog_fullscreen);
		
		mContext = context;
		initUI();
	}
	
	public void initUI(){		
		setContentView(R.layout.dlg_redbag_use_guide);
		
		setCancelable(true);
		
		findView();
	}
	
	public void findView(){
		mContentView = findViewById(R.id.layout_content);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_msg)).setText(ServCfg.getString(R.string.how_to_use_redbag));
		((TextView)findViewById(R.id.tv_notify)).setText(ServCfg.getString(R.string.how_to_use_redbag_notify));
	}
	
	@Override
	public void onClick(View v) {
		// Only btn_ok is wired to this listener.
		switch (v.getId()) {
		  case R.id.btn_ok:   //确定
			dismiss();
			break;
		}	
	}

}
