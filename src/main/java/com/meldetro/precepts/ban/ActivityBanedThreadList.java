/*
 * Screen listing the threads the logged-in user has banned. It is built on a paging refresh list
 * that gets its page URLs from BanManager, parses pages with fastjson and draws rows with
 * BanedThreadItemView. While alive it is registered with the BanManager singleton. An unban event
 * for a thread removes that row locally, and a ban event makes the list query again.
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
 * 已屏蔽的话题列表
 */
public class ActivityBanedThreadList extends BasicActivity implements
        BanManager.OnBanOperateListener{
    private MyListView mListView;
    
    public static void startActivity(Context context){
        // Opens nothing unless check2Login passes, so this screen is only reached by a logged-in
        // user.
        if(!AppModeManager.getInstance().check2Login(context))
            return;
        Intent intent = new Intent(context, ActivityBanedThreadList.class);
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
        // BanManager is a singleton that keeps listeners in a set. Without this removal it would
        // keep referencing a destroyed activity and keep calling it.
        BanManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }

    private void initView() {
        if (PreceptsApplication.getNightMode()) {
            // In night mode the back button is dimmed to an alpha read from a string resource.
            // Float.parseFloat throws if that text is not a number.
            String strAlpha = getResources().getString(R.string.control_alpha);
            float fAlpha = Float.parseFloat(strAlpha);
            findViewById(R.id.btn_back).setAlpha(fAlpha);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBanedThreadList.this.finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("屏蔽主题");
        FrameLayout layout = (FrameLayout)findViewById(R.id.layout_baned_list);
        
        mListView = new MyListView(this);
        mListView.setEnableRefresh(true);
        layout.addView(mListView);
        
        mListView.queryNewList();
    }
    
    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // Only operate types 3 and 4 get past this check, so user events are ignored.
        if(!BanManager.isOpearteThread(operateType))
            return;
        
        if(operateType == BanManager.OPERATE_TYPE_UNBAN_THREAD){
            // The key must match getInfoID's form, the tid turned into a string. For example, tid
            // 42 becomes "42" and finds that row.
            mListView.removeItem(tid+"");
        }else{
            // A ban event carries only the tid, not the title or circle a row needs, so the whole
            // list is fetched again.
            mListView.queryNewList();
        }
    }
    
    private class MyListView extends ZqPageRefreshList<BanedThreadInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            return BanManager.getInstance().getMyBanedThreadListUrl(page);
        }

        @Override
        protected String getInfoID(BanedThreadInfo info) {
            return info.tid+"";
        }

        @Override
        protected List<BanedThreadInfo> parseResult(String json) {
            // Stays null when fastjson cannot parse the page; the exception is only printed.
            List<BanedThreadInfo> array = null;
            try {
                array = JSON.parseArray(json, BanedThreadInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }

        @Override
        protected View getItemView(BanedThreadInfo info, View oldView) {
            BanedThreadItemView tlIv = null;
            if (oldView == null) {
                tlIv = new BanedThreadItemView(ActivityBanedThreadList.this);
            }else{
                tlIv = (BanedThreadItemView)oldView;
            }
            tlIv.updateUI(info);
            return tlIv;
        }
    }
}
