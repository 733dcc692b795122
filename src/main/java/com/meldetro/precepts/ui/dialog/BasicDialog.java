package com.meldetro.precepts.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a plain {@link Dialog} built with the theme each dialog names.
 */
public class BasicDialog extends Dialog {

	public BasicDialog(Context context) {
		super(context);
	}

	public BasicDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
