/*
 * Shows the title of the last-read thread for one collection and opens that thread on click. The
 * record is read from CollectionManager each time the view refreshes or is clicked. The view hides
 * itself when it has no collection or no record exists. While attached, it listens for record
 * changes and refreshes when its own collection's record changes.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo.CollectionThreadInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;

/**
 * 集文点击跳转该集中的一篇帖子
 */
public class CollectionReadRecordView extends LinearLayout implements View.OnClickListener, CollectionManager.CollectionRecordListener {
    private TextView tvTitle;
    private CollectionInfo collection = null;
    
    public CollectionReadRecordView(Context context) {
        this(context, null);
    }
    
    public CollectionReadRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CollectionReadRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_collection_read_record_view, this);
        tvTitle = findViewById(R.id.tv_record_title);
        setOnClickListener(this);
        // Starts hidden until a collection with a record is set.
        update(null);
    }
    
    @MainThread
    public void update(@Nullable CollectionInfo collection) {
        this.collection = collection;
        update();
    }
    
    @MainThread
    private void update() {
        if (collection == null) {
            setVisibility(GONE);
            return;
        }
        // Read from the manager each time rather than cached, so display and click both use the
        // current record.
        CollectionThreadInfo info = CollectionManager.getInstance().getRecord(collection.cid);
        if (info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            tvTitle.setText(info.title);
        }
    }

    @Override
    public void onClick(View v) {
        if (collection == null) {
            return;
        }
        CollectionThreadInfo info = CollectionManager.getInstance().getRecord(collection.cid);
        if (info == null) {
            return;
        }
        ActivityThemeDetail.startActivity(getContext(), info.tid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on attach picks up any record changes made while detached and unregistered.
        CollectionManager.getInstance().registerRecord(this);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CollectionManager.getInstance().unregisterRecord(this);
    }

    @Override
    public void onCollectionRecordChanged(int cid, @Nullable CollectionThreadInfo info) {
        // The info argument is ignored; update rereads the manager. Changes for other collections
        // are skipped.
        if (collection != null && collection.cid == cid) {
            update();
        }
    }
}
