/*
 * Shows logs of moved threads in a paged refresh list, for admins and volunteers only. The inner
 * list subclass builds first-page and older-page URLs from the move-thread log endpoint, keys
 * items by id, parses JSON into ViolationMoveThreadInfo and reuses row views. initView dims the
 * back button in night mode, adds the list to the content frame and runs the first query.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationMoveThreadInfo;
import com.meldetro.precepts.fjwy.view.ViolationMoveThreadItem;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityViolationMoveThreads extends BasicActivity {
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.layout_content)
    FrameLayout mLayoutContent;

    /**
     * The list created in initView, which is both the displayed view and the object that runs the
     * queries.
     */
    private MoveThreadRefreshList mRefreshList;

    public static void startActivity(Context context) {
        // Returns silently for users who are neither admin nor volunteer.
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        Intent intent = new Intent(context, ActivityViolationMoveThreads.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_move_threads);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            // The alpha comes from a string resource parsed as a float.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        mRefreshList = new MoveThreadRefreshList(this);
        mRefreshList.hideDivider();

        mLayoutContent.addView(mRefreshList);
        mRefreshList.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private class MoveThreadRefreshList extends ZqRefreshList<ViolationMoveThreadInfo> {

        public MoveThreadRefreshList(@NonNull Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // lastid 0 requests the first page; the parameter is appended directly to the base URL
            // string.
            return UrlConstants.getViolationMoveThreadLogsUrl() + "lastid=0";
        }

        @Override
        protected String getQueryOldUrl(ViolationMoveThreadInfo info) {
            // Older pages pass the given item's id; for example, id 120 gives lastid=120.
            return UrlConstants.getViolationMoveThreadLogsUrl() + "lastid=" + info.id;
        }

        @Override
        protected int getInfoID(ViolationMoveThreadInfo info) {
            return info.id;
        }

        @Override
        protected List<ViolationMoveThreadInfo> parseResult(String jsonDatas) {
            // If parsing fails, list stays null and null is returned with the exception discarded.
            List<ViolationMoveThreadInfo> list = null;
            try {
                list = JSON.parseArray(jsonDatas, ViolationMoveThreadInfo.class);
            } catch (Exception e) {

            }
            return list;
        }

        @Override
        protected View getItemView(int index, ViolationMoveThreadInfo info, View v) {
            ViolationMoveThreadItem item;
            // A row is created only when no view is offered for reuse; an offered view is cast
            // back to the row type.
            if (v == null) {
                item = new ViolationMoveThreadItem(ActivityViolationMoveThreads.this);
            } else {
                item = (ViolationMoveThreadItem) v;
            }
            item.update(info);
            return item;
        }
    }
}
