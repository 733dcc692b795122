/*
 * Base for screens that list the messages of one push conversation in pages. Subclasses supply
 * message IDs, single-message lookup, page loading, the title text and the row view. onCreate
 * resolves the conversation from the intent's ID and the current uid and sex, and finishes if it
 * is missing. The list is kept newest first: pages load older messages from the last ID, and
 * pushed messages are inserted at the top only when newer. A running count drives the title and is
 * written back to the conversation on destroy, with its unread number reset to zero.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.Message;
import com.meldetro.precepts.manager.push.bean.PushConversation;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.manager.UIManager;
import com.meldetro.precepts.ui.widget.ListViewGetMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActivityMessageBasic<M> extends BasicActivity implements View.OnClickListener {

    private static final String EXTRA_CONV_ID = "extra_conv_id";
    private static final String ACTION_LOGIN = "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN";
    private static final String ACTION_LOGOUT = "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT";
    private static final String ACTION_LOGIN_SEX_CHANGED = "com.meldetro.precepts.action_login_sex_changed";

    protected String mMyUid;
    protected String mMySex;
    private PushConversation mConversation;
    private ListViewGetMore mListView;
    private List<M> mMessageList;
    private TextView mTvTitle;
    /**
     * Count shown in the title. It starts at the conversation's stored count, follows adds and
     * deletes, and is reset to the loaded size once no more pages exist.
     */
    private int mCount = 0;
    private long mConvID = 0;
    /**
     * Indexes shown messages by ID so deletions can find their object. loadMore, addNewMsg and
     * onDeleteMsg keep it in step with mMessageList.
     */
    private Map<Long, M> mMessageMap;

    protected abstract IMessageItemView newItemView();
    protected abstract long getMsgID(M msg);
    protected abstract M getMessage(long msgID);
    protected abstract String getTitle(int num);
    protected abstract List<M> getMoreList(long fromID);

    /**
     * Implementations must also be Views, because the adapter casts them to View.
     */
    public interface IMessageItemView<M>  {
        void update(M msg);
    }

    public static void startMessageActivity(Context context, Intent intent, long convID) {
        intent.putExtra(EXTRA_CONV_ID, convID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mMyUid = UserDaoManager.getMyUid();
        mMySex = UserDaoManager.getMySex();

        mConvID = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        mConversation = PushDataManager.getPushConversation(mMyUid, mMySex, mConvID);
        mMessageList = new ArrayList();
        mMessageMap = new HashMap<>();
        // The receiver and the callback are registered before the null check, so onDestroy, which
        // still runs after the early finish, can unregister both without throwing.
        registerReceiver();
        PushDataManager.getInstance().registerCallBack(mPushDataManagerDB);
        if (mConversation == null) {
            finish();
            return;
        }
        mCount = mConversation.getCount();

        initView();
        loadMore();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN);
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_LOGIN_SEX_CHANGED);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushDataManager.getInstance().unregisterCallBack(mPushDataManagerDB);
        updateConv();
        unregisterReceiver(mReceiver);
    }

    private void updateConv() {
        if (mConversation == null) {
            return;
        }
        mConversation.setNewNum(0);
        mConversation.setCount(mCount);
        PushDataManager.updateConversation(mMyUid, mMySex, mConversation);
    }

    /**
     * Never goes below zero. The title is left alone when initView has not run.
     */
    protected  void decMsgCount() {
        if (mCount <= 0) {
            return;
        }
        mCount--;
        if (mTvTitle != null) {
            mTvTitle.setText(getTitle(mCount));
        }
    }

    /**
     * uid and sex are read only once in onCreate, so any login, logout or sex change closes the
     * screen rather than showing another account's messages.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if(action.equals(ACTION_LOGIN) || action.equals(ACTION_LOGOUT)
                   || action.equals(ACTION_LOGIN_SEX_CHANGED)) {
                finish();
            }
        }
    };

    private void initView() {
        mListView = findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        mTvTitle = findViewById(R.id.tv_title);
        mListView.setCallBack(mListViewGetMoreCB);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvTitle.setText(getTitle(mCount));
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            // The alpha for night mode comes from a string resource and must parse as a float.
            float alphaTmp =  Float.parseFloat(alpha);
            findViewById(R.id.btn_back).setAlpha(alphaTmp);
        }
    }

    protected List<M> getMessageList() {
        return mMessageList;
    }

    protected void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pages use the ID of the last (oldest) shown message as the cursor, or 0 for the first page.
     * An empty page marks the end and corrects the count to what was actually loaded; a stored
     * count of 30 with 27 messages found shows 27.
     */
    private void loadMore() {
        long fromID;
        if (!mMessageList.isEmpty()) {
            fromID = getMsgID(mMessageList.get(mMessageList.size() - 1));
        } else {
            fromID = 0;
        }
        List<M> list = getMoreList(fromID);
        if (list != null && !list.isEmpty()) {
            mMessageList.addAll(list);
            for (M msg : list) {
                mMessageMap.put(getMsgID(msg), msg);
            }
            mAdapter.notifyDataSetChanged();
            mListView.onGetMoreSuccess();
        } else {
            mCount = mMessageList.size();
            mTvTitle.setText(getTitle(mCount));
            mListView.onNoMore();
        }
    }

    private ListViewGetMore.CallBack mListViewGetMoreCB = new ListViewGetMore.CallBack() {
        @Override
        public void onGetMore() {
            loadMore();
        }
        @Override
        public void onFirstItemInvisible() {
        }
    };

    @Override
    public void onBackPressed() {
        if (UIManager.getInstance().isSingleActivity()) {
            MainActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (UIManager.getInstance().isSingleActivity()) {
                    MainActivity.startActivity(this);
                }
                finish();
                break;
        }
    }

    private PushDataManager.CallBack mPushDataManagerDB = new PushDataManager.CallBack() {
        @Override
        public void onUpdateNewMsg(long convID, String lastMsg) {

        }

        @Override
        public void onAddNewMsg(long msgID, long convID) {
            addNewMsg(msgID, convID);
            mAdapter.notifyDataSetChanged();
            if (mTvTitle != null) {
                mTvTitle.setText(getTitle(mCount));
            }
        }

        @Override
        public void onAddNewMsg(List<Message> msgList) {
            for (Message msg: msgList) {
                addNewMsg(msg.u_msg_id, msg.conv_id);
            }
            mAdapter.notifyDataSetChanged();
            if (mTvTitle != null) {
                mTvTitle.setText(getTitle(mCount));
            }
        }

        @Override
        public void onDeleteMsg(long msgID) {
            // IDs not shown on this screen are ignored.
            M obj = mMessageMap.get(msgID);
            if (obj == null) {
                return;
            }
            mMessageList.remove(obj);
            mMessageMap.remove(msgID);
            if (mCount > 0) {
                mCount--;
                mTvTitle.setText(getTitle(mCount));
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeleteConv(long convID) {
            if (mConvID != convID) {
                return;
            }
            // Zeroing the count means updateConv stores 0 when the screen is destroyed after this
            // finish.
            mCount = 0;
            finish();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResetNew(long convID) {

        }

        // Accepts only messages of this conversation that are newer than the current top. With the
        // top ID at 120, a push of 118 is ignored, while 125 is fetched, inserted first and adds
        // one to the count. An empty list accepts any ID.
        public void addNewMsg(long msgID, long convID) {
            if (mConvID != convID) {
                return;
            }
            if (!mMessageList.isEmpty()
                    && getMsgID(mMessageList.get(0)) >= msgID) {
                return;
            }

            M msg = getMessage(msgID);
            if (msg == null) {
                return;
            }
            mMessageList.add(0, msg);
            mMessageMap.put(getMsgID(msg), msg);
            mCount++;
        }
    };

    /**
     * The item ID is the position. Recycled rows are reused by casting convertView back to
     * IMessageItemView, so newItemView must return a View.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessageList.size();
        }

        @Override
        public M getItem(int position) {
            return mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMessageItemView<M> itemView;
            if (convertView == null) {
                itemView = newItemView();
            } else {
                itemView = (IMessageItemView<M>) convertView;
            }
            itemView.update(getItem(position));
            return (View) itemView;
        }
    };
}
