/*
 * Shows a scrolling vertical column of text labels. setTabs copies the given strings into mTabs,
 * and update then rebuilds one centred TextView per string inside a single vertical LinearLayout.
 * The labels get no click handling or selected state.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;

import java.util.ArrayList;
import java.util.List;

public class VerticalTabLayout extends ScrollView {

    private Context mContext;
    private LinearLayout mLinearLayout;
    private List<String> mTabs;

    public VerticalTabLayout(Context context) {
        super(context);
        init(context);
    }
    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public VerticalTabLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A ScrollView takes one direct child, so every label goes into this one vertical
     * LinearLayout.
     */
    private void init(Context context) {
        mContext = context;
        mTabs = new ArrayList<String>();
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        addView(mLinearLayout, params);
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect. Null or empty
     * input clears the column to no labels.
     */
    public void setTabs(List<String> tabs) {
        mTabs.clear();
        if (tabs == null || tabs.isEmpty()) {
            update();
            return;
        }
        mTabs.addAll(tabs);

        update();
    }

    /**
     * Each call removes every old label before adding new ones, so repeated calls never stack
     * duplicates.
     */
    private void update() {
        mLinearLayout.removeAllViews();

        for (String tab : mTabs) {
            addTabItem(tab);
        }
    }

    /**
     * Labels use 16sp black text with 5dp padding on all sides and are added in list order.
     */
    private void addTabItem(String tab) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(16);
        tv.setTextColor(Commons.getColor(R.color.text_black_color));
        tv.setGravity(Gravity.CENTER);
        int padding = UIutil.dip2px(5);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(tab);

        mLinearLayout.addView(tv);

    }
}
