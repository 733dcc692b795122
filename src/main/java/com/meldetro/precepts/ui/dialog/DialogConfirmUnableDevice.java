/*
 * Asks for a reason and, on OK, passes the stored device values and that reason to
 * ForumAdminController.unableDeviceUUID2, then closes. A blank reason shows a toast and leaves the
 * dialog open, so the controller is only called with non-empty text.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.ForumAdminController;

public class DialogConfirmUnableDevice extends BasicDialog implements View.OnClickListener {
	
	private EditText mEtReason = null;
	
	private String mDevice = null;
	private String mDeviceUUID2 = null;
	
	public DialogConfirmUnableDevice(Context context, String device, String deviceUUID2){
		super(context, R.style.dialog_fullscreen);
		mDevice = device;
		mDeviceUUID2 = deviceUUID2;
		initUI();
	}

	public void initUI() {
		setContentView(R.layout.dlg_confirm_unable_device);
		setCancelable(true);
		findView();
	}

	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			String reason = mEtReason.getText().toString().trim();
			if(TextUtils.isEmpty(reason)){
				ToastHelper.showToast("请输入原因");
				return;
			}else{
				// Note the argument order: mDeviceUUID2 comes first and mDevice second, the
				// reverse of the constructor's parameters.
				ForumAdminController.unableDeviceUUID2(mDeviceUUID2, mDevice, reason);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

}
