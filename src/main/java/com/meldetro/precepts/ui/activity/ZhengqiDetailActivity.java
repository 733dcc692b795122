/*
 * Activity with a static launcher that starts it without extras; onCreate runs only the base class
 * setup and sets no layout.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldetro.precepts.ui.basic.BasicActivity;

public class ZhengqiDetailActivity extends BasicActivity {
	
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ZhengqiDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
