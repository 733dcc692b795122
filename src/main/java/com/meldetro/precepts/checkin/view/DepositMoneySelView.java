/*
 * Lets the user pick a deposit amount, either one of five preset check boxes or a typed custom
 * amount, and reports the choice through getMoneyNum. The constructor inflates the layout, binds
 * the views and fills the five boxes from server config. Clicks on a box or on the other-amount
 * label switch between the two modes. mIsPayOther and mPayNumber hold the mode and the preset
 * amount. The text watcher on the input field limits typed text to at most two decimals, drops a
 * leading zero before the integer part and keeps the value at or below 999.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.widget.PayMoneyCheckBox;

import java.util.List;

/**
 * 押金金额选择框
 */
public class DepositMoneySelView extends RelativeLayout {
   private Context mContext;
   /**
    * True while the custom-amount input is the active choice; getMoneyNum reads the typed text
    * only then.
    */
   private boolean mIsPayOther = false;
   /**
    * Amount of the checked preset box; it is reset to 0 whenever all boxes are cleared, so it is 0
    * in custom mode.
    */
   private int mPayNumber = 0;
    @BindView(R.id.cb_pay_1)
    PayMoneyCheckBox mCbPay1;
    @BindView(R.id.cb_pay_2)
    PayMoneyCheckBox mCbPay2;
    @BindView(R.id.cb_pay_3)
    PayMoneyCheckBox mCbPay3;
    @BindView(R.id.cb_pay_4)
    PayMoneyCheckBox mCbPay4;
    @BindView(R.id.cb_pay_5)
    PayMoneyCheckBox mCbPay5;
    @BindView(R.id.tv_pay_other)
    TextView mTvPayOther;
    @BindView(R.id.ll_input_money)
    LinearLayout mLLInputMoney;
    @BindView(R.id.edit_input_money)
    EditText mEditInputMoney;

    public DepositMoneySelView(Context context) {
        this(context, null);
    }

    public DepositMoneySelView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

