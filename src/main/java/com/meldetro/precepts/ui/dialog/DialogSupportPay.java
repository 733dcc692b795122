/*
 * Shows a support dialog in which the user picks Alipay or WeChat, one of five preset amounts or a
 * custom amount, and an optional message, then places an order through PayManager. The amount
 * lives in mPayNumber, in hundredths, together with the mIsPayOther flag. A preset tap sets
 * mPayNumber from its checkbox, while the custom path converts the typed text only when pay is
 * tapped. A TextWatcher normalizes the typed amount as it is entered. When PayManager calls back,
 * the pay method is saved to CommonPreferences, and so is the amount if it was custom;
 * initPayConfig restores both the next time the dialog opens.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.GoodsInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.pay.OrderInfo;
import com.meldetro.precepts.commons.pay.PayManager;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.widget.PayMoneyCheckBox;

import java.util.List;

/**
 * 支持赞助弹出层
 */
public class DialogSupportPay extends BasicDialog implements View.OnClickListener {
    private TextView mTvDesc;
    private TextView mTvRemark;
    private EditText mEditMessage;

    private TextView mBtnAliPay;
    private TextView mBtnWechatPay;

    private PayMoneyCheckBox mTvPay1;
    private PayMoneyCheckBox mTvPay2;
    private PayMoneyCheckBox mTvPay3;
    private PayMoneyCheckBox mTvPay4;
    private PayMoneyCheckBox mTvPay5;
    private TextView mTvPayOther;
    private LinearLayout mLLInputMoney;
    private EditText mEditInputMoney;

    /**
     * Drives both the button highlighting in selectPayMode and the payMethod string sent with the
     * order and saved afterwards.
     */
    private boolean mIsAliPay = true;  // 标识支付方式，true -- 支付宝支付，false -- 微信支付
    /**
     * Only when true does clickPay read the input box; prefilled text is ignored while a preset
     * amount is selected.
     */
    private boolean mIsPayOther = false; // 标识是否选择为其他金额 true -- 其他金额，false -- 预设金额
    private int mPayNumber = 0; // 例如：2元，则填充200
    private float mPayMoney = 0; // 用户输入金额值
    private Context mContext;

    /**
     * Shows nothing unless AppModeManager reports the policy as agreed for this context. The
     * constructor is private, so this is the only way to open the dialog.
     */
    public static void check2Show(Context context) {
        if (!AppModeManager.getInstance().check2AgreePolicy(context)) return;
        new DialogSupportPay(context).show();
    }

    private DialogSupportPay(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        initUI();
    }

