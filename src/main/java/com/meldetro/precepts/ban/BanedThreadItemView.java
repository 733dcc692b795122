/*
 * One row of the banned-thread list. It inflates its layout into itself and shows the bound
 * thread's title and circle name. A tap on the row opens the unban confirmation for the thread it
 * is bound to. The list reuses these rows by calling updateUI with new data.
 */
package com.meldetro.precepts.ban;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;

public class BanedThreadItemView extends RelativeLayout {
    private Context mContext = null;
    private TextView mTvTitle, mTvGroupName;
    private BanedThreadInfo mThreadInfo;

    public BanedThreadItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        View.inflate(c, R.layout.layout_thread_baned_item, this);
        findView();
    }

    private void findView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvGroupName = findViewById(R.id.tv_group_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any updateUI there is no thread, so the tap does nothing.
                if(mThreadInfo == null)
                    return;
                BanDialogUtil.showUnbanThreadDialog(mContext, mThreadInfo.tid);
            }
        });
    }
    
    public void updateUI(BanedThreadInfo threadInfo){
        // A null argument keeps the previous binding, so the row keeps showing and unbanning its
        // old thread.
        if(threadInfo == null)
            return;
        mThreadInfo = threadInfo;
        mTvTitle.setText(threadInfo.title);
        // The circle name is looked up by gid through CircleManager rather than read from the
        // JSON.
        mTvGroupName.setText(CircleManager.getInstance().getCircleName(threadInfo.gid));
    }
}
