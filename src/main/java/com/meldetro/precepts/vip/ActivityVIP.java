/*
 * Shows the signed-in user's VIP screen: it fetches VIP status from the server, renders it on a
 * card, lets the user pick a package and pay, and opens the gift and history screens. Each status
 * load runs through updateVipStatus into updateVipUI, and the retry label's text doubles as a
 * loading flag. Orders placed through makeOrder are kept in mOrderInfoList so that a later
 * pay-result broadcast can be matched by payment mark and announced in a dialog. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.meldetro.precepts.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.bean.GoodsInfo;
import com.meldetro.precepts.bean.ZqVipInfo;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.commons.pay.DialogChoosePay;
import com.meldetro.precepts.commons.pay.OrderInfo;
import com.meldetro.precepts.commons.pay.PayManager;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.widget.VipTaoCanView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.List;

public class ActivityVIP extends AppCompatActivity implements View.OnClickListener {
    /**
     * Payment method codes passed to makeOrder from the pay chooser dialog's two callbacks.
     */
    private static final String PAY_METHOD_WX = "wechat";
    private static final String PAY_METHOD_ZFB = "alipay";

    private TextView mTvUserName = null;
    private UserAvatarDecorationView mImgPortrait = null;
    private TextView mTvVipInfo = null;
    private TextView mTvVipExpireTime = null;

    private Button mBtnPay;
    private VestedInterestsCard mInterestsCard;
    private VipTaoCanView mVipTaoCanView;
    private TextView mTvVipDesc;
    private TextView mTvExplain;
    private TextView mTvExpect;
    private TextView mTvGive;
    private RelativeLayout mVipCard;
    private TextView mTvRetry;

    private TextView mTvAvatarDec;
    private TextView mTvNoAd;

    /**
     * One receiver serves both registrations: a user-info update refreshes the name and avatar,
     * and a pay result refreshes user info and VIP status.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE".equals(action)) {
          updateUI();
          return;
        }
        if (TextUtils.equals(action, "com.meldetro.precepts.action_pay_result")) {
          // User info is refreshed even when the payment failed; only a success goes on to reload
          // status and look up the order.
          LoginManager.getInstance().updateMyUserInfo(true);
          boolean ok = intent.getBooleanExtra("success", false);
          if (!ok) return;
          updateVipStatus();

          String paymentMark = intent.getStringExtra("payment_mark");
          // Only orders placed from this activity instance are in the list, so a result for any
          // other order ends here with no dialog.
          OrderInfo orderInfo = getOrderInfoByPaymentMark(paymentMark);
          if (orderInfo == null) return;
          DialogOneButton dlg = new DialogOneButton(ActivityVIP.this);
          dlg.setMsg(orderInfo.goodsInfo.name + " 购买成功");
          dlg.show();
        }
      }
    };

    /**
     * Filled by PayManager's callback in makeOrder; it is created in onCreate and never cleared,
     * so it grows with each order placed.
     */
    private List<OrderInfo> mOrderInfoList;
    /**
     * 启动 ActivityVIP
     */
    public static void startActivity(Context context){
      // Stops when check2Login returns false, and also when the server config flag for VIP is off,
      // in which case a maintenance toast is shown instead.
      if (!AppModeManager.getInstance().check2Login(context)) {
        return;
      }
      if (!ServCfg.getBool("android_open_vip", false)) {
        ToastHelper.showToast("系统维护中");
        return;
      }

      Intent intent = new Intent(context, ActivityVIP.class);
      context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        mOrderInfoList = new ArrayList<>();
        initView();
        registerReceiver();

        LoginManager.getInstance().updateMyUserInfo(true);
        // onResume also calls updateVipStatus, so a fresh launch sends the status request twice.
        updateVipStatus();
    }

    @Override
    protected void onResume() {
      super.onResume();
      updateVipStatus();
    }

    private void updateVipStatus() {
      // The loading text acts as a busy flag: onClick ignores retry taps while it shows, and
      // updateVipUI replaces it with the retry text on every outcome.
      mTvRetry.setText("加载中...");
      Http.url("https://api.app.example/app/vip/status").enqueue(res -> {
        // A failed request goes to updateVipUI(null), which hides the status texts, shows the
        // retry label and disables the pay button.
        if (!res.isSuccess()) {
          updateVipUI(null);
          ToastHelper.showToast(R.string.net_error);
          return;
        }
        ZqVipInfo info = null;
        // A parse error is only printed and info stays null, so a bad body ends the same way as a
        // failed request: error toast and retry state.
        try {
          info = JSON.parseObject(res.data, ZqVipInfo.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (info == null) {
          ToastHelper.showToast(R.string.net_error);
        }
        updateVipUI(info);
      });
    }

    private void updateVipUI(ZqVipInfo info) {
      // Set before branching so both outcomes leave the retry text; it is made visible in the null
      // case and hidden otherwise.
      mTvRetry.setText("点击重试");
      if (info == null) {
        mTvVipExpireTime.setVisibility(View.GONE);
        mTvVipInfo.setVisibility(View.GONE);
        mTvVipDesc.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.VISIBLE);
        mBtnPay.setEnabled(false);
        return;
      }
      mTvRetry.setVisibility(View.GONE);
      mTvVipInfo.setVisibility(View.VISIBLE);
      mTvVipExpireTime.setVisibility(View.VISIBLE);
      mTvVipDesc.setVisibility(View.VISIBLE);
      mBtnPay.setEnabled(true);
      // Only the exact value "on" counts as VIP; any other value shows the not-opened text, an
      // empty expiry and the grey card.
      if (info.isVip.equals("on")) {
        mTvVipInfo.setText("已开通第" + info.days + "天");
        mTvVipExpireTime.setText(info.expire + "到期");
        mVipCard.setBackgroundResource(R.drawable.vip_card_gold);
      } else {
        mTvVipInfo.setText(getString(R.string.vip_not_opened));
        mTvVipExpireTime.setText("");
        mVipCard.setBackgroundResource(R.drawable.vip_card_grey);
      }
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      unregisterReceiver();
    }

    private void registerReceiver() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
      // The user-info action is registered on the context and the pay-result action on
      // LocalBroadcastManager, so a pay result must be sent locally to arrive.
      registerReceiver(mReceiver, intentFilter);

      intentFilter = new IntentFilter("com.meldetro.precepts.action_pay_result");
      LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
          intentFilter);
    }

    private void unregisterReceiver() {
      // Both registrations are undone here, which relies on registerReceiver having run in
      // onCreate.
      unregisterReceiver(mReceiver);
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private OrderInfo getOrderInfoByPaymentMark(String paymentMark) {
      // Linear scan that returns the first order whose payment mark equals the given one, or null
      // when none matches.
      for (OrderInfo orderInfo : mOrderInfoList) {
        if (paymentMark.equals(orderInfo.paymentMark)) {
          return orderInfo;
        }
      }
      return null;
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvNoAd = (TextView) findViewById(R.id.tv_no_ad);
        mTvAvatarDec = (TextView) findViewById(R.id.tv_avatar_decoration);
        mVipCard = findViewById(R.id.vip_card);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvRetry = findViewById(R.id.tv_vip_retry);
        // The retry label is clickable; onClick decides from its current text whether a reload is
        // allowed.
        mTvRetry.setOnClickListener(this);

        mTvGive = findViewById(R.id.tv_give);
        mTvGive.setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);

        mTvVipInfo = findViewById(R.id.tv_vip_info);
        mTvVipDesc = findViewById(R.id.tv_vip_desc);
        mTvVipExpireTime = findViewById(R.id.tv_vip_expire_time);
        mImgPortrait = findViewById(R.id.img_portrait);
        mTvExplain = findViewById(R.id.tv_explain);
        mTvExpect = findViewById(R.id.tv_expect);


        mBtnPay = findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);

        mVipTaoCanView = findViewById(R.id.viptaocanview);
        // Each change of package selection rewrites the price on the pay button.
        mVipTaoCanView.setCallBack(new VipTaoCanView.CallBack() {
          @Override
          public void onSelectChange(GoodsInfo info) {
            updatePayBtn();
          }
        });
        mVipTaoCanView.setRetryClick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The package view's retry reloads status only when the status retry label is visible
            // and shows the retry text, that is, when the last load has ended without data.
            if (mTvRetry == null || mTvRetry.getVisibility() != View.VISIBLE) return;
            final String txt = mTvRetry.getText().toString();
            if (!txt.equals("点击重试")) return;
            updateVipStatus();
            if (mInterestsCard != null) {
              mInterestsCard.update();
            }
          }
        });

        mInterestsCard = findViewById(R.id.interests_card);
        // updatePayBtn does nothing until a package is selected, so the button keeps its current
        // text until then.
        updateUI();
        updatePayBtn();

        ViewTreeObserver vto = mVipCard.getViewTreeObserver();
        // Sizes the card to a fixed aspect ratio once its width is known; a width of 1000 px gives
        // a height of 550. The listener removes itself only after applying the size, so it keeps
        // running on layouts where the width is still zero or the params are missing.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              int width =  mVipCard.getWidth();
              if (width <= 0) {
                return;
              }
              int height = (int)MathUtil.multiply(width,0.55F);
              ViewGroup.LayoutParams params = mVipCard.getLayoutParams();
              if (params == null) {
                return;
              }
              params.width = width;
              params.height = height;
              mVipCard.setLayoutParams(params);
              mVipCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mTvExplain.setText(ServCfg.getString(R.string.vip_explain));
        mTvExpect.setText(ServCfg.getString(R.string.vip_zq_expect));

        // In night mode the back button is dimmed with an alpha read from a string resource, which
        // must parse as a float.
        if (PreceptsApplication.getNightMode()) {
          String controlAlpha = getResources().getString(R.string.control_alpha);
          float alpha = Float.parseFloat(controlAlpha);
          findViewById(R.id.btn_back).setAlpha(alpha);
        }

        // The no-ads and avatar decoration perk labels show only when ads are on and decorations
        // are supported.
        mTvNoAd.setVisibility(AdvertManager.getInstance().isShowAd() ? View.VISIBLE:View.GONE);
        mTvAvatarDec.setVisibility(ServCfg.isSupportAvatarDecoration() ? View.VISIBLE: View.GONE);
    }


    private void updatePayBtn() {
      GoodsInfo goodsInfo = mVipTaoCanView.getSelGoodsInfo();
      if (goodsInfo == null) return;
      // The selected package's money value is formatted into the pay button's string resource.
      mBtnPay.setText(getString(R.string.vip_pay_button, goodsInfo.money));
    }

    private void updateUI() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // With no login info, the name and avatar are left as they are.
        if (loginInfo == null) {
          return;
        }
        mTvUserName.setText(loginInfo.getNickname());
        mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(loginInfo));
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.btn_back:finish();break;
        case R.id.btn_pay:
          // Returns right after showing the chooser; the order is made only from the dialog
          // callback, using the chosen method code.
          new DialogChoosePay(this, new DialogChoosePay.CallBack() {
            @Override
            public void onChoosWxPay() {
              makeOrder(PAY_METHOD_WX);
            }

            @Override
            public void onChoosAliPay() {
              makeOrder(PAY_METHOD_ZFB);
            }
          }).show();
          return;
        case R.id.tv_give:
          ActivityGiveVIP.start(this);
          break;
        case R.id.tv_history:
          ActivityVipHistory.startActivity(this);
          break;
        case R.id.tv_vip_retry:
          // Taps during a load are ignored so that requests do not pile up.
          final String txt = mTvRetry.getText().toString();
          if (txt.equals("加载中...")){
            return;
          }
          updateVipStatus();
          // Goods are fetched again only when no package is selected; otherwise the current list
          // and selection are kept.
          if (mVipTaoCanView != null && mVipTaoCanView.getSelGoodsInfo() == null) {
            mVipTaoCanView.updateGoods();
          }
          if (mInterestsCard != null) {
            mInterestsCard.update();
          }
          break;
        default:
          break;
      }
    }

    private void makeOrder(String payMethod) {
      GoodsInfo goodsInfo = mVipTaoCanView.getSelGoodsInfo();
      if (goodsInfo == null) {
        ToastHelper.showToast("未选择套餐");
        return;
      }

      // Every order is for a single unit of the selected package.
      OrderInfo orderInfo = new OrderInfo();
      orderInfo.goodsInfo = goodsInfo;
      orderInfo.payMethod = payMethod;
      orderInfo.num = 1;

      // The two null arguments are passed through as they are; the callback records the order
      // PayManager hands back so that a later pay-result broadcast can find it by payment mark.
      PayManager.makeOrder(this, orderInfo, null, null, new PayManager.UpdatePayCB() {
        @Override
        public void updateOrderInfo(OrderInfo orderInfo) {
          mOrderInfoList.add(orderInfo);
        }
      });
    }

}
