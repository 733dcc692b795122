/*
 * Row view for one browse record: it inflates its layout into itself and fills in the title,
 * circle name and relative visit time from a ThemeBrowseRecord.
 */
package com.meldetro.precepts.browseRecord;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.browseRecord.ThemeBrowseRecordManager.ThemeBrowseRecord;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 浏览记录
 * 
 */
public class LayoutBrowseRecord extends RelativeLayout {

    private Context mContext;

    private TextView mTvTitle;
    private TextView mTvGroupName;
    private TextView mTvTimeAgo;
    
    public LayoutBrowseRecord(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_browse_record, this);
        findView();
    }

    private void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mTvTimeAgo = (TextView) findViewById(R.id.tv_time_ago);
    }

    /**
     * The circle name is looked up by gid through CircleManager, and CalendarHelper turns the
     * millisecond visit_time into relative text.
     */
    public void updateUI(ThemeBrowseRecord record) {
        mTvTitle.setText(record.title);
        mTvGroupName.setText(CircleManager.getInstance().getCircleName(record.gid));
        mTvTimeAgo.setText(CalendarHelper.getTimeAgo(record.visit_time));
    }
    
}
