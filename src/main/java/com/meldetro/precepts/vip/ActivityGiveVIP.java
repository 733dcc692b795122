/*
 * Lets the user buy a VIP package as a gift for a chosen contact. start checks login and a server
 * flag before opening the screen. The recipient comes either from an intent extra or from a
 * contact-selection broadcast that the same receiver also handles for payment results. clickGive
 * and the payment chooser lead to makeOrder, which builds an order holding the recipient's uid and
 * an optional message. The order PayManager returns is stored so a later payment-result broadcast
 * can be matched by payment mark and confirmed with a dialog.
 */
package com.meldetro.precepts.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;
import com.meldetro.precepts.commons.pay.DialogChoosePay;
import com.meldetro.precepts.commons.pay.OrderInfo;
import com.meldetro.precepts.commons.pay.PayManager;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ActivitySelectContact;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.widget.VipTaoCanView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.List;

public class ActivityGiveVIP extends BasicActivity {
    /**
     * Payment method strings that makeOrder passes on unchanged as OrderInfo.payMethod.
     */
    private static final String PAY_METHOD_WX = "wechat";
    private static final String PAY_METHOD_ZFB = "alipay";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sel_user)
    TextView tvSelUser;
    @BindView(R.id.edit_input)
    NoticeEditText editText;
    @BindView(R.id.viptaocanview)
    VipTaoCanView taoCanView;
    @BindView(R.id.tv_give)
    TextView tvGive;
    @BindView(R.id.img_avatar)
    UserAvatarDecorationView imgAvatar;
    /**
     * Orders returned by PayManager, searched by payment mark when a result arrives.
     */
    private List<OrderInfo> orderInfoList;
    /**
     * Recipient; a null value hides the avatar and nickname views.
     */
    private ContactInfo selectedUser;

    /**
     * Key for the optional recipient passed to start.
     */
    private static final String EXTRA_USER = "extra_user";

    static public void start(Context context) {
        start(context, null);
    }

    static public void start(Context context, ContactInfo user) {
        if (!AppModeManager.getInstance().check2Login(context)) return;
        // When the configuration has no value the default is false, so the screen stays closed.
        boolean isOpenVip = ServCfg.getBool("android_open_vip", false);
        if (!isOpenVip){
            ToastHelper.showToast("系统维护中");
            return;
        }
        Intent intent = new Intent(context, ActivityGiveVIP.class);
        // Without a user the screen opens with no recipient selected.
        if (user !=null) {
            intent.putExtra(EXTRA_USER, user);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_vip);
        ButterKnife.bind(this);
        ContactInfo user = getIntent().getParcelableExtra(EXTRA_USER);
        // A preselected recipient is shown before anything else is set up.
        if (user != null) updateSelectedUser(user);

        orderInfoList = new ArrayList<>();
        // In night mode the back button and title are dimmed by an alpha value read from a string
        // resource and parsed as a float.
        if (PreceptsApplication.getNightMode()) {
            float control = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(control);
            tvTitle.setAlpha(control);
        }
        // Limits the gift message to 50 characters.
        editText.setMaxContentLength(50);
        // Contact selection arrives as a global broadcast and payment results as a local one; the
        // same receiver handles both and is unregistered from both in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.meldetro.precepts.action_select_contact_success");
        registerReceiver(receiver, intentFilter);
        IntentFilter payFilter = new IntentFilter("com.meldetro.precepts.action_pay_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, payFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Stores the recipient and shows or hides the avatar and nickname to match.
     */
    private void updateSelectedUser(ContactInfo user) {
        selectedUser = user;
        if (user == null) {
            imgAvatar.setVisibility(View.GONE);
            tvNickname.setVisibility(View.GONE);
            return;
        }

        imgAvatar.setVisibility(View.VISIBLE);
        tvNickname.setVisibility(View.VISIBLE);

        imgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(user));

        tvNickname.setText(user.nickName);

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.meldetro.precepts.action_pay_result")) {
                // 刷新用户信息
                LoginManager.getInstance().updateMyUserInfo(true);
                boolean success = intent.getBooleanExtra("success", false);
                // A failed payment stops here, after the user-info refresh.
                if (!success) return;
                String paymentMark= intent.getStringExtra("payment_mark");
                OrderInfo orderInfo = getOrderInfoByPaymentMark(paymentMark);
                // Results for orders not created on this screen are ignored.
                if (orderInfo == null) return;

                DialogOneButton dialog = new DialogOneButton(ActivityGiveVIP.this);
                dialog.setMsg(orderInfo.goodsInfo.name + " 赠送成功");
                dialog.show();
            } else if (TextUtils.equals(action, "com.meldetro.precepts.action_select_contact_success")) {
                // The flag defaults to true, so a broadcast without it is ignored; only an
                // explicit false selects the recipient.
                boolean selectAt = intent.getBooleanExtra("extra_select_at", true);
                if (selectAt) return;

                ContactInfo info = intent.getParcelableExtra("extra_data_contact");
                if (info == null) return;
                updateSelectedUser(info);
            }
        }
    };

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_sel_user)
    void clickSelectUser() {
        // The chosen contact comes back through the contact-selection broadcast, not as an
        // activity result.
        ActivitySelectContact.startActivityHideTip(ActivityGiveVIP.this);
    }

    @OnClick(R.id.tv_give)
    void clickGive() {
        // Checked before showing the payment chooser, so no payment is offered without a
        // recipient.
        if (selectedUser == null) {
            ToastHelper.showToast("请先选择好友");
            return;
        }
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
    }

    @OnClick(R.id.tv_history)
    void clickHistory(){
        ActivityVipGiveHistory.startActivity(this);
    }

    private OrderInfo getOrderInfoByPaymentMark(String paymentMark) {
        for (OrderInfo info : orderInfoList) {
            if (paymentMark.equals(info.paymentMark)) {
                return info;
            }
        }
        return null;
    }

    private void makeOrder(String payMethod) {
        // The package is read only when a payment method is chosen.
        GoodsInfo goodsInfo = taoCanView.getSelGoodsInfo();
        if (goodsInfo == null) {
            ToastHelper.showToast("未选择套餐");
            return;
        }
        // Checked again because the recipient can change while the chooser is open, and an empty
        // uid is rejected too.
        if (selectedUser == null || TextUtils.isEmpty(selectedUser.uid)) {
            ToastHelper.showToast("未选择好友");
            return;
        }
        // The uid goes into a small JSON object, for example uid 42 gives {"usid":"42"}, which is
        // passed to PayManager as the third argument.
        String des = String.format("{\"usid\":\"%s\"}", selectedUser.uid);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.goodsInfo = goodsInfo;
        orderInfo.payMethod = payMethod;
        orderInfo.num = 1;
        // The message is attached only when the input holds text.
        if(editText.getText()!= null && !TextUtils.isEmpty(editText.getText().toString())) {
            orderInfo.message = editText.getText().toString();
        }
        // Each order returned by PayManager is recorded for later matching.
        PayManager.makeOrder(this, orderInfo, des, null, updatedOrder -> {
            orderInfoList.add(updatedOrder);
        });
    }
}
