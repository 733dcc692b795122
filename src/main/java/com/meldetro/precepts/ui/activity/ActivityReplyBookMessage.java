/*
 * Shows one bid's reply messages as a paged list by filling in the hooks ActivityMessageBasic
 * needs: message lookup by u_msg_id, page loading below a minimum id, the title and the item view.
 * Each page loaded from PushDataManager is also sent in one POST to the check-deleted URL,
 * carrying its cid, ccid and unid values. The ids the server reports as deleted are mapped back to
 * u_msg_id through three maps that last for the activity's lifetime. Those messages are then
 * removed from local storage and from the shown list. When the screen closes, the stored last
 * message of the bid's conversation is updated.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.ui.widget.MessageReplyBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityReplyBookMessage extends ActivityMessageBasic<MessageReplyBook> {

    private static final String EXTRA_BID = "extra_bid";

    /**
     * Set from the EXTRA_BID extra; stays 0 when the launcher passed none.
     */
    private long mBid = 0;

    // 需要用到的缓存信息
    private Map<String, Long> mCidUMsgIdMap;
    /**
     * Like the cid map, it is keyed by the report_id text after its "ccid:" prefix and holds that
     * message's u_msg_id. Entries from every loaded page stay until the activity ends, and a
     * repeated key keeps the latest message.
     */
    private Map<String, Long> mCCidUMsgIdMap;
    /**
     * Keyed by unid as decimal text; every loaded message adds an entry here, whatever its
     * report_id.
     */
    private Map<String, Long> mUnidUMsgIdMap;

    public static void startActivity(Context c, long bid, long uMsgId) {
        Intent intent = new Intent(c, ActivityReplyBookMessage.class);
        intent.putExtra(EXTRA_BID, bid);
        ActivityMessageBasic.startMessageActivity(c, intent, uMsgId);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        Intent intent = getIntent();
        // The bid and the three maps are set before super.onCreate so they are ready if the base
        // class loads its first page from there, because getMoreList reads mBid and fills the
        // maps.
        mBid = intent.getLongExtra(EXTRA_BID, 0);
        mCidUMsgIdMap = new HashMap<>();
        mCCidUMsgIdMap = new HashMap<>();
        mUnidUMsgIdMap = new HashMap<>();
        super.onCreate(savedInstance);
    }

    @Override
    protected long getMsgID(MessageReplyBook msg) {
        return msg.u_msg_id;
    }

    @Override
    protected MessageReplyBook getMessage(long uMsgId) {
        return PushDataManager.getMessageReplyBook(mMyUid, mMySex, uMsgId);
    }

    @Override
    protected String getTitle(int total) {
        return getString(R.string.message_detail_title, total);
    }

    @Override
    protected List<MessageReplyBook> getMoreList(long minMsgId) {
        // The page is returned as loaded, without waiting for the deleted-id check; deleted
        // messages are pruned later by the network callback.
        List<MessageReplyBook> list = PushDataManager.loadMessageReplyBookList(mMyUid, mMySex, mBid, minMsgId);
        queryDeleted(list);
        return list;
    }

    @Override
    protected IMessageItemView newItemView() {
        return new MessageReplyBookItemView(this);
    }

    // 一起查询cid、ccid、unid是否已被删除，并移除对应的消息
    private void queryDeleted(List<MessageReplyBook> list) {
        Http.Request request = Http.url(UrlConstants.getCheckDelIdsUrl()).setMethod(Http.POST);
        // For example, report_id "ccid:7" with unid 3 and u_msg_id 100 adds ccids[]=7 and
        // unids[]=3 and maps both "7" and "3" to 100. A report_id with neither prefix sends only
        // its unid. The "ccid:" case is never caught by the "cid:" test, since "ccid:" does not
        // start with "cid:".
        for (MessageReplyBook msg : list) {
            String reportId = msg.report_id;
            if (reportId.startsWith("cid:")) {
                reportId = reportId.replace("cid:", "");
                request.add("cids[]", reportId);
                mCidUMsgIdMap.put(reportId, msg.u_msg_id);
            } else if (reportId.startsWith("ccid:")){
                reportId = reportId.replace("ccid:", "");
                request.add("ccids[]", reportId);
                mCCidUMsgIdMap.put(reportId, msg.u_msg_id);
            }
            request.add("unids[]", msg.unid + "");
            mUnidUMsgIdMap.put("" + msg.unid, msg.u_msg_id);
        }
        request.enqueue(result -> {
            // An empty response body removes nothing.
            if (TextUtils.isEmpty(result.data)) {
                return;
            }
            List<Long> delMsgIds = new ArrayList<>();
            try {
                JSONObject jobj = JSONObject.parseObject(result.data);
                String delCIds = jobj.getString("del_cids");
                if (!TextUtils.isEmpty(delCIds)) {
                    List<Long> delCids = JSONObject.parseArray(delCIds, Long.class);
                    for (Long cid : delCids) {
                        // Returned ids are turned back into decimal text for the lookup, so they
                        // match only keys stored in that same form; ids not loaded on this screen
                        // are skipped.
                        Long uMsgId = mCidUMsgIdMap.get(cid + "");
                        if (uMsgId == null) {
                            continue;
                        }
                        delMsgIds.add(uMsgId);
                    }
                }
                String delCCids = jobj.getString("del_ccids");
                if (!TextUtils.isEmpty(delCCids)) {
                    List<Long> delCCidList = JSONObject.parseArray(delCCids, Long.class);
                    for (Long ccid : delCCidList) {
                        Long uMsgId = mCCidUMsgIdMap.get(ccid + "");
                        if (uMsgId == null) {
                            continue;
                        }
                        delMsgIds.add(uMsgId);
                    }
                }
                String delUnids = jobj.getString("del_unids");
                if (!TextUtils.isEmpty(delUnids)) {
                    List<Integer> delUnids2 = JSONObject.parseArray(delUnids, Integer.class);
                    for (Integer unid : delUnids2) {
                        Long uMsgId = mUnidUMsgIdMap.get("" + unid);
                        if (uMsgId  == null) {
                            continue;
                        }
                        // Only the unid pass checks for duplicates, so a message already collected
                        // through its cid or ccid is not added twice. In the example above,
                        // del_ccids [7] plus del_unids [3] yield 100 once.
                        if (!delMsgIds.contains(uMsgId)) {
                            delMsgIds.add(uMsgId);
                        }
                    }
                }
            }catch (Exception e) {
                // A parse error is reported and swallowed; ids collected before it are still
                // deleted below.
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            delMsgByUMsgIDs(delMsgIds);
        });
    }

    private void delMsgByUMsgIDs(List<Long> delMsgIds) {
        // A null or empty list leaves storage and the view untouched.
        if (delMsgIds == null || delMsgIds.isEmpty()) {
            return;
        }
        // Unboxes into the long[] that PushDataManager takes; stored messages are deleted before
        // the in-memory list is pruned.
        long[] uMsgIdArr = new long[delMsgIds.size()];
        for (int i = 0; i < uMsgIdArr.length; i++) {
            uMsgIdArr[i] = delMsgIds.get(i);
        }

        PushDataManager.delReplyBookMsgByUMsgID(mMyUid, mMySex, uMsgIdArr);

        // Removing through the iterator avoids a ConcurrentModificationException, and each removal
        // lowers the base class's message count by one.
        Iterator<MessageReplyBook> iterator = getMessageList().iterator();
        while (iterator.hasNext()) {
            MessageReplyBook msg = iterator.next();
            if (delMsgIds.contains(msg.u_msg_id)) {
                iterator.remove();
                decMsgCount();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and after any deletions made on this screen, and updates
        // the stored last message of this bid's conversation.
        PushDataManager.updateReplyBookConvLastMsg(mMyUid, mMySex, mBid);
    }
}
