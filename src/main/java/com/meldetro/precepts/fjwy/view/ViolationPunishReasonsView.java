/*
 * Builds a panel of toggleable reason labels from the punish reason groups held in
 * CommonPreferences, with the labels grouped under title rows, and keeps a text line showing the
 * chosen reasons. The constructor inflates the layout, binds the two views, loads the groups and
 * then lays out the labels; setCustomReasons can later put a group in front and lay everything out
 * again. Ticking or unticking a label updates the selReasons list, which is capped at three and
 * rejoined with "；" into the text line. setSelReasons works the other way: it keeps only the given
 * strings that are known reason values, shows them and ticks the matching labels.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.bean.ViolationReasonGroup;
import com.meldetro.precepts.fjwy.bean.ViolationReasonItem;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViolationPunishReasonsView extends RelativeLayout {
    @BindView(R.id.tv_sel_reason)
    TextView mTvSelReason;
    @BindView(R.id.layout_short_keys)
    LinearLayout mLayoutShortKeys;

    private Context mContext;


    /**
     * Loaded once in initData. initShortKeysLayout walks this list, so the list and each group's
     * reasons list must be non-null before layout.
     */
    private List<ViolationReasonGroup> mReasonGroups;

    /**
     * Pixels left in the current label row. addNewRecordRow resets it to the full row width, and
     * each label added to that row reduces it.
     */
    private int mCurrentRowRemainWidth = 0;
    private static final int SHORT_KEY_PADDING = UIutil.dip2px(3);
    private static final int SHORT_KEY_MARGIN = UIutil.dip2px(5);
    /**
     * Reason values that are ticked, in order. Their join with "；" is what the text line shows,
     * and addSelReason keeps the list at three entries or fewer.
     */
    private List<String> selReasons = new ArrayList<>();
    /**
     * Every label built by the last layout pass, kept so that onSel can tick or untick each one by
     * its tag.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();


    public ViolationPunishReasonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Inflation and binding must come before initShortKeysLayout, which writes into the bound
        // mLayoutShortKeys.
        View.inflate(context, R.layout.violation_reason_list_view, this);
        ButterKnife.bind(this);

        initData();
        initShortKeysLayout();
    }

    public ViolationPunishReasonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationPunishReasonsView(Context context) {
        this(context, null);
    }

    /**
     * A null or empty list does nothing. Each label shows at most four characters plus "..." but
     * keeps the full text as its value, so "ABCDEF" is shown as "ABCD..." and selected as
     * "ABCDEF". The new group goes in front of the stored groups and the whole panel is rebuilt.
     * The rebuilt labels start unticked, while selReasons is left as it was.
     */
    public void setCustomReasons(List<String> reasons) {
        if (reasons == null || reasons.isEmpty()) {
            return;
        }

        ViolationReasonGroup group = new ViolationReasonGroup();
        group.groupName = "自定义理由";
        group.reasons = new ArrayList<>();
        for (String reason : reasons) {
            ViolationReasonItem item = new ViolationReasonItem();

            if (reason.length() > 4) {
                item.key = reason.substring(0, 4) + "...";
            } else {
                item.key = reason;
            }
            item.value = reason;

            group.reasons.add(item);
        }
        mReasonGroups.add(0, group);

        initShortKeysLayout();
    }

    /**
     * Returns whatever the text line currently shows.
     */
    public String getSelReason() {
        return mTvSelReason.getText().toString();
    }

    /**
     * Keeps only the strings that equal some item value in the loaded groups. If none survive,
     * which includes a null list, the fixed default reason string is selected instead. For
     * example, ["A", "x", "B"] with only A and B known selects "A；B".
     */
    public void setSelReasons(List<String> reasons) {
        List<String> commonReasons = new ArrayList<>();
        if (reasons != null) {
            for (String reason : reasons) {
                if (inReasonGroup(reason)) {
                    commonReasons.add(reason);
                }
            }
        }
        if (commonReasons.isEmpty()) {
            selReason("违反社区规范");
        } else {
            String selReason = TextUtils.join("；", commonReasons);
            selReason(selReason);
        }
    }

    private void initData() {
        mReasonGroups = CommonPreferences.getInstance().getPunishReasonGroups();
    }

    /**
     * Scans every group and item in turn; an item with an empty value never matches.
     */
    private boolean inReasonGroup(String reason) {
        if (mReasonGroups == null) {
            return false;
        }
        for (ViolationReasonGroup group : mReasonGroups) {
            if (group.reasons == null) {
                continue;
            }
            for (ViolationReasonItem item : group.reasons) {
                if (!TextUtils.isEmpty(item.value) && item.value.equals(reason)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty reason hides the text line and returns without touching selReasons or the labels.
     */
    private void selReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            mTvSelReason.setText("");
            mTvSelReason.setVisibility(GONE);
            return;
        }

        mTvSelReason.setText(reason);
        mTvSelReason.setVisibility(VISIBLE);
        onSel(reason);
    }


    /**
     * Group titles are plain TextViews, so after each title getLastRecordRow finds no row and the
     * group's first label starts a new row.
     */
    private void initShortKeysLayout() {
        mLayoutShortKeys.removeAllViews();
        mCheckBoxList.clear();

        for (ViolationReasonGroup group : mReasonGroups) {
            addGroupTitleView(group.groupName);

            for (ViolationReasonItem item : group.reasons) {
                addRecordItemView(item);
            }
        }
    }

    private void addGroupTitleView(String groupName) {
        TextView tv = new TextView(mContext);

        tv.setText(groupName);
        tv.setTextSize(14f);
        tv.setTextColor(Commons.getColor(R.color.text_yellow2));
        tv.setPadding(0, UIutil.dip2px(5), UIutil.dip2px(5), 0);

        mLayoutShortKeys.addView(tv);
    }


    /**
     * A fixed width of 350dp, independent of the view's measured width, used as the budget for
     * each row.
     */
    private int getRowWidth() {
        return UIutil.dip2px(350);
    }

    private void addRecordItemView(ViolationReasonItem item) {
        // 底部添加一个字符按钮
        CheckBox tvLabel = new CheckBox(mContext);
        tvLabel.setButtonDrawable(R.drawable.img_null);
        tvLabel.setBackgroundResource(R.drawable.check_record_expand_tabel_bkg);
        tvLabel.setPadding(SHORT_KEY_PADDING, 0, SHORT_KEY_PADDING + UIutil.dip2px(2.5f), 0);
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setTextSize(14f);

        // 颜色随selection变化
        ColorStateList csl = mContext.getResources().getColorStateList(R.color.check_record_expand_tabel_text);
        tvLabel.setTextColor(csl);

        tvLabel.setText(item.key);

        // 固定高度，宽度自适应
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, UIutil.dip2px(27));

        // 测量宽度
        tvLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 获取最后的一行，如果空间不足，则换行
        LinearLayout lastRow = getLastRecordRow();
        // The label is measured without limits so that its natural width decides the row. A new
        // row starts when there is no row yet or when the remaining width is no more than the
        // label width plus the margin. For example, with 100px left, a 90px label and a 5px
        // margin, 100 > 95, so the label stays on the row, gets the left margin and leaves 5px.
        if (lastRow == null) {
            lastRow = addNewRecordRow();
        } else if (mCurrentRowRemainWidth <= tvLabel.getMeasuredWidth() + SHORT_KEY_MARGIN) {
            lastRow = addNewRecordRow();
        } else {
            // 增加左边距
            tvParams.leftMargin = SHORT_KEY_MARGIN;
        }

        // 扣减剩余行宽
        mCurrentRowRemainWidth -= tvLabel.getMeasuredWidth() + tvParams.leftMargin;
        lastRow.addView(tvLabel, tvParams);

        // 点击回调
        tvLabel.setTag(item.value);
        // The listener is attached after the label is built, so a later setChecked from onSel
        // fires it and goes through addSelReason or removeSelReason.
        tvLabel.setOnCheckedChangeListener(mOnReasonLabelClick);

        mCheckBoxList.add(tvLabel);
    }

    /**
     * If adding fails, the label is unticked again. That fires this listener with checked false,
     * and removeSelReason then finds nothing to remove.
     */
    private CompoundButton.OnCheckedChangeListener mOnReasonLabelClick = (compoundButton, checked) -> {
        String reason = (String) compoundButton.getTag();
        if (checked) {
            if (!addSelReason(reason)) {
                compoundButton.setChecked(false);
            }
        } else {
            removeSelReason(reason);
        }
    };

    /**
     * The value is removed first, so a repeated call neither counts it twice nor duplicates it.
     * When three other reasons are already chosen, it shows a toast and refuses.
     */
    private boolean addSelReason(String reason) {
        selReasons.remove(reason);
        if (selReasons.size() >= 3) {
            ToastHelper.showToast("最多选择3个理由");
            return false;
        }
        selReasons.add(reason);
        updateReasonText();
        return true;
    }

    private void removeSelReason(String reason) {
        if (selReasons.contains(reason)) {
            selReasons.remove(reason);
            updateReasonText();
        }
    }

    /**
     * Rebuilds the text line from selReasons on every change; an empty list hides the line.
     */
    private void updateReasonText() {
        if (selReasons.isEmpty()) {
            mTvSelReason.setVisibility(GONE);
            mTvSelReason.setText("");
        } else {
            String text = TextUtils.join("；", selReasons);
            mTvSelReason.setVisibility(VISIBLE);
            mTvSelReason.setText(text);
        }
    }

    /**
     * Replaces selReasons with the "；"-split parts before touching any label. Each label ticked
     * here then finds its value already present, so addSelReason only moves that value to the end.
     * Labels not in the list are unticked, which removes nothing because the list has already been
     * replaced.
     */
    private void onSel(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        String[] arr = reason.split("；");

        selReasons.clear();
        selReasons.addAll(Arrays.asList(arr));

        for (CheckBox checkBox : mCheckBoxList) {
            String tag = (String) checkBox.getTag();
            if (selReasons.contains(tag)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Each row spans the container width with a 5dp gap above it, and creating a row resets the
     * remaining width.
     */
    private LinearLayout addNewRecordRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = UIutil.dip2px(5);

        mLayoutShortKeys.addView(row, rowParams);

        // 重置一行宽度
        mCurrentRowRemainWidth = getRowWidth();

        return row;
    }

    /**
     * Returns null when the container is empty or when its last child is not a row, such as a
     * group title.
     */
    private LinearLayout getLastRecordRow() {
        if (mLayoutShortKeys.getChildCount() == 0) {
            return null;
        }

        View child = mLayoutShortKeys.getChildAt(mLayoutShortKeys.getChildCount() - 1);
        if (child instanceof LinearLayout) {
            return (LinearLayout) child;
        } else {
            return null;
        }
    }
}
