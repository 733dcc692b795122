/*
 * Shows the devices recorded for one user, identified by the unid passed in the launching intent,
 * as a refreshable list. From each row an admin can open the accounts tied to either device id,
 * ban the second id, or lift that ban. onCreate reads the unid, builds MyListView with paging off
 * and runs the first query. MyListView builds the request URL from mUnid, parses the JSON array
 * into DeviceInfo rows and binds each row's text and buttons. Ban and unban run in dialogs, and
 * the list reloads when either success broadcast reaches mReceiver, which onCreate registers and
 * onDestroy unregisters.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogConfirmUnableDevice;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class ActivityUserDeviceList extends BasicActivity {
    private static final String TAG = "ActivityUserDeviceList";
    /**
     * Key under which startActivity stores the unid and onCreate reads it back; the two must use
     * the same key.
     */
    private static final String EXTRA_PARAM_UNID = "extra_param_unid";

    /**
     * Comes from the intent extra and is sent as the unid query parameter; it is 0 when the extra
     * is absent.
     */
    private int     mUnid;
    private MyListView mListView;
    /**
     * Launch helper that puts the unid under EXTRA_PARAM_UNID, so the key matches what onCreate
     * reads.
     */
    public static void startActivity(Context context, int unid) {
        Intent intent = new Intent(context, ActivityUserDeviceList.class);
        intent.putExtra(EXTRA_PARAM_UNID, unid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnid = getIntent().getIntExtra(EXTRA_PARAM_UNID, 0);
        setContentView(R.layout.activity_user_device_list);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);

        mListView = new MyListView(this);
        // Paging is off, which fits getQueryOldUrl returning null: the whole device list comes
        // from a single request.
        mListView.setDisableGetMore();
        root.addView(mListView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Initial load; later reloads come only from mReceiver.
        mListView.queryNewList();
        // The receiver calls mListView.queryNewList(), so it is registered only after mListView
        // exists.
        registerReceiver();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both actions must match the strings compared in mReceiver, or a finished ban or unban will
     * not refresh the list.
     */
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
        // Pairs with the registration in onCreate so the receiver is not left attached to a
        // destroyed activity.
        unregisterReceiver();
    }
    /**
     * Field names match the JSON keys because fastjson maps by name; renaming a field leaves it
     * unset after parsing.
     */
    private static class DeviceInfo {
        public String device;
        public String device_uuid;
        public String device_uuid2;
        public String create_time;
        public String update_time;
        /**
         * Null when the response has no ban record; getItemView uses this null check to choose
         * which uuid2 buttons appear.
         */
        public unableInfo device_uuid2_unable;
        static class unableInfo {
            public String device;
            public String reason;
            public String ctime;
            /**
             * 0 is labelled as still banned, and any other value as revoked.
             */
            public int delete;
        }
    }

    private class MyListView extends ZqRefreshList<DeviceInfo> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // UrlUtil.addParams appends unid to this base, so mUnid 0 still sends unid=0.
            String url = "https://apio.app-host.example/forum/admin/getUserDevices?";
            url = UrlUtil.addParams(url, "unid", mUnid + "");
            return url;
        }

        @Override
        protected String getQueryOldUrl(DeviceInfo lastInfo) {
            // Null means there is no older page to request.
            return null;
        }

        /**
         * Malformed JSON returns null instead of throwing out of the list.
         */
        @Override
        protected List<DeviceInfo> parseResult(String res) {
            List<DeviceInfo> list;
            try {
                list = JSON.parseArray(res, DeviceInfo.class);
            } catch (Exception e) {
                list = null;
            }
            return list;
        }

        @Override
        protected int getInfoID(DeviceInfo deviceInfo) {
            return 0;
        }

        @Override
        protected View getItemView(int position, DeviceInfo info, View itemView) {
            // Recycled rows keep their Holder in the view tag, so the findViewById lookups run
            // only when a row is first inflated.
            Holder holder;
            if (itemView == null) {
                itemView = View.inflate(ActivityUserDeviceList.this,
                        R.layout.layout_device_item, null);
                holder = new Holder();
                holder.tv_info = (TextView) itemView.findViewById(R.id.tv_info);
                holder.tv_view_device_uuid1 = (TextView)
                        itemView.findViewById(R.id.tv_view_device_uuid1);
                holder.tv_view_device_uuid2 = (TextView)
                        itemView.findViewById(R.id.tv_view_device_uuid2);
                holder.tv_unable_device_uuid2 = (TextView)
                        itemView.findViewById(R.id.tv_unable_device_uuid2);
                holder.tv_remove_unable_device_uuid2 = (TextView)
                        itemView.findViewById(R.id.tv_remove_unable_device_uuid2);
                itemView.setTag(holder);
            } else {
                holder = (Holder) itemView.getTag();
            }

            StringBuffer sb = new StringBuffer();
            sb.append(info.device);
            sb.append("\n创建时间：" + info.create_time);
            sb.append("\n更新时间：" + info.update_time);
            sb.append("\nuuid1：" + info.device_uuid);
            sb.append("\nuuid2：" + info.device_uuid2);
            // First pass at button visibility; the uuid2 check below can override it. Example: a
            // record with delete=1 and a non-empty device_uuid2 first hides the ban button, then
            // shows it again because delete != 0, while the remove button stays visible.
            if (info.device_uuid2_unable != null) {
                sb.append("\n\n设备封禁信息：\n");
                sb.append("  " + info.device_uuid2_unable.device);
                sb.append("  " + info.device_uuid2_unable.reason);
                sb.append("  " + info.device_uuid2_unable.ctime);
                sb.append("  " + (info.device_uuid2_unable.delete == 0 ? "封禁中" : "已撤销"));
                holder.tv_remove_unable_device_uuid2.setVisibility(View.VISIBLE);
                holder.tv_unable_device_uuid2.setVisibility(View.GONE);
            } else {
                holder.tv_remove_unable_device_uuid2.setVisibility(View.GONE);
                holder.tv_unable_device_uuid2.setVisibility(View.VISIBLE);
            }

            holder.tv_info.setText(sb.toString());
            // Listeners are reset on every bind because the row may be recycled, and each listener
            // captures the info of the current position.
            holder.tv_view_device_uuid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes device_uuid with 1; the uuid2 button below passes device_uuid2 with
                    // 2.
                    ActivityDeviceAccountList.startActivityByDevUUID(
                            ActivityUserDeviceList.this, info.device_uuid, 1, info.device);
                }
            });

            // Runs after the record check. Both uuid2 buttons hide when device_uuid2 is empty;
            // otherwise view shows, and unable shows unless the device is still banned.
            if (TextUtils.isEmpty(info.device_uuid2)) {
                holder.tv_view_device_uuid2.setVisibility(View.GONE);
                holder.tv_unable_device_uuid2.setVisibility(View.GONE);
            } else {
                holder.tv_view_device_uuid2.setVisibility(View.VISIBLE);
                holder.tv_unable_device_uuid2.setVisibility(info.device_uuid2_unable == null
                        || info.device_uuid2_unable.delete != 0 ? View.VISIBLE : View.GONE);
            }

            holder.tv_view_device_uuid2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDeviceAccountList.startActivityByDevUUID(
                            ActivityUserDeviceList.this, info.device_uuid2, 2, info.device);
                }
            });

            holder.tv_unable_device_uuid2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only starts the ban; the list refreshes from the success
                    // broadcast, not from here.
                    DialogConfirmUnableDevice dialog = new DialogConfirmUnableDevice(
                            ActivityUserDeviceList.this, info.device, info.device_uuid2);
                    dialog.show();
                }
            });

            holder.tv_remove_unable_device_uuid2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTwoButton dlg = new DialogTwoButton(ActivityUserDeviceList.this);
                    dlg.setMsg("是否移除封禁设备id2？");
                    dlg.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only on OK; the row updates when the remove success action
                            // reaches mReceiver.
                            ForumAdminController.removeUnableDeviceUUID2(
                                    info.device_uuid2, info.device);
                        }
                    });
                    dlg.show();
                }
            });
            return itemView;
        }

        private class Holder {
            public TextView tv_info;
            public TextView tv_view_device_uuid1;
            public TextView tv_view_device_uuid2;
            public TextView tv_unable_device_uuid2;
            public TextView tv_remove_unable_device_uuid2;
        }
    }

    /**
     * Either success action reloads the whole list from the first page through queryNewList.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.meldetro.precepts.action_unable_user_device_uuid2_success")
                    || action.equals("com.meldetro.precepts.action_remove_unable_user_device_uuid2_success")) {
                mListView.queryNewList();
            }
        }
    };
}
