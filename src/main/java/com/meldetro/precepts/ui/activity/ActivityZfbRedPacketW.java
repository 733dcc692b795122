/*
 * Shows the red-packet view alone, with no comments, for users that the M page's startActivity
 * routes here by sex. The view is built in code and added to the layout container, and the title
 * text comes from ServCfg.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ZfbRedbagView;

public class ActivityZfbRedPacketW extends BasicActivity implements View.OnClickListener {
    private ZfbRedbagView mZfbRedbagView = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityZfbRedPacketW.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zfb_red_packet_w);

        findView();
    }

    private void findView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Created during onCreate, so the field is set before onResume forwards to it.
        mZfbRedbagView = new ZfbRedbagView(this);
        RelativeLayout layout_container = (RelativeLayout) findViewById(R.id.layout_container);
        layout_container.addView(mZfbRedbagView);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        String title = ServCfg.getString(R.string.zfb_redbag_title);
        tv_title.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume of the page is forwarded to the red-packet view, matching what the M page
        // does.
        mZfbRedbagView.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
