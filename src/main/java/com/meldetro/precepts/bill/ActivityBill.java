/*
 * Shows the user's payment history grouped under month headers. The static starter opens the
 * screen only after a login check and a server config flag both pass. onCreate inflates the
 * layout, builds a MyListView into a frame and starts the first query. MyListView supplies the
 * query URL, a month label taken from each bill's createdAt, and BillItemView rows that reuse
 * convertView.
 */
package com.meldetro.precepts.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqNextRefreshGroupList;

public class ActivityBill extends BasicActivity implements View.OnClickListener {

    public static void startActivity(Context context) {

        // A false result from the login check stops the launch here.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        // The flag defaults to false, so if the config lacks it the screen stays closed and a
        // maintenance toast is shown.
        if (!ServCfg.getBool("android_open_bill", false)) {
            ToastHelper.showToast("系统维护中");
            return;
        }

        context.startActivity(new Intent(context, ActivityBill.class));
    }

    private MyListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        // initView must run first because initData queries through mListView, which initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        mListView.queryNewList();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        FrameLayout layoutList = findViewById(R.id.layout_bill_list);
        mListView = new MyListView(this);
        mListView.setEnableRefresh(true);
        layoutList.addView(mListView);
        if(PreceptsApplication.getNightMode()) {
            // The alpha is stored as a string resource; Float.parseFloat throws
            // NumberFormatException if it is not numeric.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Groups bills under String month headers.
     */
    private class MyListView extends ZqNextRefreshGroupList<String, BillInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getParentData(BillInfo data, int position) {
            // Takes the first seven characters of createdAt, e.g. "YYYY-MM-DD..." gives "YYYY-MM",
            // then "YYYY年MM". A shorter string throws StringIndexOutOfBoundsException.
            String date = data.createdAt.substring(0, 7);
            date = date.replace("-", "年");
            date = date + "月";
            return date;
        }

        @Override
        protected View getItemView(BillInfo data, View convertView, boolean firstIndex, boolean lastIndex) {
            BillItemView itemView = null;
            if (convertView == null) {
                itemView = new BillItemView(mContext);
            } else {
                // A recycled view is assumed to be a BillItemView from an earlier call.
                itemView = (BillItemView)convertView;
            }
            itemView.update(data);
            return itemView;
        }


        @Override
        protected View getParentView(String parentData, View convertView) {
            TextView timeText = null;
            // Padding and background are set only when the header is first created; recycled
            // headers just get new text.
            if (convertView == null) {
                timeText = new TextView(mContext);
                timeText.setPadding(UIutil.dip2px(15f), UIutil.dip2px(5f)
                        , 0, UIutil.dip2px(5f));
                if(!PreceptsApplication.getNightMode()) {
                    timeText.setBackgroundColor(getResources().getColor(R.color.bkg_gray));
                }else {
                    // In night mode the header gets an opaque black background instead of the gray
                    // color.
                    timeText.setBackgroundColor(Color.parseColor("#ff000000"));
                }
            } else {
                timeText = (TextView) convertView;
            }
            timeText.setText(parentData);
            return timeText;
        }

        @Override
        protected String getQueryUrl() {
            return "https://api.app-service.example/history/pay?";
        }

    }
}
