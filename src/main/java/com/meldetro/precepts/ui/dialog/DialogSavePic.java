/*
 * A transparent full-screen dialog that saves the image at the given URL when the done button is
 * tapped, and closes on a tap on the root view or on the back key.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PictureUtil;

public class DialogSavePic extends BasicDialog implements View.OnClickListener
{	
	private View mRootView = null;
	private String mUrl = null; //保存图片的url地址

	private Activity mActivity = null;
	public DialogSavePic(Activity context, String url)
	{ 
		super(context, R.style.dialog_fullscreen_trans);
		setContentView(R.layout.dlg_save_pic);
		
		mUrl = url;
	
		mRootView = findViewById(R.id.root);
		findViewById(R.id.btn_done).setOnClickListener(this);
		mRootView.setOnClickListener(this);
		
      	mActivity = context;
      	setCancelable(true);
      	// Set after the listener above on the same root view and replacing it, so a root tap just
      	// dismisses.
      	mRootView.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				dismiss(); 
			}
		});
      	// Back dismisses and consumes the event; any other key returns false and gets default
      	// handling.
      	setOnKeyListener(new DialogInterface.OnKeyListener() { 
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){ 
  	              	dismiss();
  	              	return true;
  	            } 
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done: // 保存
			// Saves through PictureUtil with the hosting activity, then closes the dialog.
			PictureUtil.saveImage(mActivity, mUrl);
			dismiss();
			break;

		case R.id.root: // 取消
			dismiss();
			break;

		default:
			break;
		}
	}

}
