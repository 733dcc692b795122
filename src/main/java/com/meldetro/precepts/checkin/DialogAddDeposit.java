/*
 * Dialog where the user picks a deposit amount and a payment channel, then places a goal-deposit
 * order through DepositPayManager. The amount comes from one of five preset PayMoneyCheckBox
 * options, whose values are read from server config, or from a free-entry field that a TextWatcher
 * filters as the user types. onClick updates three pieces of shared state (mIsAliPay, mIsPayOther
 * and mPayMoneyNum), and clickPay reads them to build a DepositOrderInfo. The dialog dismisses
 * itself when the order callback passed to makeGoalDepositOrder runs.
 */
package com.meldetro.precepts.checkin;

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
import com.meldetro.precepts.checkin.pay.DepositOrderInfo;
import com.meldetro.precepts.checkin.pay.DepositPayManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.PayMoneyCheckBox;

import java.util.List;

public class DialogAddDeposit extends BasicDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Passed unchanged into every DepositOrderInfo this dialog builds.
     */
    private int mCicid;
    private TextView mTvDesc;
    private TextView mBtnAliPay;
    private TextView mBtnWechatPay;
    private PayMoneyCheckBox mTvPay1, mTvPay2, mTvPay3, mTvPay4, mTvPay5;
    private TextView mTvPayOther;
    private LinearLayout mLLInputMoney;
    private EditText mEditInputMoney;
    /**
     * Starts true to match the selectPayMode(true) call in initUI.
     */
    private boolean mIsAliPay = true;
    /**
     * Set to true only by the "other" option; clickPay reads the typed text only while this is
     * true.
     */
    private boolean mIsPayOther = false;
    /**
     * A value of 0 means no amount is chosen, and clickPay refuses to order; clearTvCheck resets
     * it to 0 before each new choice.
     */
    private int mPayMoneyNum = 0;

    public DialogAddDeposit(Context context, int cicid) {
        super(context, R.style.alert_dialog);
        this.mContext = context;
        this.mCicid = cicid;
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.dlg_add_deposit);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvDesc.setText(ServCfg.getString(R.string.goal_deposit_explain));
        mBtnAliPay = findViewById(R.id.alipay);
        mBtnAliPay.setOnClickListener(this);
        mBtnWechatPay = findViewById(R.id.wxpay);
        mBtnWechatPay.setOnClickListener(this);
        // Must run after both pay buttons are looked up, because it styles both of them.
        selectPayMode(true);
        mTvPay1 = findViewById(R.id.tv_pay_1);
        mTvPay2 = findViewById(R.id.tv_pay_2);
        mTvPay3 = findViewById(R.id.tv_pay_3);
        mTvPay4 = findViewById(R.id.tv_pay_4);
        mTvPay5 = findViewById(R.id.tv_pay_5);
        // Runs after the five preset boxes are looked up, because it sets their amounts.
        initPayMoney();
        mTvPayOther = findViewById(R.id.tv_pay_other);
        mTvPay1.setOnClickListener(this);
        mTvPay2.setOnClickListener(this);
        mTvPay3.setOnClickListener(this);
        mTvPay4.setOnClickListener(this);
        mTvPay5.setOnClickListener(this);
        mTvPayOther.setOnClickListener(this);
        mLLInputMoney = (LinearLayout) findViewById(R.id.ll_input_money);
        mTvPayOther.setVisibility(View.VISIBLE);
        mLLInputMoney.setVisibility(View.GONE);
        mEditInputMoney = findViewById(R.id.edit_input_money);
        mEditInputMoney.addTextChangedListener(new TextWatcher() {
            // Text from before the current edit, kept so that an over-limit value can be rolled
            // back.
            private String lastS;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastS = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // The watcher detaches itself while it edits s, because each insert or replace
                // would otherwise re-enter afterTextChanged; it is attached again at the end.
                mEditInputMoney.removeTextChangedListener(this);
                // A leading point gets a zero in front, so ".5" becomes "0.5".
                if(temp.startsWith(".")){
                    s.insert(0, "0");
                }else if(temp.contains(".")){
                    // Digits after the point are counted as length - 1 - indexOf; "1.234" has 3,
                    // so it is cut to "1.23".
                    if(temp.length() - 1 - temp.indexOf(".") > 2){
                        temp = temp.substring(0, temp.indexOf(".") + 2 + 1);
                        s.replace(0, s.length(), temp.trim());
                    }
                }
                // A leading zero followed by anything other than a point collapses the whole field
                // to "0": "05" becomes "0", but "0.5" is kept.
                if(temp.startsWith("0") && temp.trim().length() > 1){
                    if(!temp.substring(1, 2).equals(".")){
                        s.replace(0, s.length(), "0");
                    }
                }
                // Values above 999 revert to the text from before this edit, so typing a 0 after
                // "100" gives "1000", which goes back to "100". Empty text or a lone point fails
                // to parse; the exception is caught and the text is left as it is.
                try{
                    if(Float.valueOf(s.toString()) > 999){
                        s.replace(0, s.length(), lastS);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                mEditInputMoney.addTextChangedListener(this);
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // In night mode, the close button is dimmed with an alpha read from a string resource.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(mContext.getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_close).setAlpha(alpha);
        }
    }

    private void initPayMoney() {
        // Server config supplies a JSON array string; the literal argument is used when the key is
        // absent.
        String supportsArray = ServCfg.getText("support_pay_money_array", "[5,10,20,50,100]");
        List<Integer> supportsPayMoney = null;
        try { supportsPayMoney = JSON.parseArray(supportsArray, Integer.class); } catch (Exception e) { e.printStackTrace(); }

        // A parse failure, or any count other than exactly five, falls back to 5/10/20/50/100,
        // because there are five fixed slots.
        if (supportsPayMoney == null || supportsPayMoney.size() != 5) {
            mTvPay1.setMoney(5);
            mTvPay2.setMoney(10);
            mTvPay3.setMoney(20);
            mTvPay4.setMoney(50);
            mTvPay5.setMoney(100);
        } else {
            mTvPay1.setMoney(supportsPayMoney.get(0));
            mTvPay2.setMoney(supportsPayMoney.get(1));
            mTvPay3.setMoney(supportsPayMoney.get(2));
            mTvPay4.setMoney(supportsPayMoney.get(3));
            mTvPay5.setMoney(supportsPayMoney.get(4));
        }
    }

    /**
     * The chosen channel gets full opacity and the theme colour, and the other gets 0.2 alpha and
     * black; the choice is also recorded for getOrderInfo.
     */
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

    /**
     * id must be one of the five preset boxes, because the view is cast to PayMoneyCheckBox. The
     * method hides the custom input and takes that box's amount.
     */
    private void selectPayMoney(int id){
        clearTvCheck();
        mLLInputMoney.setVisibility(View.GONE);
        mTvPayOther.setVisibility(View.VISIBLE);
        PayMoneyCheckBox tv = findViewById(id);
        tv.setChecked(true);
        mPayMoneyNum = tv.getPayMoney();
    }

    /**
     * Resets the amount to 0 and unchecks every preset; callers then set the new amount
     * themselves.
     */
    private void clearTvCheck(){
        mPayMoneyNum = 0;
        mTvPay1.setChecked(false);
        mTvPay2.setChecked(false);
        mTvPay3.setChecked(false);
        mTvPay4.setChecked(false);
        mTvPay5.setChecked(false);
        mTvPayOther.clearFocus();
    }

    /**
     * Typed text replaces the preset amount only in "other" mode. Integer.valueOf accepts whole
     * numbers only, so text such as "12.5" throws and sets 0, and the check below then shows the
     * toast asking the user to choose an amount.
     */
    private void clickPay() {
        String payInputStr = mEditInputMoney.getText().toString();
        if(!TextUtils.isEmpty(payInputStr) && mIsPayOther) {
            try {
                mPayMoneyNum = Integer.valueOf(payInputStr);
            } catch (NumberFormatException e) {
                mPayMoneyNum = 0;
            }
        }

        if (mPayMoneyNum == 0) {
            ToastHelper.showToast("请先选择金额");
            return;
        }

        makeOrder();
    }

    private void makeOrder() {
        DepositOrderInfo orderInfo = getOrderInfo();
        // mContext is cast to Activity, so the dialog must be created with an Activity context;
        // the dialog closes when the order callback runs.
        DepositPayManager.makeGoalDepositOrder((Activity) mContext, orderInfo, info -> dismiss());
    }

    /**
     * Switches to custom-amount mode and moves the cursor to the end of the field. The keyboard is
     * shown only when the field is empty; otherwise it is hidden, leaving the existing value in
     * place.
     */
    private void selectOtherPay(){
        clearTvCheck();
        mTvPayOther.setVisibility(View.GONE);
        mLLInputMoney.setVisibility(View.VISIBLE);
        mEditInputMoney.setSelection(mEditInputMoney.getText().length());
        mEditInputMoney.clearFocus();
        if(mEditInputMoney.getText().length() > 0) {
            hideSoftInput();
        } else {
            showSoftInput(mEditInputMoney);
        }
    }

    private DepositOrderInfo getOrderInfo() {
        DepositOrderInfo info = new DepositOrderInfo(mCicid);
        info.moneyNum = mPayMoneyNum;
        // Channel string is "alipay" or "wechat", depending on mIsAliPay.
        info.payMethod = mIsAliPay ? "alipay" : "wechat";
        return info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay: clickPay(); break;
            case R.id.alipay: selectPayMode(true); break;
            case R.id.wxpay: selectPayMode(false); break;
            case R.id.tv_pay_1:
            case R.id.tv_pay_2:
            case R.id.tv_pay_3:
            case R.id.tv_pay_4:
            case R.id.tv_pay_5:
                // A preset choice leaves "other" mode, so clickPay ignores any text still in the
                // field.
                mIsPayOther = false;
                selectPayMoney(v.getId());
                hideSoftInput();
                break;
            case R.id.tv_pay_other:
                // The amount stays 0 until clickPay parses the typed text.
                mIsPayOther = true;
                clearTvCheck();
                mTvPayOther.setVisibility(View.GONE);
                mLLInputMoney.setVisibility(View.VISIBLE);
                selectOtherPay();
                break;
        }
    }
    /**
     * 显示键盘
     * @param equity 当前焦点
     */
    private void showSoftInput(EditText equity){
        // Focus is requested before showSoftInput so the keyboard attaches to this field.
        equity.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(equity, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token from mTvPayOther identifies the dialog's window for hiding the keyboard; the
        // field also loses focus.
        imm.hideSoftInputFromWindow(mTvPayOther.getWindowToken(), 0);
        mEditInputMoney.clearFocus();
    }
}
