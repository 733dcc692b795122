/*
 * Dialog that pays a deposit of a fixed amount, given at construction, after the user chooses
 * Alipay or WeChat. Each press of pay builds a DepositOrderInfo and, once DepositPayManager's
 * callback runs, stores it in mOrderInfoList. A local broadcast receiver is registered in the
 * constructor and unregistered on dismiss. It listens for the pay-result action and closes the
 * dialog when a successful result carries the payment mark of a stored order. Every dismissal,
 * from any path, runs the caller's CallBack.
 */
package com.meldetro.precepts.checkin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.pay.DepositOrderInfo;
import com.meldetro.precepts.checkin.pay.DepositPayManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogPayDeposit extends BasicDialog implements View.OnClickListener {
    /**
     * Called from the dismiss listener, so it runs on every way the dialog closes.
     */
    public interface CallBack { void onFinish(); }

    private CallBack mCB;
    private Context mContext;
    private int mCicid;
    private TextView mTvDesc;
    private TextView mTvMoney;
    private TextView mBtnAliPay;
    private TextView mBtnWechatPay;
    private boolean mIsAliPay = true;
    private int mPayMoneyNum = 0;
    /**
     * Orders whose creation callback has run; the receiver accepts only results that match one of
     * these.
     */
    private List<DepositOrderInfo> mOrderInfoList;

    public DialogPayDeposit(Context context, int cicid, int payMoney, CallBack cb) {
        super(context, R.style.alert_dialog);
        this.mCB = cb;
        this.mContext = context;
        this.mCicid = cicid;
        this.mPayMoneyNum = payMoney;
        mOrderInfoList = new ArrayList<>();
        initUI();
        // The receiver stays registered from construction until dismissal, when the listener below
        // removes it.
        registerReceiver();
        setOnDismissListener(dialog -> {
            mCB.onFinish();
            unregisterReceiver();
        });
    }

    private void initUI() {
        setContentView(R.layout.dlg_pay_deposit);
        mTvMoney = findViewById(R.id.tv_money);
        // Shows the whole-unit amount after a yuan sign.
        mTvMoney.setText("¥" + mPayMoneyNum);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvDesc.setText(ServCfg.getString(R.string.goal_deposit_explain));
        mBtnAliPay = findViewById(R.id.alipay);
        mBtnAliPay.setOnClickListener(this);
        mBtnWechatPay = findViewById(R.id.wxpay);
        mBtnWechatPay.setOnClickListener(this);
        selectPayMode(true);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(mContext.getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_close).setAlpha(alpha);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_pay_result")) {
                // User info is refreshed on every pay-result broadcast, before success is checked,
                // so failed payments also trigger a refresh.
                LoginManager.getInstance().updateMyUserInfo(true);

                // A broadcast without the "success" extra counts as failed.
                if (!intent.getBooleanExtra("success", false)) return;

                String paymentMark = intent.getStringExtra("payment_mark");
                DepositOrderInfo orderInfo = getOrderInfoByPaymentMark(paymentMark);
                // Results for orders not placed from this dialog are ignored and leave it open.
                if (orderInfo == null) return;

                dismiss();
            }
        }
    };
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_pay_result");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }
    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Linear search that returns the first order whose paymentMark equals the broadcast's mark, or
     * null if none matches.
     */
    private DepositOrderInfo getOrderInfoByPaymentMark(String paymentMark) {
        for (DepositOrderInfo orderInfo : mOrderInfoList) {
            if (paymentMark.equals(orderInfo.paymentMark))
                return orderInfo;
        }

        return null;
    }

    private void selectPayMode(boolean isAliPay) {
        if (isAliPay) {
            mBtnAliPay.setAlpha(1f);
            mBtnAliPay.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnWechatPay.setAlpha(0.2f);
            mBtnWechatPay.setTextColor(Commons.getColor(R.color.color_text_black));
        } else {
            mBtnAliPay.setAlpha(0.2f);
            mBtnAliPay.setTextColor(Commons.getColor(R.color.color_text_black));
            mBtnWechatPay.setAlpha(1f);
            mBtnWechatPay.setTextColor(Commons.getColor(R.color.color_text_color_theme));
        }
        mIsAliPay = isAliPay;
    }

    private void clickPay() {
        makeOrder();
    }

    private void makeOrder() {
        DepositOrderInfo orderInfo = getOrderInfo();
        // Each press creates a new order object, and it is recorded only inside the callback, so
        // only orders whose callback has run can match a result.
        DepositPayManager.makeGoalDepositOrder((Activity) mContext, orderInfo,
                info -> mOrderInfoList.add(orderInfo));
    }

    private DepositOrderInfo getOrderInfo() {
        DepositOrderInfo info = new DepositOrderInfo(mCicid);
        info.moneyNum = mPayMoneyNum;
        info.payMethod = mIsAliPay ? "alipay" : "wechat";
        return info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay: clickPay(); break;
            case R.id.alipay: selectPayMode(true); break;
            case R.id.wxpay: selectPayMode(false); break;
        }
    }
}
