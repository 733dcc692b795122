/*
 * Shows one refreshable list of down-recommend auto-check log entries, filtered by a reason type
 * chosen from a row of radio buttons. The reason types come from the server config key
 * thread_auto_check_types, with a string-resource fallback, and are parsed as a JSON string array.
 * MyRefreshList builds each page request from mType and the last loaded item, then parses the JSON
 * array reply into AutoCheckHandle objects. Each entry is shown through a reused
 * AutoCheckHandleItem. Changing the filter stores the new value in mType and starts a fresh query.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.AutoCheckHandle;
import com.meldetro.precepts.fjwy.view.AutoCheckHandleItem;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import java.util.List;

public class ActivityDownRecommendLog extends BasicActivity {
    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;
    @BindView(R.id.layout_content) FrameLayout mLayoutContent;

    private MyRefreshList mRefreshList;
    /**
     * Holds the reason type sent as key_type. The empty string is the tag of the all-types button.
     */
    private String mType = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityDownRecommendLog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_recommend_log);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // The list is created and queried before the radio buttons exist, so the first load always
        // sends the empty filter.
        initContent();

        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(
                    R.string.control_alpha));
            mBtnBack.setAlpha(alpha);
        }

        mTvTitle.setText("自动监测限流");

        addRadioButton("所有", "");
        List<String> reasonTypes = JSON.parseArray(ServCfg.getText(
                "thread_auto_check_types",
                getResources().getString(R.string.auto_check_reason_type)
                ), String.class);
        for (String reasonType : reasonTypes) {
            addRadioButton(reasonType, reasonType);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (rb.getTag() instanceof String) {
                    checkType((String) rb.getTag());
                }
            }
        });
    }

    private void initContent() {
        mRefreshList = new MyRefreshList(this);
        mRefreshList.hideDivider();
        mRefreshList.setEnableRefresh(true);
        mRefreshList.queryNewList();
        mLayoutContent.addView(mRefreshList);
    }

    /**
     * Ignores re-selecting the current type, so the same filter is not reloaded twice. Otherwise
     * the type is stored before queryNewList, so the new request reads it.
     */
    private void checkType(String type) {
        if (mType.equals(type)) {
            return;
        }
        mType = type;
        mRefreshList.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private void addRadioButton(String title, String tag) {
        RadioButton rb = new RadioButton(mRadioGroup.getContext());

        RadioGroup.LayoutParams lps;
        lps = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rb.setPadding(UIutil.dip2px(2f), UIutil.dip2px(6f),
                UIutil.dip2px(6f), UIutil.dip2px(6f));
        rb.setTextSize(14);
        rb.setTextColor(getResources().getColorStateList(R.color.tab_radio_text_selector));
        rb.setText(title);
        rb.setTag(tag);

        mRadioGroup.addView(rb, lps);
    }

    private class MyRefreshList extends ZqRefreshListEx<AutoCheckHandle> {
        public MyRefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(AutoCheckHandle lastItem) {
            return Http.url(UrlConstants.getAutoCheckLogListUrl())
                    .setMethod(Http.POST)
                    .add("fid_type", "thread")
                    .add("key_type", mType)
                    .add("last_thread_ctime", lastItem != null ?
                                lastItem.thread_ctime : "")
                    .add("handle_type", "down_recommend");
        }

        @Override
        protected List<AutoCheckHandle> parseResult(String value) {
            List<AutoCheckHandle> list = null;
            // Any parse failure is swallowed here, and null is handed back to ZqRefreshListEx.
            try {
                list = JSON.parseArray(value, AutoCheckHandle.class);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected View getItemView(AutoCheckHandle item, View convertView) {
            AutoCheckHandleItem view;
            // Reuses the recycled row when one is given. The cast relies on every convertView
            // having been built by this method.
            if (convertView == null) {
                view = new AutoCheckHandleItem(ActivityDownRecommendLog.this);
            } else {
                view = (AutoCheckHandleItem) convertView;
            }
            view.update(item);
            return view;
        }
    }
}
