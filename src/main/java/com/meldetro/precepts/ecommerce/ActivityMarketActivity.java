/*
 * Shows the store's market activity list: onCreate places a SpecialOfferList inside the
 * layout_list frame, turns off loading more, and queries the first page at once. The list requests
 * the listMarketActivity endpoint, parses the JSON into MarketActivityInfo items ordered by final
 * sort value, and renders each one as a MarketActivityCard. In night mode, the back button is
 * dimmed with an alpha read from a string resource.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.Collections;
import java.util.List;

/**
 * 商城 - 活动列表
 */
public class ActivityMarketActivity extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.layout_list)
    FrameLayout layoutContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private SpecialOfferList refreshList;

    public static void start(Context context) {
        Intent i = new Intent(context, ActivityMarketActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_activity);
        ButterKnife.bind(this);

        if (PreceptsApplication.getNightMode()) {
            String controlAlphaString =
                    getResources().getString(R.string.control_alpha);
            // The control_alpha string must parse as a float; otherwise Float.parseFloat throws
            // NumberFormatException.
            float alpha = Float.parseFloat(controlAlphaString);
            btnBack.setAlpha(alpha);
        }

        refreshList = new SpecialOfferList(this);
        layoutContent.addView(refreshList);
        // Loading more is disabled, which matches getQueryOldUrl returning null; queryNewList then
        // starts the only request made here.
        refreshList.setDisableGetMore();
        refreshList.queryNewList();

        tvTitle.setText(ServCfg.getString(R.string.market_activity_title));
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    private class SpecialOfferList extends ZqRefreshList<MarketActivityInfo> {
        public SpecialOfferList(Context context) {
            super(context);
        }
        @Override
        protected String getQueryNewUrl() {
            // The endpoint URL is passed through NetHelper.addUrlSexParam before it is used.
            String url = "https://api.store.example/adTree/listMarketActivity?";
            return NetHelper.addUrlSexParam(url);
        }
        @Override
        protected String getQueryOldUrl(MarketActivityInfo last) {
            return null;
        }
        @Override
        protected int getInfoID(MarketActivityInfo info) {
            // The list identifies items by MarketActivityInfo.id.
            return info.id;
        }
        @Override
        protected List<MarketActivityInfo> parseResult(String jsonStr) {
            // A parse exception is printed and reported to Bugly, and null is returned. Otherwise
            // the items are sorted by getFinalSort in descending order, so final sort values 9, 3
            // and 5 come out as 9, 5, 3.
            List<MarketActivityInfo> results = null;
            try {
                results = JSON.parseArray(jsonStr, MarketActivityInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            if (results != null) {
                Collections.sort(results, (a, b) -> b.getFinalSort() - a.getFinalSort());
            }
            return results;
        }
        @Override
        protected View getItemView(int position,
                                   MarketActivityInfo activityInfo, View convertView) {
            MarketActivityCard view;
            // Only a MarketActivityCard is reused; any other convertView, or null, gets a new
            // card.
            if (convertView instanceof MarketActivityCard) {
                view = (MarketActivityCard) convertView;
            } else {
                view = new MarketActivityCard(ActivityMarketActivity.this);
            }
            view.update(activityInfo);
            return view;
        }
    }

}
