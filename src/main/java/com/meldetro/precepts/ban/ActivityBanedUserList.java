/*
 * Screen listing the users the logged-in user has banned. It follows the same pattern as the
 * banned-thread screen: a paging refresh list fed by BanManager URLs, fastjson and
 * BanedUserItemView rows, registered for ban events while alive. User events keep it in step: an
 * unban removes the row keyed by uid, and a ban triggers a fresh query.
 */
package com.meldetro.precepts.ban;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

/**
 * 已屏蔽的用户列表
 */
public class ActivityBanedUserList extends BasicActivity implements BanManager.OnBanOperateListener {
    private MyListView mListView;

    public static void startActivity(Context context) {
        // Returns without opening the screen when check2Login reports no login.
        if (!AppModeManager.getInstance().check2Login(context))
            return;
        Intent intent = new Intent(context, ActivityBanedUserList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baned_list);
        initView();
        BanManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the singleton manager stops holding and calling
        // this activity.
        BanManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            String strAlpha = getResources().getString(R.string.control_alpha);
            float fAlpha = Float.parseFloat(strAlpha);
            findViewById(R.id.btn_back).setAlpha(fAlpha);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBanedUserList.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("屏蔽用户");
        FrameLayout layout = (FrameLayout) findViewById(R.id.layout_baned_list);

        mListView = new MyListView(this);
        mListView.setEnableRefresh(true);
        layout.addView(mListView);

        mListView.queryNewList();
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // Only operate types 1 and 2 pass; thread events are ignored.
        if (!BanManager.isOperateUser(operateType))
            return;

        if (operateType == BanManager.OPERATE_TYPE_UNBAN_USER) {
            // The uid is used unchanged because getInfoID returns info.uid, so both keys have the
            // same form.
            mListView.removeItem(uid);
        } else {
            // A ban event has no avatar or nickname for a new row, so the list is queried again.
            mListView.queryNewList();
        }
    }

    private class MyListView extends ZqPageRefreshList<BanedUserInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            return BanManager.getInstance().getMyBanedUserListUrl(page);
        }

        @Override
        protected String getInfoID(BanedUserInfo info) {
            return info.uid;
        }

        @Override
        protected List<BanedUserInfo> parseResult(String json) {
            // Left null if parsing fails; the error is only printed.
            List<BanedUserInfo> array = null;
            try {
                array = JSON.parseArray(json, BanedUserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }

        @Override
        protected View getItemView(BanedUserInfo info, View oldView) {
            BanedUserItemView tlIv = null;
            // A recycled oldView is cast to BanedUserItemView, so views handed back here must have
            // come from this method.
            if (oldView == null) {
                tlIv = new BanedUserItemView(ActivityBanedUserList.this);
            } else {
                tlIv = (BanedUserItemView) oldView;
            }
            tlIv.update(info);
            return tlIv;
        }
    }
}
