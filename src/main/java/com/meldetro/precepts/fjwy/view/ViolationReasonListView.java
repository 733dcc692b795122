/*
 * Shows the same grouped label panel as a single-choice picker, built from the violation reason
 * groups in CommonPreferences. Clicking a label calls selReason, which displays the value and
 * ticks only the label whose tag equals it. Once setUnid has given a positive id, selReason also
 * stores the value in a static map shared by all instances. setUnid restores the stored reason or
 * falls back to a fixed default, and a label whose value equals "自定义理由" opens
 * DialogEidtViolationReason and selects the text the dialog returns.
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
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogEidtViolationReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationReasonListView extends RelativeLayout {
    @BindView(R.id.tv_sel_reason)
    TextView mTvSelReason;
    @BindView(R.id.layout_short_keys)
    LinearLayout mLayoutShortKeys;

    private Context mContext;
    /**
     * Static, so a choice made for an id outlives this view and is restored by any later instance
     * given the same id. Entries are never removed here.
     */
    private static Map<Integer, String> UNID_REASON_CACHE_MAP = new HashMap<>();
    /**
     * Zero until setUnid is called; selReason stores a choice only for ids above zero.
     */
    private int mUnid;
    private List<ViolationReasonGroup> mReasonGroups;

    private int mCurrentRowRemainWidth = 0;
    private static final int SHORT_KEY_PADDING = UIutil.dip2px(3);
    private static final int SHORT_KEY_MARGIN = UIutil.dip2px(5);
    private List<CheckBox> mCheckBoxList = new ArrayList<>();


    public ViolationReasonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        View.inflate(context, R.layout.violation_reason_list_view, this);
        ButterKnife.bind(this);

        initData();
        initShortKeysLayout();
    }

    public ViolationReasonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationReasonListView(Context context) {
        this(context, null);
    }

    public String getSelReason() {
        return mTvSelReason.getText().toString();
    }

    /**
     * Selects at once, so the labels must already exist. An empty stored entry and no entry both
     * select the default reason.
     */
    public void setUnid(int unid) {
        mUnid = unid;
        String reason = UNID_REASON_CACHE_MAP.get(unid);
        if (!TextUtils.isEmpty(reason)) {
            selReason(reason);
        } else {
            selReason("违反社区规范");
        }
    }

    private void initData() {
        mReasonGroups = CommonPreferences.getInstance().getViolationReasonGroups();
    }

    /**
     * An empty reason hides the text line but keeps its old text, and it neither stores a choice
     * nor changes the labels.
     */
    public void selReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            mTvSelReason.setVisibility(GONE);
            return;
        }

        mTvSelReason.setText(reason);
        mTvSelReason.setVisibility(VISIBLE);
        if (mUnid > 0) {
            UNID_REASON_CACHE_MAP.put(mUnid, reason);
        }
        onSel(reason);
    }


    /**
     * Unlike the punish panel, this layout ends with a 60dp blank child, which also makes
     * getLastRecordRow return null afterwards.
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
        addBottomEmptyRow();
    }

    private void addGroupTitleView(String groupName) {
        TextView tv = new TextView(mContext);

        tv.setText(groupName);
        tv.setTextSize(14f);
        tv.setTextColor(Commons.getColor(R.color.text_yellow2));
        tv.setPadding(0, UIutil.dip2px(5), UIutil.dip2px(5), 0);

        mLayoutShortKeys.addView(tv);
    }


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
        // Same row fitting as the punish panel: a new row starts when none exists or when the
        // remaining width is at most the label width plus the margin.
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
        // A click listener rather than a checked-change listener, so the setChecked calls in onSel
        // do not lead back here.
        tvLabel.setOnClickListener(mOnReasonLabelClick);

        mCheckBoxList.add(tvLabel);
    }

    /**
     * The CheckBox has already toggled itself when this runs. selReason then sets the tick state
     * so that exactly the matching label is ticked, which means clicking a ticked label leaves it
     * ticked.
     */
    private OnClickListener mOnReasonLabelClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String reason = (String) view.getTag();

            if ("自定义理由".equals(reason)) {
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setChecked(false);
                }
                // The custom label stays unticked while the dialog is open. In the callback,
                // selReason runs first because its onSel unticks every label whose tag differs
                // from the new text, and only then is the custom label ticked again.
                new DialogEidtViolationReason(mContext, "", newReason -> {
                    selReason(newReason);
                    ((CheckBox) view).setChecked(true);
                }).show();
                return;
            }

            selReason(reason);
        }
    };

    /**
     * Compares whole strings, so a custom text from the dialog matches no label and every label is
     * unticked.
     */
    private void onSel(String reason) {
        for (CheckBox checkBox : mCheckBoxList) {
            String tag = (String) checkBox.getTag();
            if (TextUtils.equals(reason, tag)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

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
     * A blank 60dp spacer after the last row.
     */
    private void addBottomEmptyRow() {
        View emptyRow = new View(mContext);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UIutil.dip2px(60));
        mLayoutShortKeys.addView(emptyRow, rowParams);
    }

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
