/*
 * Lists the theme browse history held by ThemeBrowseRecordManager and opens a theme's detail page
 * when a row is tapped. It also lets the user clear every record after confirming in a dialog. The
 * adapter copies the manager's list into mRecordList in onResume and after clearing, so the screen
 * changes only when refreshData runs.
 */
package com.meldetro.precepts.browseRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.browseRecord.ThemeBrowseRecordManager.ThemeBrowseRecord;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 * 
 */
public class ActivityBrowseRecord extends BasicActivity implements View.OnClickListener {
    
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * The adapter's own copy of the records, filled by refreshData rather than sharing the
     * manager's list.
     */
    private List<ThemeBrowseRecord> mRecordList;
    
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActivityBrowseRecord.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_record);
        initView();
        initData();
    }
    
    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_browse_record);
        
        // In night mode the back button is dimmed by an alpha value read from a string resource
        // and parsed as a float.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }
    }
    
    private void initData() {
        mRecordList = new ArrayList<>();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, so visits made from a detail page opened here
        // appear, and getRecordList drops expired records first.
        mAdapter.refreshData();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            
        } else if (id == R.id.tv_clear) {
            // Counts the row views currently laid out in the list; when there are none, a toast
            // replaces the dialog.
            if (mListView.getChildCount() == 0) {
                ToastHelper.showToast("暂无记录");
                return;
            }
            
            showClearDialog();
        }
    }
    
    private void showClearDialog() {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setMsg("\n您确定要删除所有的浏览历史？\n");
        dialog.setBtnOKText("确定");
        dialog.setBtnCancelText("取消");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the manager's list and saves it, which deletes the stored file;
                // the refresh then empties the screen.
                ThemeBrowseRecordManager.getInstance().clearRecord();
                mAdapter.refreshData();
            }
        });
        dialog.show();
    }
    
    private class MyAdapter extends BaseAdapter {
        
        /**
         * Copies the manager's list instead of keeping a reference, so later changes in the
         * manager stay off screen until the next refresh.
         */
        private void refreshData() {
            mRecordList.clear();
            mRecordList.addAll(ThemeBrowseRecordManager.getInstance().getRecordList());
            notifyDataSetChanged();
        }
        
        
        @Override
        public int getCount() {
            return mRecordList.size();
        }

        @Override
        public ThemeBrowseRecord getItem(int position) {
            return mRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ThemeBrowseRecord browseRecord = getItem(position);
            
            LayoutBrowseRecord layout = null;
            // Recycled rows can be cast to LayoutBrowseRecord because this adapter creates no
            // other view type.
            if (convertView == null) {
                layout = new LayoutBrowseRecord(ActivityBrowseRecord.this);
                convertView = layout;
            } else {
                layout = (LayoutBrowseRecord) convertView;
            }
            
            layout.updateUI(browseRecord);
            // Set again on every bind, so a recycled row opens the record it shows now, not the
            // one it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityThemeDetail.startActivity(ActivityBrowseRecord.this, browseRecord.tid);
                }
            });
            
            return convertView;
        }
    }

}
