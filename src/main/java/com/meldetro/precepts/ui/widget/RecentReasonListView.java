/*
 * A picker view that lists reason strings and hands the tapped one to a CallBack. The list can
 * come from the recent reasons of RecentAdminReasonManager, filtered by text typed into an
 * EditText hooked up through addWatchEdit. It can also come from one of the fixed category lists
 * built in initReasons, chosen by tapping a single-character index label. Every source writes into
 * mReasonList, which the inner adapter reads directly, so each change ends with
 * notifyDataSetChanged.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.RecentAdminReasonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentReasonListView extends RelativeLayout {
    public interface CallBack {
        void onSelect(String reason);
    }

    /**
     * Receives the tapped reason; item clicks call it directly, so setCallBack must run before the
     * list can be tapped.
     */
    private CallBack mCB;
    /**
     * Backing list of the adapter; the index listener replaces it and updateMatchList refills it
     * in place, so whichever ran last decides what is shown.
     */
    private List<String> mReasonList;
    private RecentReasonAdapter mAdapter;
    private LinearLayout mLayoutIndex1, mLayoutIndex2;
    /**
     * Maps an index label's text to its fixed reason list; a label with no entry shows the full
     * recent list instead.
     */
    private Map<String, List<String>> mReasonsMap;

    /**
     * Created as a field initializer, so it already exists when the constructor calls init and
     * addIndexText attaches it to each label.
     */
    private OnClickListener mIndexClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label text is the map key, so the text passed to addIndexText and the key passed
            // to put must match for a category to show.
            String index = ((TextView)v).getText().toString();
            List<String> reasons = mReasonsMap.get(index);
            if (reasons == null) {
                reasons = RecentAdminReasonManager.getInstance().getReasonList();
            }
            // 使用副本，避免筛选时改动原列表
            mReasonList = new ArrayList<>(reasons);
            mAdapter.notifyDataSetChanged();
        }
    };

    public RecentReasonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecentReasonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCallBack(CallBack cb) {
        mCB = cb;
    }

    /**
     * Each call adds another watcher; every keystroke re-filters the recent list, which replaces
     * any category picked through the index labels.
     */
    public void addWatchEdit(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                updateMatchList(key);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Starts from a fresh copy of the recent reasons on each call, so filtering never narrows an
     * already filtered list; an empty or null key shows them all.
     */
    private void updateMatchList(String key) {
        mReasonList.clear();
        mReasonList.addAll(RecentAdminReasonManager.getInstance().getReasonList());
        if (TextUtils.isEmpty(key)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        Iterator<String> iterator = mReasonList.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            // 过滤掉不匹配内容
            if (!item.contains(key) || item.equals(key)){
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters here: mReasonList must exist before updateMatchList, the adapter must be
     * created before it is notified, and both index rows must be found before initReasons adds
     * labels to them.
     */
    private void init(Context context) {
        mReasonList = new ArrayList<>();
        inflate(context, R.layout.recent_reason_listview, this);
        ListView listView = (ListView)findViewById(R.id.list_view);
        mLayoutIndex1 = (LinearLayout)findViewById(R.id.ll_index1);
        mLayoutIndex2 = (LinearLayout)findViewById(R.id.ll_index2);
        mAdapter = new RecentReasonAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads mReasonList at tap time, so the position maps onto whichever list
                // is currently shown.
                mCB.onSelect(mAdapter.getItem(position));
            }
        });
        updateMatchList("");
        initReasons();
    }

    /**
     * Each addIndexText call creates a label, and the put that follows registers a list under the
     * same character; the call order sets the label order on screen.
     */
    private void initReasons() {
        mReasonsMap = new HashMap<>();
        // This label gets no map entry, so tapping it falls back to the full recent list.
        addIndexText("近");
        addIndexText("图");
        List<String> list = new ArrayList<>();
        list.add("图片违规");
        list.add("图片不适当");
        list.add("禁止发布精液图片");
        list.add("禁止发布生殖器图片");
        list.add("图中包含不良信息");
        list.add("图片中敏感内容未打码");
        list.add("严禁发布不净观、白骨观等图片");
        list.add("涉嫌侵犯他人肖像权");
        list.add("严禁发布黄图");
        mReasonsMap.put("图", list);
        addIndexText("题");
        list = new ArrayList<>();
        list.add("话题不适当");
        list.add("内容不适当");
        list.add("言论不适当");
        list.add("话题敏感不适当");
        list.add("自慰有高度成瘾性，禁止发布适度自慰言论");
        list.add("为了避免出现不文明、人身攻击的评论，请勿发布求骂贴");
        list.add("内容存在误导");
        list.add("存在误解");
        list.add("包含不适当敏感词");
        list.add("言论不实");
        list.add("引起较大争议");
        list.add("禁止发布借钱贴");
        mReasonsMap.put("题", list);
        addIndexText("群");
        list = new ArrayList<>();
        list.add("请勿宣传群");
        list.add("禁止宣传群");
        list.add("多次违规宣传群");
        list.add("多次违规宣传群（再次发布将可能导致永久封禁）");
        list.add("开小号宣传群");
        mReasonsMap.put("群", list);
        addIndexText("婚");
        list = new ArrayList<>();
        list.add("请勿宣扬婚前性行为");
        list.add("话题不适当，提倡婚前禁欲，婚后节欲");
        mReasonsMap.put("婚", list);
        addIndexText("攻");
        list = new ArrayList<>();
        list.add("言语攻击");
        list.add("攻击辱骂");
        list.add("人身攻击");
        list.add("请平和交流");
        list.add("攻击辱骂，双方各禁言天");
        list.add("请平和交流，文明发言");
        list.add("删除双方冲突言论");
        list.add("删除冲突相关言论");
        list.add("多次言语攻击辱骂");
        list.add("此楼发生冲突，清除此楼所有评论");
        mReasonsMap.put("攻", list);
        addIndexText("资");
        list = new ArrayList<>();
        list.add("头像违规");
        list.add("签名违规");
        list.add("昵称违规");
        mReasonsMap.put("资", list);
        addIndexText("性");
        list = new ArrayList<>();
        list.add("严禁宣扬嫖娼");
        list.add("请勿谈论增强性能力、延长性行为时长相关话题");
        list.add("请勿谈论性器官尺寸相关话题");
        list.add("怂恿自慰");
        mReasonsMap.put("性", list);
        addIndexText("广");
        list = new ArrayList<>();
        list.add("禁止发布广告");
        list.add("广告营销");
        list.add("涉嫌网络卖药");
        list.add("请勿大量宣传联系方式");
        list.add("多次违规发布广告");
        mReasonsMap.put("广", list);
        addIndexText("刷");
        list = new ArrayList<>();
        list.add("请勿大量复制粘贴");
        list.add("请勿大量刷重复图片");
        list.add("请勿重复发帖");
        mReasonsMap.put("刷", list);
        addIndexText("黄");
        list = new ArrayList<>();
        list.add("严禁发布不良网址");
        list.add("严禁发布不良网站、软件等相关信息");
        list.add("严禁发布不良影片演员名");
        list.add("发布大量低俗色情内容");
        list.add("严禁索要不良网址");
        list.add("严禁索要不良信息");
        list.add("内容低俗");
        list.add("同性骚扰");
        list.add("涉嫌同性骚扰");
        mReasonsMap.put("黄", list);
        addIndexText("负");
        list = new ArrayList<>();
        list.add("内容过于消极负面");
        list.add("珍爱生命，请勿发布轻生言论");
        list.add("照片过于消极");
        list.add("言论过激");
        list.add("请文明发言");
        list.add("禁止发毒誓");
        list.add("无意义、消极话题");
        list.add("大量发布无意义、消极话题");
        list.add("无意义话题");
        list.add("多次发布过于消极负面的话题");
        mReasonsMap.put("负", list);
        addIndexText("宗");
        list = new ArrayList<>();
        list.add("考虑到无宗教信仰人士的接受程度，请勿发布此类内容");
        list.add("考虑到无宗教信仰人士的接受程度，请勿发布此类图片");
        list.add("考虑到无宗教信仰人士的接受程度，请勿发布邪淫恶报论图片");
        mReasonsMap.put("宗", list);
        addIndexText("政");
        list = new ArrayList<>();
        list.add("禁止发布涉政不适当言论");
        list.add("涉嫌反动言论");
        mReasonsMap.put("政", list);
        addIndexText("战");
        list = new ArrayList<>();
        list.add("引战");
        list.add("避免引战");
        list.add("请勿引战");
        list.add("言论过激、攻击引战");
        list.add("攻击引战");
        mReasonsMap.put("战", list);
        addIndexText("举");
        list = new ArrayList<>();
        list.add("所举报的账号已永久封禁");
        list.add("所举报的话题已删除");
        list.add("所举报的话题已删除，相关账号已禁言");
        list.add("所举报的问题已处理");
        list.add("相关不适当的话题已删除");
        mReasonsMap.put("举", list);
    }

    /**
     * Builds one clickable index label and places it in the first row until that row holds seven
     * children, then in the second. With the sixteen labels added in initReasons, the first row
     * gets seven and the second nine.
     */
    private void addIndexText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Commons.getColor(R.color.text_gray_color));
        tv.setTextSize(16);
        int padding = UIutil.dip2px(3);
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(mIndexClickListener);
        LinearLayout target = mLayoutIndex1;
        if (target.getChildCount() >= 7) {
            target = mLayoutIndex2;
        }
        target.addView(tv);
    }

    /**
     * Reads mReasonList directly and uses the row position as item id.
     */
    private class RecentReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mReasonList.size();
        }

        @Override
        public String getItem(int position) {
            return mReasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextView tv;
            // Recycled rows already carry size, padding and color, so only new rows are styled;
            // the text is set on both.
            if (convertView != null) {
                tv = (TextView)convertView;
            } else {
                tv = new TextView(getContext());
                tv.setTextSize(14);
                int padding = UIutil.dip2px(2);
                tv.setPadding(padding, padding, padding, padding);
                tv.setTextColor(Commons.getColor(R.color.color_text_black));
            }
            tv.setText(getItem(position));
            return tv;
        }
    }
}
