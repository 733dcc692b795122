/*
 * Shows the signed-in user's conversation list. It is paged from IMDataManager by update time and
 * kept current through IMDataManager conversation callbacks and BanManager ban events.
 * mConversationList holds the displayed order that the adapter reads. mImConversationMap indexes
 * entries by uid and keeps banned entries so that an unban can restore them. After each page
 * loads, the server is asked which of those uids were deleted, and any it names are removed
 * locally and from the store. onCreateView sets up all state before the first load and the
 * registrations, and onDestroy unregisters both listeners.
 */
package com.meldetro.precepts.im;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.im.util.IMPollingManager;
import com.meldetro.precepts.im.view.ImConversationItemView;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ListViewGetMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentChat extends BasicFragment implements IMDataManager.ConvCallBack, ListViewGetMore.CallBack, BanManager.OnBanOperateListener {
    /**
     * Display order: new or updated conversations go to the front, loaded pages and unbanned
     * entries go to the end.
     */
    private List<ImConversation> mConversationList;
    /**
     * Keyed by uid. It can hold entries that are not in the displayed list, such as conversations
     * of banned users.
     */
    private Map<String, ImConversation> mImConversationMap;
    /**
     * Every uid ever sent to the deleted-ids check; a uid returned by the server counts only if it
     * is in here. It is never cleared.
     */
    private List<String> mCheckDelUidList;
    /**
     * Paging cursor holding the updateTime of the last loaded item; it starts at 0, and that 0 is
     * what the first load passes.
     */
    private long mLastUpdateTime;
    private String mMySex;
    private String mMyUid;

    private Activity mActivity;
    private View mContentView;
    private ListViewGetMore mListView;

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The adapter reads mConversationList directly, so every change to the list must be
            // followed by notifyDataSetChanged.
            return mConversationList.size();
        }

        @Override
        public ImConversation getItem(int i) {
            return mConversationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            ImConversationItemView itemView;
            // A recycled row view is reused and rebound; a new item view is created only when none
            // is offered.
            if (convertView == null) {
                itemView = new ImConversationItemView(getContext());
            } else {
                itemView = (ImConversationItemView) convertView;
            }
            ImConversation itemData = getItem(pos);
            if (itemData != null) {
                itemView.update(itemData);
            }
            return itemView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_message_chat, container, false);
        // The collections are created before loadMore and the callback registrations, because
        // every handler reads them.
        mConversationList = new ArrayList<>();
        mImConversationMap = new HashMap<>();
        mCheckDelUidList = new ArrayList<>();
        mMyUid = UserDaoManager.getMyUid();
        mMySex = UserDaoManager.getMySex();
        initView();
        // The first page is loaded synchronously while the view is being created.
        loadMore();
        IMDataManager.getInstance().registerConvCallBack(this);
        BanManager.getInstance().registerListener(this);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        BanManager.getInstance().unRegisterListener(this);
        IMDataManager.getInstance().unregisterConvCallBack(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen cancels chat notifications and rebinds the rows.
        NotifyManager.getInstance().cancelChatNotify();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        IMPollingManager.getInstance().checkEnable();
    }

    private void initView() {
        mListView = mContentView.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mContentView.findViewById(R.id.tv_empty));
        mListView.setCallBack(this);
    }

    private void loadMore() {
        // Loads the page after the cursor; the last item's updateTime becomes the next cursor. For
        // example, a page ending at updateTime 5000 makes the next call pass 5000. An empty or
        // null page ends paging through onNoMore.
        List<ImConversation> data = IMDataManager.getInstance().loadConversationList(mMyUid, mMySex, mLastUpdateTime);
        if (data != null && !data.isEmpty()) {
            mLastUpdateTime = data.get(data.size() - 1).updateTime;
            for (ImConversation c : data) {
                mImConversationMap.put(c.uid, c);
            }
            mConversationList.addAll(data);
            BanManager.getInstance().banedList(mConversationList);
            mAdapter.notifyDataSetChanged();
            mListView.onGetMoreSuccess();
            // Only the newly loaded page is sent for the deleted check, not the whole list.
            queryDeleted(data);
        } else {
            mListView.onNoMore();
        }
    }

    @Override
    public void onGetMore() {
        loadMore();
    }

    private void queryDeleted(List<ImConversation> convList) {
        // Builds a POST request with one "uids[]" parameter per conversation, and records each uid
        // as one that was asked about.
        Http.Request request = Http.url(UrlConstants.getCheckDelIdsUrl()).setMethod(Http.POST);
        for (ImConversation c : convList) {
            String uid = c.uid;
            request.add("uids[]", uid);
            mCheckDelUidList.add(uid);
        }
        // Runs when the response arrives; a response with no data changes nothing.
        request.enqueue(result -> {
            if (TextUtils.isEmpty(result.data)) {
                return;
            }
            List<String> delUidList = new ArrayList<>();
            try {
                JSONObject json = JSONObject.parseObject(result.data);
                String delUids = json.getString("del_uids");
                if (!TextUtils.isEmpty(delUids)) {
                    // Keeps only uids that this fragment asked about. For example, if the server
                    // returns [a, x] after [a, b] was sent, only a is deleted.
                    List<String> all = JSONObject.parseArray(delUids, String.class);
                    for (String uid : all) {
                        if (mCheckDelUidList.contains(uid)) {
                            delUidList.add(uid);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is reported to Bugly; delConvByUids still runs on whatever was
                // collected, which may be an empty list that it returns on at once.
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            delConvByUids(delUidList);
        });
    }

    private void delConvByUids(List<String> delUids) {
        if (delUids == null || delUids.isEmpty()) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException, and each match
        // is also deleted from IMDataManager's store.
        Iterator<ImConversation> it = mConversationList.iterator();
        while (it.hasNext()) {
            ImConversation conv = it.next();
            if (delUids.contains(conv.uid)) {
                IMDataManager.getInstance().deleteConversation(mMyUid, mMySex, conv.uid);
                it.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onAddOrUpdateConversation(String uid) {
        // A conversation with a banned user is never added back here.
        if (BanManager.getInstance().isMyBanedUser(uid)) {
            return;
        }
        ImConversation old = mImConversationMap.get(uid);
        if (old != null) {
            // The old entry is removed first so the uid appears only once and moves to the top. If
            // the store then has no data, the row stays removed while the map keeps the old entry.
            mConversationList.remove(old);
        }
        ImConversation newData = IMDataManager.getInstance().getConversationByUid(mMyUid, mMySex, uid);
        if (newData == null) {
            return;
        }
        mImConversationMap.put(uid, newData);
        mConversationList.add(0, newData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddNewConv(String uid) {
        onAddOrUpdateConversation(uid);
    }

    @Override
    public void onUpdateConv(String uid) {
        onAddOrUpdateConversation(uid);
    }

    @Override
    public void onDeleteConv(String uid) {
        // An unknown uid is ignored; otherwise the entry is removed from both the list and the
        // map.
        ImConversation old = mImConversationMap.get(uid);
        if (old == null) {
            return;
        }
        mConversationList.remove(old);
        mImConversationMap.remove(uid);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstItemInvisible() {

    }

    @Override
    public void onRefreshConvInfo(String uid) {
        if (BanManager.getInstance().isMyBanedUser(uid)) {
            return;
        }
        ImConversation conversation = mImConversationMap.get(uid);
        if (conversation == null) {
            return;
        }
        // Clears the unread count and copies the nickname, avatar and admin flag onto the cached
        // object in place, so the list order does not change.
        conversation.newNum = 0;
        ImConversation newData = IMDataManager.getInstance().getConversationByUid(mMyUid, mMySex, uid);
        if (newData != null) {
            conversation.setNickname(newData.nickname);
            conversation.setAvatar(newData.avatar);
            conversation.setIsAdmin(newData.is_admin);
        }

        // Only the visible row for this uid is redrawn, and the loop stops at the first match;
        // rows that are off screen pick up the change when getView rebinds them.
        for (int i = 0; i < mListView.getChildCount(); ++i) {
            View child = mListView.getChildAt(i);
            if (child instanceof ImConversationItemView) {
                String convUid = conversation.uid;
                ImConversationItemView convItemView = (ImConversationItemView) child;
                if (convUid.equals(convItemView.getConvUid())) {
                    convItemView.updateUI();
                    return;
                }
            }
        }
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // 1: user banned, 2: user unbanned
        if (operateType == BanManager.OPERATE_TYPE_BAN_USER) {
            // The entry stays in mImConversationMap so an unban can restore it.
            ImConversation conversation = mImConversationMap.get(uid);
            // The uid must be known and still listed; a repeated ban event changes nothing.
            if (conversation == null) {
                return;
            }
            if (!mConversationList.contains(conversation)) {
                return;
            }
            mConversationList.remove(conversation);
            mAdapter.notifyDataSetChanged();
        } else if (operateType == BanManager.OPERATE_TYPE_UNBAN_USER) {
            // The restored conversation is appended at the end, not put back at its former
            // position; it is skipped if the uid is unknown or already listed.
            ImConversation conversation = mImConversationMap.get(uid);
            if (conversation == null) {
                return;
            }
            if (mConversationList.contains(conversation)) {
                return;
            }
            mConversationList.add(conversation);
            mAdapter.notifyDataSetChanged();
        }
    }
}
