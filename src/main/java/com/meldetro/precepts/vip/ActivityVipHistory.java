/*
 * Shows the user's VIP service history, grouped under month headers, in a refreshable list created
 * in code. startActivity opens it only for a logged-in user. onCreate builds the list in initView
 * and then starts its first query. The inner list provides the query URL, the month header for
 * each record, and the recycled row and header views.
 */
package com.meldetro.precepts.vip;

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
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqNextRefreshGroupList;

public class ActivityVipHistory extends BasicActivity implements View.OnClickListener {

  private MyListView mListView;

  public static void startActivity(Context context){
    // When check2Login returns false, no screen is opened.
    if (!AppModeManager.getInstance().check2Login(context)) {
      return;
    }
    Intent intent = new Intent(context, ActivityVipHistory.class);
    context.startActivity(intent);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_history);
    initView();
    initData();
  }

  private void initData() {
    mListView.queryNewList();
  }

  private void initView() {
    findViewById(R.id.btn_back).setOnClickListener(this);
    FrameLayout layoutList = findViewById(R.id.layout_list);

    // The list is created here rather than inflated, then enabled for refresh and added to the
    // frame before initData queries it.
    mListView = new MyListView(this);
    mListView.setEnableRefresh(true);
    layoutList.addView(mListView);

    // Dims the back button at night with an alpha taken from a string resource; no title is set
    // here, unlike the gift screen that shares this layout.
    if (PreceptsApplication.getNightMode()) {
      String controlAlpha = getResources().getString(R.string.control_alpha);
      float alpha = Float.parseFloat(controlAlpha);
      findViewById(R.id.btn_back).setAlpha(alpha);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_back) {
      finish();
    }
  }

  private class MyListView extends ZqNextRefreshGroupList<String, VipHistoryInfo> {

    public MyListView(Context context) {
      super(context);
    }

    @Override
    protected String getParentData(VipHistoryInfo data, int position) {
      // Groups by month, so createdAt needs at least seven characters; yyyy-MM-dd turns into
      // yyyy年MM月 once the hyphen is swapped and the month character is added.
      String created = data.createdAt.substring(0, "yyyy-MM".length());
      return created.replace("-", "年") + "月";
    }

    @Override
    protected View getItemView(VipHistoryInfo data, View convertView, boolean selected,
                               boolean actived) {
      VipHistoryItemView view;
      // Reuses the offered row when there is one, casting it back, and refills it from data in
      // either case.
      if (convertView == null) {
        view = new VipHistoryItemView(mContext);
      } else {
        view = (VipHistoryItemView) convertView;
      }
      view.update(data);
      return view;
    }

    @Override
    protected View getParentView(String parentData, View convertView) {
      TextView tv;
      if (convertView == null) {
        tv = new TextView(mContext);
        tv.setPadding(UIutil.dip2px(15), UIutil.dip2px(5), 0, UIutil.dip2px(5));
        // Background is chosen only on creation: the gray resource in day mode and opaque black in
        // night mode.
        if (!PreceptsApplication.getNightMode()) {
          tv.setBackgroundColor(getResources().getColor(R.color.bkg_gray));
        } else {
          tv.setBackgroundColor(Color.parseColor("#ff000000"));
        }
      } else {
        tv = (TextView) convertView;
      }
      // Header text is reassigned on each call, since a recycled header may carry a different
      // month.
      tv.setText(parentData);
      return tv;
    }

    @Override
    protected String getQueryUrl() {
      return "https://api.app.example/history/v2/service?";
    }
  }
}
