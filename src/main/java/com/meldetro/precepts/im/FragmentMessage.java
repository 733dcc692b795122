/*
 * Shows the current user's conversation list and keeps it in step with push events. On view
 * creation it reads the user's uid and sex, registers as a PushDataManager callback, loads the
 * first page and asks MessagePuller to pull messages. Conversations are held twice, in
 * mConversationList for display order and in mPushConversationMap by conversation id, and each
 * callback looks up or changes both before notifying the adapter. ListViewGetMore asks for further
 * pages, which continue from the update time of the last listed conversation. The callback is
 * unregistered in onDestroy.
 */
package com.meldetro.precepts.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.R;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.manager.push.MessagePuller;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.Message;
import com.meldetro.precepts.manager.push.bean.PushConversation;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ConversationItemView;
import com.meldetro.precepts.ui.widget.ListViewGetMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMessage extends BasicFragment implements PushDataManager.CallBack, ListViewGetMore.CallBack {

    private View mContentView;
    private ListViewGetMore mListView;
    private List<PushConversation> mConversationList;
    /**
     * Same PushConversation instances as the list, keyed by conversation id, so a callback can
     * find an entry to update in place or remove from the list by identity.
     */
    private Map<Long, PushConversation> mPushConversationMap;

    private String mMyUid;
    private String mMySex;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_message_chat, container, false);
        mMyUid = UserDaoManager.getMyUid();
        mMySex = UserDaoManager.getMySex();
        // Both collections are created before the callback is registered and the view is built,
        // because callbacks, the adapter and loadMore all read them.
        mConversationList = new ArrayList<>();
        mPushConversationMap = new HashMap<>();
        PushDataManager.getInstance().registerCallBack(this);
        initView();
        // The list is still empty here, so loadMore asks for the first page with lastTime 0.
        loadMore();
        MessagePuller.pullMessage();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotifyManager.getInstance().cancelMsgNotify();
        // Redraws the rows so changes made in place to the shared PushConversation objects are
        // shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        PushDataManager.getInstance().unregisterCallBack(this);
        super.onDestroy();
    }

    private void initView() {
        mListView = mContentView.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mContentView.findViewById(R.id.tv_empty));
        mListView.setCallBack(this);
    }

    /**
     * Moves a conversation to the top: drops any old instance from the list, reloads it from
     * PushDataManager and inserts the fresh object at index 0 and in the map. It does not notify
     * the adapter; callers do that after one or more calls.
     */
    public void addNewMsg(long convId) {
        PushConversation oldPc = mPushConversationMap.get(convId);
        if (oldPc != null) mConversationList.remove(oldPc);

        PushConversation pc = PushDataManager.getPushConversation(mMyUid, mMySex, convId);
        if (pc == null) return;

        // 新的CONV始终放在最前面，所以一定是CONV列表最新的一条
        mPushConversationMap.put(convId, pc);
        mConversationList.add(0, pc);
    }

    /**
     * Item ids are positions, so they change whenever a conversation moves to the top. getView
     * reuses any convertView as a ConversationItemView, so every row must be of that type.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mConversationList.size();
        }
    
        @Override
        public PushConversation getItem(int position) {
            return mConversationList.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConversationItemView view;
            if (convertView == null) {
                view = new ConversationItemView(getContext());
            } else {
                view = (ConversationItemView) convertView;
            }
            PushConversation pc = getItem(position);
            if (pc != null) view.update(pc);
            return view;
        }
    };

    @Override
    public void onAddNewMsg(long id, long convId) {
        addNewMsg(convId);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddNewMsg(List<Message> msgList) {
        // Removing before adding leaves each conversation id once, at the place of its last
        // message. Example: messages in conversations 5, 7, 5 give [7, 5]; each is then moved to
        // the top in turn, so 5 ends up first.
        List<Long> convIdList = new ArrayList<>();
        for (Message m : msgList) {
            convIdList.remove(m.conv_id);
            convIdList.add(m.conv_id);
        }
        for (Long id : convIdList) addNewMsg(id);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteMsg(long id) { }

    @Override
    public void onUpdateNewMsg(long convId, String lastMsg) {
        // Only conversations already in the map are updated; an unknown id is ignored rather than
        // loaded.
        PushConversation pc = mPushConversationMap.get(convId);
        if (pc == null) return;

        pc.setMessage(lastMsg);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResetNew(long convId) {
        PushConversation pc = mPushConversationMap.get(convId);
        if (pc == null) return;

        pc.setNewNum(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteConv(long convId) {
        PushConversation pc = mPushConversationMap.get(convId);
        if (pc == null) return;

        mPushConversationMap.remove(convId);
        mConversationList.remove(pc);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pages by update time: the last listed conversation's getUpdateTime is passed on as the
     * starting point. A null or empty page tells the list view there is no more; otherwise the
     * page is appended and each entry is added to the map under getId().
     */
    private void loadMore() {
        long lastTime = 0;
        if (!mConversationList.isEmpty())
            lastTime = mConversationList.get(mConversationList.size() - 1).getUpdateTime();

        List<PushConversation> list = PushDataManager.loadPushConversationList(mMyUid, mMySex, lastTime);
        if (list == null || list.isEmpty()) {
            mListView.onNoMore();
            return;
        }

        mConversationList.addAll(list);
        for (PushConversation pc : list) {
            mPushConversationMap.put(pc.getId(), pc);
        }
        mAdapter.notifyDataSetChanged();
        mListView.onGetMoreSuccess();
    }

    @Override
    public void onGetMore() {
        loadMore();
    }

    @Override
    public void onFirstItemInvisible() { }
}
