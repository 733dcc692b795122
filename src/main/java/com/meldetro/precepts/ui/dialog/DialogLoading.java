/*
 * Builds its layout in code: a centred spinner above a white label, on the transparent full-screen
 * theme. Back and outside taps cannot cancel it, so the caller sets the label and must dismiss it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldetro.precepts.R;

/**
 * Modal spinner with a one-line label, shown while a request runs (e.g. logging in).
 */
public class DialogLoading extends BasicDialog {

	/**
	 * Empty until setDialogLabel is called.
	 */
	private TextView mTvLabel;

	public DialogLoading(Context context) {
		super(context, R.style.dialog_fullscreen_trans);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.addView(new ProgressBar(context));
		mTvLabel = new TextView(context);
		mTvLabel.setTextColor(Color.WHITE);
		mTvLabel.setGravity(Gravity.CENTER);
		root.addView(mTvLabel);
		setContentView(root);
		// Neither Back nor an outside tap closes the dialog; only dismiss does.
		setCancelable(false);
	}

	public void setDialogLabel(String label) {
		mTvLabel.setText(label);
	}
}
