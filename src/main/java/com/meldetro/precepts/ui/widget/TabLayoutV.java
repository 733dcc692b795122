/*
 * Builds a vertical RadioGroup of text tabs from a list of items, with subclasses supplying each
 * item's title through getTabTitle. Each RadioButton's id is its list index, so onCheckedChanged
 * maps a checked id straight back to an item and tells the OnItemSelectedListener. The selection
 * is kept as both an index and a title, and updateTabInfoList looks for the old title in the new
 * list. Both update methods detach the change listener while they check a tab, so changes made in
 * code do not notify the listener.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

import java.util.ArrayList;
import java.util.List;

public abstract class TabLayoutV<T> extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private List<T> mTabInfoList;
    private OnItemSelectedListener<T> mListener;
    /**
     * Title of the last selected tab; it keeps the user's choice across list updates even when
     * that tab's position moves.
     */
    private String mSelectedTitle;
    private int mSelectedIndex;

    public TabLayoutV(Context context) {
        super(context);
        init(context);
    }

    public TabLayoutV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTabInfoList = new ArrayList<T>();
        this.setOrientation(RadioGroup.VERTICAL);
        setOnCheckedChangeListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public void updateTabInfoList(List<T> tabInfoList) {
        // A null list is ignored and keeps the current tabs, while an empty list clears them.
        if (tabInfoList == null)
            return;
        // 多次调用时，需要先清空
        this.setOnCheckedChangeListener(null);
        // With the listener detached, clearCheck, removeAllViews and check below report nothing to
        // the listener.
        this.clearCheck();
        this.removeAllViews();
        mTabInfoList.clear();
        mTabInfoList.addAll(tabInfoList);

        for (int i = 0; i < mTabInfoList.size(); i++) {
            String tabText = getTabTitle(mTabInfoList.get(i));
            addTabItem(i, tabText);
            // Example: with B selected and a new list A, C, B, B is found at index 2 and checked
            // again. If the old title is absent, the old index is kept as long as it still fits.
            if (tabText.equals(mSelectedTitle)) {
                mSelectedIndex = i;// 记录tab位置，以便更新数据后保留用户的选择
            }
        }
        // 新列表变短时，原位置可能已越界
        if (mSelectedIndex >= mTabInfoList.size())
            mSelectedIndex = 0;
        check(mSelectedIndex);

        // The title is read only for a non-empty list, since an empty list has no index 0.
        if (! mTabInfoList.isEmpty())
            mSelectedTitle = getTabTitle(mTabInfoList.get(mSelectedIndex));
        setOnCheckedChangeListener(this);
    }

    public void updateSelectedTab(int tabIndex) {
        // Out-of-range indexes are ignored; a valid one is checked without calling the listener.
        if (tabIndex < 0 || tabIndex >= mTabInfoList.size())
            return;

        this.setOnCheckedChangeListener(null);
        this.clearCheck();
        this.check(tabIndex);
        mSelectedIndex = tabIndex;
        mSelectedTitle = getTabTitle(mTabInfoList.get(mSelectedIndex));

        this.setOnCheckedChangeListener(this);
    }

    abstract String getTabTitle(T t);

    private void addTabItem(final int index, String tabText) {
        // 配置radiobutton显示
        RadioButton rbtnItem = new RadioButton(mContext);
        // The index doubles as the view id, and onCheckedChanged relies on that to find the item.
        rbtnItem.setId(index);
        RadioGroup.LayoutParams paramsRadioButton = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each tab is full width and as tall as
        // its text.
        paramsRadioButton.width = -1;
        paramsRadioButton.height = -2;

        int ph = UIutil.dip2px(6f), pv = UIutil.dip2px(10f);
        rbtnItem.setPadding(ph, pv, ph, pv);
        // An empty StateListDrawable removes the radio circle, leaving only the text and the
        // background selector.
        rbtnItem.setButtonDrawable(new StateListDrawable());
        rbtnItem.setGravity(Gravity.CENTER);
        rbtnItem.setBackgroundResource(R.drawable.tabv_bkg_selector);

        rbtnItem.setTextSize(15f);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.tabv_radio_text_selector);
        rbtnItem.setTextColor(colorStateList);
        rbtnItem.setText(tabText);

        addView(rbtnItem, paramsRadioButton);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == -1) {
            // clearCheck 时回调 -1，忽略
            return;
        }

        // A checked id is the tab's list index, so the listener receives the position and the item
        // at that position.
        mSelectedIndex = checkedId;
        if (checkedId < 0 || checkedId >= mTabInfoList.size())
            return;

        T info = mTabInfoList.get(mSelectedIndex);
        mSelectedTitle = this.getTabTitle(info);
        if (mListener != null) {
            mListener.onItemSelected(mSelectedIndex, info);
        }
    }

    public interface OnItemSelectedListener<T> {
        public void onItemSelected(int highlighedPos, T info);
    }
}
