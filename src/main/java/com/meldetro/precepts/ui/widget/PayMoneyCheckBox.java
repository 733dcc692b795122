package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose amount in yuan is read from its integer tag when it is built, or set later
 * through setMoney(). The label shows that amount, and payNum holds it times 100.
 */
public class PayMoneyCheckBox extends AppCompatCheckBox {

    private int payNum = 0;    // 支付的纳
    private int payMoney = 0;  // 支付的元

    public PayMoneyCheckBox(Context context) {
        super(context);
        init(context);
    }

    public PayMoneyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayMoneyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initMoney();
    }

    private void initMoney() {
        int money = 0;
        try {
            // The View constructor has already applied any XML tag; a missing, non-String or
            // non-numeric tag throws, is caught, and leaves the amount at 0.
            money = Integer.parseInt((String)getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMoney(money);
    }

    public void setMoney(int money) {
        setText(money + "元");
        this.payMoney = money;
        // Example: setMoney(6) shows "6元", with payMoney 6 and payNum 600.
        this.payNum = money * 100;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public int getPayNum() {
        return payNum;
    }
}
