/*
 * Shows the user's ad-free status, sells ad-free packages and converts remaining ad-free days into
 * membership. onCreate binds the views and registers one receiver for payment results and
 * user-info updates. It then starts two asynchronous requests: the status response feeds
 * updateStateUI, and the conversion preview fills exchangeConfig. clickExchange reads both
 * adFreeState and exchangeConfig, so it refuses to continue until both have arrived. Orders made
 * through PayManager are kept in mOrderInfoList, and a later payment-result broadcast is matched
 * against them by payment mark to show a success dialog.
 */
package com.meldetro.precepts.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;
import com.meldetro.precepts.bean.ZqVipInfo;
import com.meldetro.precepts.commons.pay.DialogChoosePay;
import com.meldetro.precepts.commons.pay.OrderInfo;
import com.meldetro.precepts.commons.pay.PayManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdFree extends BasicActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.package_selector)
    AdFreePackageSelector packageSelector;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.layout_header)
    ConstraintLayout layoutCard;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_about_no_ad)
    TextView tvAboutNoAd;
    @BindView(R.id.tv_explain_no_ad)
    TextView tvExplainNoAd;
    /**
     * Orders handed back by PayManager's callback. It only grows while the activity lives and is
     * searched by payment mark when a payment result arrives.
     */
    private List<OrderInfo> mOrderInfoList;
    /**
     * Created anew on each confirmed conversion and used by the request callback to show the
     * outcome.
     */
    private ReqProgressDlg progressDlg = null;
    /**
     * Last parsed status. It is null before the first response and after any failed or unparsable
     * one, which blocks clickExchange.
     */
    private ZqVipInfo adFreeState = null;
    /**
     * Conversion preview. It is null until loaded, after a failed request or after a parse
     * failure, and its to field must be positive before a conversion is offered.
     */
    private DialogExchangeMembers.Config exchangeConfig = null;
    static public void start(Context context) {
        // Returns without opening the screen when check2Login reports false.
        if (!AppModeManager.getInstance().check2Login(context)) return;
        context.startActivity(new Intent(context, ActivityAdFree.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content is laid out under a transparent status bar; older
        // versions fall back to the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = getWindow().getDecorView().getSystemUiVisibility();
            // & binds tighter than |, so FULLSCREEN is cleared first and then the two layout flags
            // are added.
            option = option & (~View.SYSTEM_UI_FLAG_FULLSCREEN) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);

            // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_ad_free);
        // Must follow setContentView so the bound views exist before the lines below use them.
        ButterKnife.bind(this);
        mOrderInfoList = new ArrayList<>();
        // Shows the price of whichever package the selector reports as chosen.
        packageSelector.setCallBack(goodsInfo -> tvMoney.setText(goodsInfo.money));
        // The selector's retry reloads the status only.
        packageSelector.setRetryClick(v -> updateState());
        // Registered before the first requests, so payment results that arrive later are caught.
        registerReceiver();
        // onResume runs right after onCreate, so on first display both requests are issued twice.
        updateState();
        refreshExchangeConfig();

        updateUI();
    }

    /**
     * Both texts come from server configuration keyed by string resources.
     */
    private void updateUI(){
        tvAboutNoAd.setText(ServCfg.getString(R.string.no_ad_about));
        tvExplainNoAd.setText(ServCfg.getString( R.string.no_ad_explain));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes when the user returns, for example from payment or from the VIP screen.
        updateState();
        refreshExchangeConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in registerReceiver.
        unregisterReceiver();
    }

    @OnClick(R.id.btn_back)
    void clickBack(){
        finish();
    }

    @OnClick(R.id.tv_retry)
    void clickRetry(){
        updateState();
        refreshExchangeConfig();
        packageSelector.updatePackages();
    }

    @OnClick(R.id.tv_exchange)
    void clickExchange(){
        // This refresh is asynchronous, so the checks below still see the previous exchangeConfig.
        refreshExchangeConfig();
        if (adFreeState == null) {
            ToastHelper.showToast("数据加载中，请稍后重试...");
            updateState();
            refreshExchangeConfig();
            packageSelector.updatePackages();
            return;
        }
        if (exchangeConfig == null) {
            ToastHelper.showToast("正在刷新数据，请稍后重试...");
            refreshExchangeConfig();
            return;
        }
        // Nothing left to convert; for example to = 0 shows a toast and no dialog.
        if (exchangeConfig.to <= 0){
            ToastHelper.showToast("剩余去广告天数不足以兑换成会员");
            return;
        }

        // On confirm, shows a progress dialog and posts the conversion. The callback given to
        // ReqProgressDlg opens the VIP screen.
        DialogExchangeMembers dialog = new DialogExchangeMembers(this, exchangeConfig, v -> {
            progressDlg = new ReqProgressDlg(this, () -> ActivityVIP.startActivity(this));
            progressDlg.showProgressDialog();
            progressDlg.showProgressText("兑换中...");

            Http.url("https://api.service.example/app/vip/convert")
                    .setMethod(Http.POST)
                    .enqueue(httpResponse -> {
                        // Only the text of the result dialog depends on success.
                        if (httpResponse.isSuccess()){
                            progressDlg.showDialogResultWithText(true, "兑换成功");
                        } else {
                            progressDlg.showDialogResultWithText(false, "兑换失败");
                        }
                    });
        });
        dialog.show();
    }

    @OnClick(R.id.tv_open)
    void clickOpen(){
        // The selection is read once, and both payment callbacks use that same package.
        GoodsInfo selectedPackage = packageSelector.getSelectedPackage();
        if ( selectedPackage == null) {
            ToastHelper.showToast("请先选择去广告套餐");
            return;
        }
        new DialogChoosePay(ActivityAdFree.this, new DialogChoosePay.CallBack() {
            @Override
            public void onChoosWxPay() {
                makeOrder("wechat", selectedPackage);
            }

            @Override
            public void onChoosAliPay() {
                makeOrder("alipay", selectedPackage);
            }
        }).show();
    }

    private void registerReceiver() {
        // The same receiver is registered with the global context and with LocalBroadcastManager,
        // so each registration must be undone separately.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
        registerReceiver(mReceiver, filter);

        IntentFilter payFilter = new IntentFilter("com.meldetro.precepts.action_pay_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, payFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Handles both actions; only payment results lead to any work.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE".equals(action)) {
                // user info updates need no handling here
            } else if (TextUtils.equals(action, "com.meldetro.precepts.action_pay_result")) {
                // 刷新用户信息
                LoginManager.getInstance().updateMyUserInfo(true);
                // The user info is refreshed before the success check, so it happens for failed
                // payments too.
                boolean success = intent.getBooleanExtra("success", false);
                if (!success) return;
                String paymentMark= intent.getStringExtra("payment_mark");
                // Only orders created from this screen match; results for other orders are
                // ignored.
                OrderInfo orderInfo = getOrderInfoByPaymentMark(paymentMark);
                if (orderInfo == null) return;

                DialogOneButton dialog = new DialogOneButton(ActivityAdFree.this);
                dialog.setMsg(orderInfo.goodsInfo.name + " 购买成功");
                dialog.show();
            }

        }
    };

    /**
     * Shows a loading text, then requests the status with key adblock. A failed request, or a body
     * that parses to nothing, ends in updateStateUI(null) plus an error toast.
     */
    public void updateState(){
        tvRetry.setText("加载中...");
        tvRetry.setVisibility(View.VISIBLE);
        Http.url("https://api.service.example/app/vip/status")
                .add("key", "adblock")
                .enqueue(httpResponse -> {
            if (!httpResponse.isSuccess()) {
                updateStateUI(null);
                ToastHelper.showToast(R.string.net_error);
                return;
            }

            ZqVipInfo adFree = null;
            try {
                // Parsing can throw or return null; both leave adFree null.
                adFree = JSON.parseObject(httpResponse.data, ZqVipInfo.class);
            } catch (Exception e) {
                // 加载失败
                e.printStackTrace();
            }
            if (adFree == null) ToastHelper.showToast(R.string.net_error);
            updateStateUI(adFree);

        });
    }
    
    /**
     * Does nothing unless isAdBlock is true, in which case exchangeConfig keeps its previous
     * value.
     */
    public void refreshExchangeConfig(){
        if (!LoginManager.getInstance().isAdBlock()) return;
        Http.url("https://api.service.example/app/vip/convert-preview")
                .setMethod(Http.POST)
                .enqueue(httpResponse -> {
            if (!httpResponse.isSuccess()) {
                // A failed request clears any earlier preview.
                exchangeConfig = null;
                return;
            }

            DialogExchangeMembers.Config config = null;
            try {
                config = JSON.parseObject(httpResponse.data, DialogExchangeMembers.Config.class);
            } catch (Exception e) {
                // 加载失败
                e.printStackTrace();
            }
            // A parse failure stores null here.
            exchangeConfig = config;
        });
    }

    // 更新UI显示界面
    private void updateStateUI(ZqVipInfo adFreeState){
        // Stored even when null, so clickExchange sees the failure.
        this.adFreeState = adFreeState;
        tvName.setText(LoginManager.getInstance().getNickname());
        // Set on every call but left visible only in the failure branch, ready for the next retry.
        tvRetry.setText("加载失败，点击重试");

        // 刷新是否已经开通广告显示背景
        if (adFreeState == null){ // 数据加载失败
            layoutCard.setBackgroundResource(R.drawable.ad_free_head_bg_0);
            tvState.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            tvExchange.setVisibility(View.GONE);
            return;
        }

        // 数据加载成功，根据是否开通广告设置显示界面
        tvRetry.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);

        // Only the exact string "on" counts as active; any other value falls through to the
        // not-opened layout.
        if (adFreeState.isVip.equals("on")) { // 已开通
            layoutCard.setBackgroundResource(R.drawable.ad_free_head_bg_1);
            // The expiry value is shown as received, followed by the suffix.
            tvState.setText(adFreeState.expire + "到期");
            tvExchange.setVisibility(View.VISIBLE);
            return;
        }

        // 未开通
        layoutCard.setBackgroundResource(R.drawable.ad_free_head_bg_0);
        tvState.setText("未开通");
        tvExchange.setVisibility(View.GONE);
    }

    /**
     * Linear search that returns the first order whose payment mark matches, or null.
     */
    private OrderInfo getOrderInfoByPaymentMark(String paymentMark) {
        for (OrderInfo info : mOrderInfoList) {
            if (paymentMark.equals(info.paymentMark)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Always orders one unit. The callback records the order returned by PayManager so the
     * payment-result broadcast can find it.
     */
    private void makeOrder(String payMethod, GoodsInfo selectedPackage) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.goodsInfo = selectedPackage;
        orderInfo.payMethod = payMethod;
        orderInfo.num = 1;
        PayManager.makeOrder(ActivityAdFree.this, orderInfo, null, null, new PayManager.UpdatePayCB() {
            @Override
            public void updateOrderInfo(OrderInfo info) {
                mOrderInfoList.add(info);
            }
        });
    }
}
