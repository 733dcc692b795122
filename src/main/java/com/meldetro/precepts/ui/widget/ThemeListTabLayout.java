/*
 * A horizontally scrolling row of radio tabs, one per home circle from CircleManager, where each
 * tab's view id is the circle's gid. Checking a tab scrolls it toward screen center and reports
 * the gid to the listener. While attached it receives CircleManager data changes and rebuilds only
 * when the gid or name sequence differs from what it holds, keeping the checked id. resetDataList
 * rebuilds unconditionally with the listener detached.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.CircleListInfo.CircleInfo;
import com.meldetro.precepts.manager.community.CircleManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeListTabLayout extends HorizontalScrollView implements CircleManager.CirCleCallBack
        , RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private RadioGroup mRadioGroup;
    private OnItemCheckListener mListener;
    private List<CircleInfo> mList;
    /**
     * Last checked id, which is a circle gid; 0 until a tab is checked, and re-checked after each
     * rebuild.
     */
    private int mCheckedID = 0;

    /**
     * 对外的选中回调
     */
    public interface OnItemCheckListener {
        void onItemCheck(int checkId);
    }

    public ThemeListTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ThemeListTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeListTabLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setBackgroundColor(getResources().getColor(R.color.color_white));
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        mList = new ArrayList<CircleInfo>();
        addRadioGroup();
        mRadioGroup.setOnCheckedChangeListener(this);
        // Fills tabs now if CircleManager already has the list; later changes arrive through
        // onDataChange.
        updateDataList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment: added here and removed on detach, so data changes only
        // rebuild a tab row that is on screen.
        CircleManager.getInstance().addCirCleCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CircleManager.getInstance().removeCircleCallBack(this);
        super.onDetachedFromWindow();
    }

    private void addRadioGroup() {
        mRadioGroup = new RadioGroup(mContext);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(mRadioGroup, params);
    }

    public void resetDataList() {
        List<CircleInfo> list = CircleManager.getInstance().getHomeCircleInfoList();
        // A missing or empty list leaves the current tabs in place.
        if (list == null || list.isEmpty()) return;
        // With the listener detached, clearing, rebuilding and checking id 0 report nothing to
        // mListener and mCheckedID stays 0.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.clearCheck();
        mRadioGroup.removeAllViews();
        mList.clear();
        mList.addAll(list);
        for (CircleInfo info : list) addRaidoItem(info);
        mCheckedID = 0;
        mRadioGroup.check(mCheckedID);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void updateDataList() {
        List<CircleInfo> list = CircleManager.getInstance().getHomeCircleInfoList();
        if (list == null || list.isEmpty())
            return;
        // Rebuilds only on a real change, so repeated callbacks with the same list keep the tabs
        // and scroll position.
        if (!checkChange(list)) 
            return;
        // The listener stays attached: clearCheck reports -1, which is ignored, and the final
        // check passes the saved id back through onCheckedChanged, which re-centers and reports it
        // when a tab with that gid still exists.
        mRadioGroup.clearCheck();
        mRadioGroup.removeAllViews();
        mList.clear();
        mList.addAll(list);
        for (CircleInfo info : list) {
            addRaidoItem(info);
        }
        mRadioGroup.check(mCheckedID);
    }

    private boolean checkChange(List<CircleInfo> list) {
        // Compares gid and name position by position; a size difference or any mismatch counts as
        // a change, so the same circles in a new order also rebuild.
        if (list == null || mList == null || list.size() != mList.size())
            return true;
        for (int i = 0; i < list.size(); i++) {
            CircleInfo info1 = list.get(i);
            CircleInfo info2 = mList.get(i);
            if (info1.gid != info2.gid || !TextUtils.equals(info1.name, info2.name))
                return true;
        }
        return false;
    }

    /**
     * 设置选中回调
     */
    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mListener = listener;
    }

    private void addRaidoItem(CircleInfo info) {
        RadioButton radioButton = new RadioButton(mContext);
        // The gid becomes the view id, which the group reports as checkedId and mCheckedID stores.
        radioButton.setId(info.gid);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.width = RadioGroup.LayoutParams.WRAP_CONTENT;
        params.height = RadioGroup.LayoutParams.WRAP_CONTENT;
        int hSpace = UIutil.dip2px(13);
        int vSpace = UIutil.dip2px(8);
        radioButton.setPadding(hSpace, vSpace, hSpace, vSpace);
        // An empty StateListDrawable removes the radio circle, so only the background selector
        // marks the checked tab.
        radioButton.setButtonDrawable(new StateListDrawable());
        radioButton.setBackgroundResource(R.drawable.tab_bkg_selector);
        radioButton.setTextSize(14);
        radioButton.setTextColor(getResources().getColorStateList(R.color.tab_radio_text_selector));
        radioButton.setText(info.name);
        mRadioGroup.addView(radioButton, params);
    }

    @Override
    public void onDataChange() {
        updateDataList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 comes from clearCheck.
        if (checkedId == -1) return;
        mCheckedID = checkedId;
        View view = group.findViewById(checkedId);
        if (view == null) return;
        // 将选中项滚动到屏幕中间
        int x = view.getLeft() + view.getRight() - UIutil.getScreen_width();
        x /= 2;
        smoothScrollTo(x, 0);
        if (mListener != null) {
            mListener.onItemCheck(checkedId);
        }
    }

}
