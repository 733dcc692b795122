/*
 * Shows a refreshable, paged list of bug reports loaded from a backend admin endpoint, with a back
 * button that closes the screen. onCreate inflates the layout, binds the back button through
 * ButterKnife, then builds the list and adds it to a FrameLayout container before asking it for
 * the first page. The inner list subclass supplies each page URL, parses the JSON reply into
 * BugReportInfo objects, keys items by id and fills rows with BugReportItemView.
 */
package com.meldetro.precepts.bugReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class ActivityBugReport extends BasicActivity {
  @BindView(R.id.btn_back)ImageButton btnBack;

  private MyListView mListView;

  public static void startActivity(Context context) {
    Intent intent = new Intent(context, ActivityBugReport.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bug_report);
    // Binding has to follow setContentView, because it looks for btn_back in the inflated layout.
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    // bug report list
    FrameLayout fl = (FrameLayout)findViewById(R.id.layout_report_list);
    mListView = new MyListView(this);
    mListView.setEnableRefresh(true);
    fl.addView(mListView);
    // The first load is requested only after the list has been attached to its container.
    mListView.queryNewList();
  }

  @OnClick(R.id.btn_back)
  void clickBack() {
    this.finish();
  }

  private class MyListView extends ZqPageRefreshList<BugReportInfo> {
    public MyListView(Context context) {
      super(context);
    }

    @Override
    protected String getQueryUrl(int page) {
      return "https://api.app-backend.example/admin/bug-report?page=" + page;
    }

    @Override
    protected String getInfoID(BugReportInfo info) {
      // Turns the numeric id into a String key, e.g. id 42 becomes "42".
      return "" + info.id;
    }

    @Override
    protected List<BugReportInfo> parseResult(String result) {
      // If parsing throws, this stays null, so a malformed reply yields null rather than an empty
      // list.
      List<BugReportInfo> items = null;
      try {
        items = JSON.parseArray(result, BugReportInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return items;
    }

    @Override
    protected View getItemView(BugReportInfo item, View v) {
      BugReportItemView itemView;
      if (v == null) {
        itemView = new BugReportItemView(ActivityBugReport.this);
      } else {
        // A reused row is cast straight back, so every row passed in here must have been made by
        // this method.
        itemView = (BugReportItemView)v;
      }
      itemView.update(item);
      return itemView;
    }
  }
}
