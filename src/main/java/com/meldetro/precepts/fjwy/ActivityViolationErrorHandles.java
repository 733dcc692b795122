/*
 * Lists violation handles of the error type in a paged refresh list, which is built in code and
 * placed into the content frame. The list subclass supplies ZqRefreshList with the URLs for the
 * first page and for older pages, each item's id, JSON parsing and the row view. initView sets the
 * title, dims the back button in night mode, then adds the list and starts the first query.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.view.ViolationAllHandleItem;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityViolationErrorHandles extends BasicActivity {
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.fragment_container)
    FrameLayout mLayoutContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String mUid;

    /**
     * Opens the screen with no extras and no role check.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityViolationErrorHandles.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_all_handles);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mTvTitle.setText("所有误判");

        if (PreceptsApplication.getNightMode()) {
            // The alpha comes from a string resource parsed as a float.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        AllHandleRefrehList list = new AllHandleRefrehList(this);
        list.hideDivider();

        mLayoutContent.addView(list);
        // Queried after it is added to the frame, so the first page loads into a list that is
        // already on screen.
        list.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private class AllHandleRefrehList extends ZqRefreshList<ViolationHandle> {

        public AllHandleRefrehList(@NonNull Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // First page is requested with lastid 0 and the error type. The parameters are
            // appended straight to the base URL with no separator, so that URL must already end
            // where a parameter can follow.
            return UrlConstants.getViolationHandleListUrl() + "lastid=0&type=error";
        }

        @Override
        protected String getQueryOldUrl(ViolationHandle info) {
            // Older pages are keyed by the given item's id; for example, an item with id 57
            // produces type=error&lastid=57.
            return UrlConstants.getViolationHandleListUrl() + "type=error&lastid=" + info.id;
        }

        @Override
        protected int getInfoID(ViolationHandle info) {
            // The handle's id serves as the list's key for that item.
            return info.id;
        }

        @Override
        protected List<ViolationHandle> parseResult(String jsonDatas) {
            // Any parse exception is logged and null is returned instead of a list.
            List<ViolationHandle> list = null;
            try {
                list = JSON.parseArray(jsonDatas, ViolationHandle.class);
            } catch (Exception e) {
                Log.e("ActivityViolationErrorHandles", "Failed to parse violation handle list", e);
            }
            return list;
        }

        @Override
        protected View getItemView(int index, ViolationHandle violationHandle, View v) {
            ViolationAllHandleItem item;
            // A row is created only when no view is offered for reuse; an offered view is assumed
            // to be a row made here and is cast back.
            if (v == null) {
                item = new ViolationAllHandleItem(ActivityViolationErrorHandles.this);
            } else {
                item = (ViolationAllHandleItem) v;
            }
            item.update(violationHandle);
            return item;
        }
    }
}
