/*
 * Hosts FragmentStatistics inside R.id.fragment of its layout. The transaction uses
 * commitAllowingStateLoss, so it does not throw if state was already saved, but the change may be
 * lost on restore.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.fragment.FragmentStatistics;

public class ActivityStatistics extends BasicFragmentActivity {

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ActivityStatistics.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, new FragmentStatistics()).commitAllowingStateLoss();
	}
}
