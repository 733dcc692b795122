/*
 * Lists the user accounts that the server links to one device. startActivityByDevUUID passes a
 * device id, an id type and a device string as intent extras. onCreate reads them back and adds a
 * MyListView, which builds its query URL from those three values and parses the JSON reply into
 * ZqUserInfo rows. Each row shows an avatar, a nickname and a signature, and tapping it opens that
 * user's home page. A broadcast receiver, alive between onCreate and onDestroy, repeats the query
 * when either of two device-related actions is broadcast.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ZqUserInfo;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 用来显示一个设备里的所有账号
 */
public class ActivityDeviceAccountList extends BasicActivity {

    private static final String TAG = "ActivityUserDeviceList";
    private MyListView mListView;
    /**
     * Device id, id type and device string come from the launching intent and are used only to
     * build the query URL.
     */
    private String mDevID;
    private String mDevice;
    private int mIDType;
    private static final String EXTRA_PARAM_DEV_ID = "extra_param_dev_id";
    private static final String EXTRA_PARAM_ID_TYPE = "extra_param_id_type";
    private static final String EXTRA_PARAM_DEVICE = "extra_param_device";

    /**
     * Stores the three values under the same extra keys that onCreate reads back.
     */
    public static void startActivityByDevUUID(Context context, String devUUID, int idType, String device) {
        Intent intent = new Intent(context, ActivityDeviceAccountList.class);
        intent.putExtra(EXTRA_PARAM_DEV_ID, devUUID);
        intent.putExtra(EXTRA_PARAM_ID_TYPE, idType);
        intent.putExtra(EXTRA_PARAM_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDevID =  getIntent().getStringExtra(EXTRA_PARAM_DEV_ID);
        // A missing id type extra falls back to 1.
        mIDType =  getIntent().getIntExtra(EXTRA_PARAM_ID_TYPE, 1);
        mDevice =  getIntent().getStringExtra(EXTRA_PARAM_DEVICE);

        setContentView(R.layout.activity_user_device_list);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);

        // Fetching more is disabled before the list is attached, and the first query is issued
        // right after it is added to the layout.
        mListView = new MyListView(this);
        mListView.setDisableGetMore();
        root.addView(mListView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.queryNewList();

        // Registered here and unregistered in onDestroy, so the receiver is active only while the
        // activity exists.
        registerReceiver();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_unable_user_device_uuid2_success");
        intentFilter.addAction("com.meldetro.precepts.action_remove_unable_user_device_uuid2_success");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Created when the activity object is constructed, so it already exists when registerReceiver
     * runs in onCreate.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions re-query the whole list from the server.
            if (intent.getAction().equals("com.meldetro.precepts.action_unable_user_device_uuid2_success")
                    || intent.getAction().equals("com.meldetro.precepts.action_remove_unable_user_device_uuid2_success")) {
                mListView.queryNewList();
            }
        }
    };

    private class MyListView extends ZqRefreshList<ZqUserInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // dev_id and id_type are added as they are, while the device string is percent-encoded
            // with UTF-8 before being added.
            String url = "https://api.app.example/forum/admin/getUsersByDeviceID?";
            url = UrlUtil.addParams(url, "dev_id", mDevID);
            url = UrlUtil.addParams(url, "id_type", mIDType+"");
            try {
                url = UrlUtil.addParams(url, "device", URLEncoder.encode(mDevice, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected String getQueryOldUrl(ZqUserInfo oldestItem) {
            return null;
        }

        @Override
        protected List<ZqUserInfo> parseResult(String resultData) {
            // A parse exception is swallowed, and null is returned in place of the list.
            List<ZqUserInfo> list = null;
            try {
                list = JSON.parseArray(resultData, ZqUserInfo.class);
            } catch(Exception e) {}
            return list;
        }

        @Override
        protected int getInfoID(ZqUserInfo item) {
            return 0;
        }

        @Override
        protected View getItemView(int position, final ZqUserInfo userInfo, View convertView) {
            Holder holder;
            // Row views are reused. A new one is inflated only when none is offered, and its three
            // child views are cached in a Holder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(ActivityDeviceAccountList.this, R.layout.layout_user_item, null);
                holder = new Holder();
                holder.mImgAvator = (UserAvatarDecorationView) convertView.findViewById(R.id.img_user_head);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(userInfo));
            holder.tv_nickname.setText(userInfo.nickname);
            holder.tv_sign.setText(userInfo.sign);

            // The listener is replaced on every bind, so a reused row opens the home page of the
            // user it now shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUserHomePage.startActivity(ActivityDeviceAccountList.this, userInfo.id);
                }
            });
            return convertView;
        }
    }

    private class Holder {
        public UserAvatarDecorationView mImgAvator;
        public TextView tv_nickname;
        public TextView tv_sign;
    }

}
