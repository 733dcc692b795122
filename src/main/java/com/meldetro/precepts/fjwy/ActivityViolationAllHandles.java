/*
 * Lists all violation handles in a paging ZqRefreshList placed inside the frame container.
 * initView dims the back button in night mode, adds the list and asks it for the newest page. The
 * inner list supplies the newest-page and older-page URLs, the id each item is keyed by, JSON
 * parsing into ViolationHandle objects and the item views, creating or reusing
 * ViolationAllHandleItem.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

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

public class ActivityViolationAllHandles extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.fragment_container)
    FrameLayout mLayoutContent;

    private String mUid;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityViolationAllHandles.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_all_handles);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            Resources r = getResources();
            float alpha_control = Float.parseFloat(r.getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha_control);
        }

        // The list is added to the container before queryNewList, so the first page loads into a
        // view already on screen.
        AllHandleRefrehList refreshList = new AllHandleRefrehList(this);
        refreshList.hideDivider();
        mLayoutContent.addView(refreshList);
        refreshList.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Paging list for the "all" handle type; the older-page request is keyed by the id of an item
     * the list passes in.
     */
    private class AllHandleRefrehList extends ZqRefreshList<ViolationHandle> {

        public AllHandleRefrehList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // Parameters are appended with no separator, so the query string depends on how the
            // URL from getViolationHandleListUrl ends; lastid=0 asks for the newest page.
            return UrlConstants.getViolationHandleListUrl() + "lastid=0&type=all";
        }

        @Override
        protected String getQueryOldUrl(ViolationHandle old) {
            // Older pages continue from the given item, for example old.id 57 gives
            // "type=all&lastid=57".
            return UrlConstants.getViolationHandleListUrl() + "type=all&lastid=" + old.id;
        }

        @Override
        protected int getInfoID(ViolationHandle object) {
            return object.id;
        }

        @Override
        protected List<ViolationHandle> parseResult(String response) {
            List<ViolationHandle> list = null;
            try {
                list = JSON.parseArray(response, ViolationHandle.class);
            } catch (Exception e) {

            }
            return list;
        }

        @Override
        protected View getItemView(int position, ViolationHandle object, View convertView) {
            ViolationAllHandleItem item;
            if (convertView == null)
                item = new ViolationAllHandleItem(ActivityViolationAllHandles.this);
            else
                item = (ViolationAllHandleItem) convertView;

            item.update(object);
            return item;
        }
    }
}