   public DepositMoneySelView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       mContext = context;
       View.inflate(context, R.layout.deposit_money_sel_view, this);
       // Binding must follow inflation, because the generated binder looks up the inflated child
       // views by id with findRequiredView.
       ButterKnife.bind(this);
       PreceptsApplication.getNightMode();
       initUI();
   }

    /**
     * Fills the preset amounts, starts in preset mode with the input row hidden, and attaches the
     * watcher that normalises typed amounts.
     */
    private void initUI() {
        initPayMoney();

        mTvPayOther = findViewById(R.id.tv_pay_other);
        mLLInputMoney = findViewById(R.id.ll_input_money);
        mTvPayOther.setVisibility(VISIBLE);
        mLLInputMoney.setVisibility(GONE);

        mEditInputMoney = findViewById(R.id.edit_input_money);
        mEditInputMoney.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, used to undo an edit that pushes the amount
            // over 999.
            private String lastS;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastS = s.toString(); // 记录修改之前的字符串
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // temp is the text before any fix-up, so after ".5" becomes "0.5" temp still
                // starts with "." and the leading-zero check below does not fire.
                String temp = editable.toString();
                //移除监听事件，否则会出现栈溢出
                mEditInputMoney.removeTextChangedListener(this);
                // 控制输入最多小数点后两位
                if (temp.startsWith(".")) {
                    // 判断第一位输入是否为小数， 是则添加0
                    editable.insert(0, "0");
                } else if (temp.contains(".") && (temp.length() - 1 - temp.indexOf(".") > 2)) {
                    // Keeps the dot plus two digits: for "12.345" the dot is at index 2 and
                    // 6-1-2=3 digits follow, so substring(0, 5) yields "12.34".
                    temp = temp.substring(0, temp.indexOf(".") + 2 + 1);
                    editable.replace(0, editable.length(), temp.trim());
                }

                // Collapses a leading zero not followed by a dot, such as "05" or "012.34", to
                // just "0"; "0" alone and "0.5" are kept.
                if (temp.startsWith("0")) {
                    if (temp.trim().length() > 1 && !temp.substring(1, 2).equals(".")) {
                        editable.replace(0, editable.length(), "0");
                    }
                }
                try {
                    //控制最大金额
                    Float f = Float.valueOf(editable.toString());
                    // Values above 999 revert to the text before this edit, e.g. typing a fourth
                    // digit after "100" restores "100", and "999.5" is rejected too.
                    if (f > 999) {
                        editable.replace(0, editable.length(), lastS);
                    }
                } catch (Exception e) {
                    // Text that is not a number, such as an empty field after deletion, makes
                    // Float.valueOf throw, and the text is then left as it is.
                    e.printStackTrace();
                }
                //重新添加监听事件
                mEditInputMoney.addTextChangedListener(this);
            }
        });
    }

    /**
     * Reads the five preset amounts from the server config key as a JSON integer array. A parse
     * failure or a list without exactly five entries, such as "[1,2,3]", falls back to 5, 10, 20,
     * 50 and 100.
     */
    private void initPayMoney() {
        String default_value = "[5,10,20,50,100]";
        String deposit_money_array = ServCfg.getText("goal_deposit_money_array", default_value);
        List<Integer> array = null;
        try {
            array = JSON.parseArray(deposit_money_array, Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array == null || array.size() != 5) {
            mCbPay1.setMoney(5);
            mCbPay2.setMoney(10);
            mCbPay3.setMoney(20);
            mCbPay4.setMoney(50);
            mCbPay5.setMoney(100);
        } else {
            mCbPay1.setMoney(array.get(0));
            mCbPay2.setMoney(array.get(1));
            mCbPay3.setMoney(array.get(2));
            mCbPay4.setMoney(array.get(3));
            mCbPay5.setMoney(array.get(4));
        }
    }

    /**
     * Switches to preset mode by unchecking every box, collapsing the input row back to the label,
     * checking the box with viewId and taking its amount. viewId is one of the five box ids, since
     * only clickSelPay calls this.
     */
    private void selectPayMoney(int viewId) {
        clearTvCheck();
        mLLInputMoney.setVisibility(GONE);
        mTvPayOther.setVisibility(VISIBLE);

        PayMoneyCheckBox cb = (PayMoneyCheckBox) findViewById(viewId);
        cb.setChecked(true);
        mPayNumber = cb.getPayMoney();
    }

    /**
     * Zeroes the preset amount along with unchecking, so no preset survives a switch to custom
     * mode.
     */
    private void clearTvCheck() {
        mPayNumber = 0;
        mCbPay1.setChecked(false);
        mCbPay2.setChecked(false);
        mCbPay3.setChecked(false);
        mCbPay4.setChecked(false);
        mCbPay5.setChecked(false);

        mTvPayOther.clearFocus();
    }

    /**
     * Shows the input row in place of the label, with the cursor after any earlier text. If text
     * is already there the keyboard is hidden; otherwise the field takes focus and the keyboard
     * opens for typing.
     */
    private void selectOtherPay() {
        clearTvCheck();
        mTvPayOther.setVisibility(GONE);
        mLLInputMoney.setVisibility(VISIBLE);
        mEditInputMoney.setSelection(mEditInputMoney.getText().length());
        mEditInputMoney.clearFocus();
        if (mEditInputMoney.getText().length() > 0) {
            hideSoftInput();
        } else {
            showSoftInput(mEditInputMoney);
        }
    }

   @OnClick({ R.id.cb_pay_1, R.id.cb_pay_2, R.id.cb_pay_3, R.id.cb_pay_4, R.id.cb_pay_5})
    void clickSelPay(View view) {
       // Leaving custom mode keeps the typed text, but getMoneyNum ignores it while this flag is
       // false.
       mIsPayOther = false;
       selectPayMoney(view.getId());
       hideSoftInput();
    }

    @OnClick({ R.id.tv_pay_other})
    void clickPayOther() {
       // Set before the switch so that getMoneyNum reads the typed text from now on; any earlier
       // text is kept and counts at once.
       mIsPayOther = true;
       clearTvCheck();
       mTvPayOther.setVisibility(GONE);
       mLLInputMoney.setVisibility(VISIBLE);
       selectOtherPay();
    }

    /**
     * Focus is moved to the field first because the keyboard is opened for that focused view.
     */
    private void showSoftInput(EditText editText){
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * hidden keyboard
     */
    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The label's window token identifies the window this view sits in.
        imm.hideSoftInputFromWindow(mTvPayOther.getWindowToken(), 0);
        mEditInputMoney.clearFocus();
    }

    /**
     * Returns a whole-number deposit. In custom mode with text, the typed value is truncated, e.g.
     * "12.99" gives 12. Otherwise the preset amount is returned, which is 0 when nothing is
     * checked or the custom text is empty.
     */
    public int getMoneyNum() {
       int number = mPayNumber;
       String otherStr = mEditInputMoney.getText().toString();
        if (!TextUtils.isEmpty(otherStr) && mIsPayOther) {
            number = Float.valueOf(otherStr).intValue();
        }
        return number;
    }
}
