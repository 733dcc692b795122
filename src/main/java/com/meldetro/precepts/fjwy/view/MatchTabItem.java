/*
 * A tab label for one key of the matched list: "all", "auto_check", or a keyword. The constructor
 * sets the title and the delete button's visibility from the key and shows that key's match count.
 * While attached, the tab listens to the shared MatchDeleteManager and refreshes the count when
 * the matched list changes. The delete button asks for confirmation, then turns off similarity
 * checking or removes the keyword. setSelectState only restyles the tab; the caller decides which
 * tab is selected.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * Tab项显示：所有、自动检测、xxx
 * 其中，”所有“不能删除。
 */
public class MatchTabItem extends ConstraintLayout implements MatchDeleteManager.MatchDeleteCallBack {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_num)
    TextView mTvNumber;
    @BindView(R.id.btn_delete)
    ImageButton mBtnDelete;
    @BindView(R.id.view_line)
    View mSelectedLine;

    //key有3类：all，auto_check，xxx（关键词）
    private String mKey;

    /**
     * The key must be non-null, because equals is called on it at once. There is no attribute-set
     * constructor, so this tab can only be created in code.
     */
    public MatchTabItem(Context context, String key){
        super(context);
        View.inflate(context, R.layout.layout_match_tab_item, this);
        ButterKnife.bind(this);
        mKey = key;
        // "all" gets a fixed title and no delete button, so it cannot be removed. "auto_check" has
        // a fixed title, and any other key is shown as its own title.
        if (mKey.equals("all")) {
            mTvTitle.setText("所有");
            mBtnDelete.setVisibility(GONE);

        } else if (mKey.equals("auto_check")) {
            mTvTitle.setText("自动检测");
            mBtnDelete.setVisibility(VISIBLE);

        } else {
            mTvTitle.setText(mKey);
            mBtnDelete.setVisibility(VISIBLE);
        }
        //匹配项数量
        mTvNumber.setText(String.format("(%d)",
                MatchDeleteManager.getInstance().getMatchedList(mKey).size()));
    }

    /**
     * A selected tab gets the theme text colour and a visible underline; an unselected one gets
     * grey text and no underline.
     */
    public void setSelectState(boolean select) {
        if (select) {
            mTvTitle.setTextColor(getResources().getColor(R.color.color_text_color_theme));
            mSelectedLine.setVisibility(VISIBLE);
        } else {
            mTvTitle.setTextColor(getResources().getColor(R.color.text_gray_color));
            mSelectedLine.setVisibility(GONE);
        }
    }

    public String getKey() {
        return mKey;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MatchDeleteManager.getInstance().registerCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MatchDeleteManager.getInstance().unregisterCallBack(this);
    }

    @OnClick(R.id.btn_delete)
    void clickDelete() {
        // An empty key or "all" does nothing, so the confirmation dialog never appears for them.
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        if (mKey.equals("all")) {
            return;
        }
        DialogTwoButton dialogTwoButton = new DialogTwoButton(getContext());
        dialogTwoButton.setTitle("删除关键词");
        dialogTwoButton.setMsg("是否删除该关键词？");
        dialogTwoButton.setBtnCancelText("取消");
        dialogTwoButton.setBtnOKText("确定");
        dialogTwoButton.setOkListener(view -> {
            // The auto-check tab turns off similarity checking instead of removing a keyword,
            // since it is not a keyword.
            if (mKey.equals("auto_check")) {
                MatchDeleteManager.getInstance().disableSimilarCheck();
            } else {
                MatchDeleteManager.getInstance().removeKeyword(mKey);
            }
        });
        dialogTwoButton.show();
    }

    /**
     * Only the matched-list change matters to this tab; the other callbacks are left empty.
     */
    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enable) {

    }

    @Override
    public void onMatchDeleteKeywordListChanged() {

    }

    @Override
    public void onMatchDeleteMatchedListChanged() {
        // Same formula as the constructor; for example, 4 matched items for this key shows "(4)".
        mTvNumber.setText(String.format("(%d)",
                MatchDeleteManager.getInstance().getMatchedList(mKey).size()));
    }

    @Override
    public void onMatchDeleteEnabled() {

    }

    @Override
    public void onMatchDeleteDisabled() {

    }
}
