/*
 * Shows a dialog of radio buttons, one for each goods category held in CommonPreferences, and on
 * confirm moves the goods item identified by goodsId into the checked category through
 * ManagerGoodsUtil.moveCategory. The constructor binds the views, registers the check listener and
 * then builds the buttons in list order. Each button carries its category id as an Integer tag,
 * and clickConfirm reads that tag to map the checked button back to an id. Both cancel and confirm
 * close the dialog.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ecommerce.GoodsCategory;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.List;

public class DialogSelectGoodsCategory extends BasicDialog implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.group_category)
    RadioGroup groupCategory;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Kept so addCategoryItem can create RadioButtons after construction.
     */
    private Context context;
    private final int goodsId;

    public DialogSelectGoodsCategory(@NonNull Context context, int goodsId) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dlg_select_goods_category);
        ButterKnife.bind(this);
        this.context = context;
        this.goodsId = goodsId;
        groupCategory.setOnCheckedChangeListener(this);
        // The category list is read once, at construction. A null or empty list leaves the group
        // with no buttons, so confirm finds nothing checked and only dismisses.
        update(CommonPreferences.getInstance().getGoodsCategorylist());
    }

    private void update(List<GoodsCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            for (GoodsCategory category : categories) {
                addCategoryItem(category);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View radioButton = group.findViewById(checkedId);
        if (radioButton instanceof RadioButton) {
            if (radioButton.getTag() instanceof Integer) {
                int cid = (int) radioButton.getTag();
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        int checkedRadioButtonId = groupCategory.getCheckedRadioButtonId();
        // -1 is the fallback for two cases: nothing is checked (getCheckedRadioButtonId returns
        // -1, so findViewById yields no RadioButton), or the checked button's tag is not an
        // Integer.
        int cid = -1;
        View radioButton = groupCategory.findViewById(checkedRadioButtonId);
        if (radioButton instanceof RadioButton) {
            if (radioButton.getTag() instanceof Integer) {
                cid = (int)radioButton.getTag();
            }
        }
        // Only positive ids move the goods. A category whose cid is 0 or negative is treated the
        // same as no selection.
        if (cid > 0) {
            ManagerGoodsUtil.moveCategory(goodsId, cid);
        }
        dismiss();
    }

    /**
     * Builds one full-width, wrap-height button. Its text colour is fixed from the night-mode flag
     * when the button is created.
     */
    private void addCategoryItem(GoodsCategory category) {
        RadioButton radioButton = new RadioButton(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp converted to pixels, used as top and bottom padding.
        int padding = UIutil.dip2px(8);
        radioButton.setPadding(0, padding, 0, padding);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextSize(14);
        if (PreceptsApplication.getNightMode()) {
            radioButton.setTextColor(Commons.getColor(R.color.color_night_text));
        } else {
            radioButton.setTextColor(Commons.getColor(R.color.color_text_black));
        }
        radioButton.setText(category.name);
        // clickConfirm accepts only an Integer tag; any other tag type makes this button behave as
        // no selection.
        radioButton.setTag(category.cid);
        groupCategory.addView(radioButton, params);
    }
}