    /**
     * Order matters here: the pay-mode buttons must be found before selectPayMode, the five amount
     * boxes before initPayMoney, and initPayConfig runs last because it writes to the input box
     * after the watcher is attached.
     */
    private void initUI() {
        setContentView(R.layout.dlg_support_pay);

        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvDesc.setText(ServCfg.getString(R.string.support_pay_explain));
        mTvRemark.setOnClickListener(this);

        // 支付方式选择
        mBtnAliPay = findViewById(R.id.alipay);
        mBtnAliPay.setOnClickListener(this);
        mBtnWechatPay = findViewById(R.id.wxpay);
        mBtnWechatPay.setOnClickListener(this);

        selectPayMode(true);


        // 支付金额选择
        mTvPay1 = findViewById(R.id.tv_pay_1);
        mTvPay2 = findViewById(R.id.tv_pay_2);
        mTvPay3 = findViewById(R.id.tv_pay_3);
        mTvPay4 = findViewById(R.id.tv_pay_4);
        mTvPay5 = findViewById(R.id.tv_pay_5);
        initPayMoney();
        mTvPayOther = (TextView) findViewById(R.id.tv_pay_other);
        mTvPay1.setOnClickListener(this);
        mTvPay2.setOnClickListener(this);
        mTvPay3.setOnClickListener(this);
        mTvPay4.setOnClickListener(this);
        mTvPay5.setOnClickListener(this);
        mTvPayOther.setOnClickListener(this);
        mLLInputMoney = (LinearLayout) findViewById(R.id.ll_input_money);
        mTvPayOther.setVisibility(View.VISIBLE);
        mLLInputMoney.setVisibility(View.GONE);

        mEditInputMoney = (EditText) findViewById(R.id.edit_input_money);

        // Normalizes the custom amount as it is typed: it adds a leading 0 to a leading dot, keeps
        // at most two decimals, collapses a leading zero not followed by a dot, and rejects values
        // above 999.
        mEditInputMoney.addTextChangedListener(new TextWatcher() {
            private String lastS;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the pre-edit text so that an over-limit entry can be rolled back to it.
                lastS = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Edits to the Editable below would call this watcher again, so it is detached
                // while they run and re-attached at the end.
                mEditInputMoney.removeTextChangedListener(this);
                if (s.startsWith(".")) { // 如果是小数点开头，则补0
                    editable.insert(0, "0");
                } else {
                    if (s.contains(".")) {  // 如果是包含了小数点，则保留小数点后2位
                        // Counts the digits after the dot. For "1.234": length 5 - 1 - index 1 =
                        // 3, which is over 2, so substring(0, 4) keeps "1.23".
                        int dotCount = s.length() - 1 - s.indexOf(".");
                        if (dotCount > 2) {
                            // 超过2位，则截取到小数点后2位
                            s = s.substring(0, s.indexOf(".") + 2 + 1);
                            editable.replace(0, editable.length(), s.trim());
                        }
                    }
                }
                // 如果输入0开头，小数点也没有的情况下，则输入无效，金额应该不存在 05这样子。
                if (s.startsWith("0") && s.trim().length() > 1) {
                    // For "05" the second character is not a dot, so the field becomes "0". For
                    // "0.5" the text is kept.
                    if (!s.substring(1, 2).equals(".")) { // 如果不是0.这种情况，那么输入无效
                        editable.replace(0, editable.length(), "0");
                    }
                }
                // 最后一步，金额超过999则输入无效
                try {
                    // Text that does not parse, such as an empty field, throws here and is only
                    // logged. Typing a digit that turns "100" into "1000" exceeds 999, so the
                    // field goes back to "100".
                    Float money = Float.valueOf(editable.toString());
                    if (money > 999f) {
                        editable.replace(0, editable.length(), lastS); // 原始的历史文本替代
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mEditInputMoney.addTextChangedListener(this);
            }
        });

        mEditMessage = findViewById(R.id.edit_message);

        // 支付按钮
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // 关闭按钮
        setCanceledOnTouchOutside(true); // sets whether this dialog is canceled when touched outside the window's bounds.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 在夜间模式下，调整关闭按钮的透明度
        if (PreceptsApplication.getNightMode()) {
            String stfA = mContext.getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(stfA);
            findViewById(R.id.btn_close).setAlpha(alpha);
        }

        initPayConfig();
    }


    /**
     * Reads the preset amounts from server config as a JSON integer array. Anything that fails to
     * parse, or that does not have exactly five entries (for example "[1,2,3]"), falls back to 5,
     * 10, 20, 50 and 100.
     */
    private void initPayMoney() {
        String moneyString = ServCfg.getText("support_pay_money_array", "[5,10,20,50,100]");
        List<Integer> moneyArray = null;
        try {
            moneyArray = JSON.parseArray(moneyString, Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (moneyArray != null && moneyArray.size() == 5) {
            mTvPay1.setMoney(moneyArray.get(0));
            mTvPay2.setMoney(moneyArray.get(1));
            mTvPay3.setMoney(moneyArray.get(2));
            mTvPay4.setMoney(moneyArray.get(3));
            mTvPay5.setMoney(moneyArray.get(4));
        } else {
            mTvPay1.setMoney(5);
            mTvPay2.setMoney(10);
            mTvPay3.setMoney(20);
            mTvPay4.setMoney(50);
            mTvPay5.setMoney(100);
        }
    }

    /**
     * Shows the chosen method at full alpha in the theme color and dims the other to 0.2, then
     * records the choice.
     */
    private void selectPayMode(boolean isAliPay) {
        if (isAliPay) {
            // 选择的支付宝支付
            mBtnAliPay.setAlpha(1f);
            mBtnAliPay.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnWechatPay.setAlpha(0.2f);
            mBtnWechatPay.setTextColor(Commons.getColor(R.color.color_text_black));
        } else {
            // 选择的微信支付
            mBtnAliPay.setAlpha(0.2f);
            mBtnAliPay.setTextColor(Commons.getColor(R.color.color_text_black));
            mBtnWechatPay.setAlpha(1f);
            mBtnWechatPay.setTextColor(Commons.getColor(R.color.color_text_color_theme));
        }
        mIsAliPay = isAliPay;
    }

    /**
     * Only one preset can be checked at a time: all are cleared first, the custom input row is
     * hidden, and the tapped box's getPayNum becomes the amount.
     */
    private void selectPayMoney(int tvId) {
        clearTvCheck();
        mLLInputMoney.setVisibility(View.GONE);
        mTvPayOther.setVisibility(View.VISIBLE);
        PayMoneyCheckBox checkTv = (PayMoneyCheckBox) findViewById(tvId);
        checkTv.setChecked(true);
        mPayNumber = checkTv.getPayNum();
    }

    private void clearTvCheck() {
        // Resetting the amount here means that switching to the custom path leaves nothing to pay
        // until text is typed.
        mPayNumber = 0;
        mTvPay1.setChecked(false);
        mTvPay2.setChecked(false);
        mTvPay3.setChecked(false);
        mTvPay4.setChecked(false);
        mTvPay5.setChecked(false);
        mTvPayOther.clearFocus();
    }

    private void clickPay() {
        String inputText = mEditInputMoney.getText().toString();
        // The typed text replaces mPayNumber only on the custom path. Math.round turns 12.34 into
        // 1234, so a float product just under a whole number is not cut down by one.
        if (!TextUtils.isEmpty(inputText) && mIsPayOther) {
            mPayMoney = Float.valueOf(inputText);
            mPayNumber = Math.round(mPayMoney * 100);
        }

        // Covers both an unselected preset and a custom amount of 0 or empty, and stops before any
        // order is made.
        if (mPayNumber == 0) {
            ToastHelper.showToast("请先选择金额");
            return;
        }

        makeOrder();
    }

    private void makeOrder() {
        // The goods id comes from server config, with 5 used when it is absent. The cast below
        // requires the dialog to have been created with an Activity context.
        int gid = ServCfg.getInt("reward_gid", 5);
        OrderInfo orderInfo = getOrderInfo(gid);
        PayManager.makeOrder((Activity) mContext, orderInfo, null, "support", new PayManager.UpdatePayCB() {
            @Override
            public void updateOrderInfo(OrderInfo orderInfo) {
                // The pay choices are saved and the dialog dismissed only when PayManager reports
                // back through this callback.
                savePayConfig();
                dismiss();
            }
        });
    }

    /**
     * Restores the last saved choices: a stored "wechat" switches the mode away from the default
     * Alipay, and a positive saved amount prefills the input. For example, 12.5f becomes "12.5"
     * and 10f becomes "10.0".
     */
    private void initPayConfig() {
        // 获取支付方式
        String payMethod = CommonPreferences.getInstance().getSupportPayMethod();
        // 一次性赞助金额
        mPayMoney = CommonPreferences.getInstance().getSupportPayMoney();
        if (!TextUtils.isEmpty(payMethod) && payMethod.equals("wechat")) {
            //选择微信
            selectPayMode(false);
        }

        if (mPayMoney > 0) {
            // setText passes through the TextWatcher, so the prefilled value is normalized like
            // typed input.
            mEditInputMoney.setText("" + mPayMoney);
        }
    }

    private void selectOtherPay() {
        clearTvCheck();
        mTvPayOther.setVisibility(View.GONE);
        mLLInputMoney.setVisibility(View.VISIBLE);
        // Puts the cursor at the end of any prefilled amount.
        mEditInputMoney.setSelection(mEditInputMoney.getText().length());

        mEditInputMoney.clearFocus();

        // 已有金额则收起键盘，否则打开输入框
        if (mEditInputMoney.getText().length() > 0) {
            hideSoftInput();
        } else {
            showSoftInput(mEditInputMoney);
        }
    }

    // 保存支付配置
    private void savePayConfig() {
        // 本次交易的支付方式
        String payMethod = mIsAliPay ? "alipay" : "wechat";
        // 本次交易的支付金额
        float money = mPayNumber * 1.0f / 100;

        // 保存支付方式
        CommonPreferences.getInstance().setSupportPayMethod(payMethod);
        // Preset choices never overwrite the remembered custom amount, so it survives a later
        // preset payment.
        if (mIsPayOther) {
            // 只有非常规金额，才去设置 一次支付金额
            CommonPreferences.getInstance().setSupportPayMoney(money);
        }
    }

    /**
     * The order carries the amount in hundredths, the message text as typed, which may be empty,
     * and the same method string that savePayConfig stores.
     */
    private OrderInfo getOrderInfo(int gid) {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.gid = gid;
        goodsInfo.name = "支持正气";

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.goodsInfo = goodsInfo;
        orderInfo.num = mPayNumber;
        orderInfo.message = mEditMessage.getText().toString();
        orderInfo.payMethod = mIsAliPay ? "alipay" : "wechat";
        return orderInfo;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.alipay:
                selectPayMode(true);
                break;
            case R.id.wxpay:
                selectPayMode(false);
                break;
            case R.id.tv_pay_1:
            case R.id.tv_pay_2:
            case R.id.tv_pay_3:
            case R.id.tv_pay_4:
            case R.id.tv_pay_5:
                // Clears the custom flag before selecting a preset, so clickPay ignores any text
                // left in the input box.
                mIsPayOther = false;
                selectPayMoney(v.getId());
                hideSoftInput();
                break;
            case R.id.tv_pay_other:
                mIsPayOther = true;
                clearTvCheck();
                mTvPayOther.setVisibility(View.GONE);
                mLLInputMoney.setVisibility(View.VISIBLE);

                selectOtherPay();
                break;
            case R.id.btn_pay:
                clickPay();
                break;
            // Turns the remark label into a plain caption, reveals the message field and opens the
            // keyboard on it.
            case R.id.tv_remark:
                mTvRemark.setTextColor(Commons.getColor(R.color.text_gray_color));
                mTvRemark.setText("备注");
                mEditMessage.setVisibility(View.VISIBLE);
                showSoftInput(mEditMessage);
                break;
            default:
                break;
        }
    }

    private void showSoftInput(EditText editText) {
        // The field is focused first because the keyboard is shown for the focused view.
        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        InputMethodManager keyboard = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the dialog's window supplies a valid token for hiding the keyboard.
        // Focus is then dropped from both inputs.
        keyboard.hideSoftInputFromWindow(mTvPayOther.getWindowToken(), 0);
        mEditInputMoney.clearFocus();
        mEditMessage.clearFocus();
    }
}
