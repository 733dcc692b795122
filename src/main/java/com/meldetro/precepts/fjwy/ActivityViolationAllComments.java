/*
 * Hosts a FragmentVolunteerComment in the R.id.fragment container and closes when the back button
 * is tapped.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;

public class ActivityViolationAllComments extends BasicFragmentActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityViolationAllComments.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_all_comments);
        ButterKnife.bind(this);

        // replace swaps out any fragment already in the container, including one restored after
        // recreation, and commitAllowingStateLoss does not throw if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
                new FragmentVolunteerComment()).commitAllowingStateLoss();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        finish();
    }


}
