/*
 * A menu bar that mirrors the shared MatchDeleteManager singleton. It shows or hides itself when
 * matching is enabled or disabled, lists one chip per keyword with its match count, and shows the
 * total on the handle button. Every navigation tap opens ActivityMatchedDeleteList with a key:
 * "all", "auto_check", or the keyword itself. Adding a keyword goes from a dialog to matchKeyword.
 * The manager then reports changes through the callback methods, which rebuild the chips
 * (refreshKeywordLayout) and the counts (refreshMatchedNum). The bar receives callbacks only while
 * it is attached to a window.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.helper.ToastHelper;

/**
 * 关键词菜单区域
 */
public class MatchKeywordDeleteMenu extends ConstraintLayout implements MatchDeleteManager.MatchDeleteCallBack {

    private MatchDeleteManager mManager;

    @BindView(R.id.match_keyword_delete_menu)
    ConstraintLayout mLayoutMenu;
    @BindView(R.id.tv_add_keyword)
    TextView mTvAddKeyword;
    @BindView(R.id.tv_auto_check)
    TextView mTvAutoCheck;
    @BindView(R.id.tv_exit)
    TextView mTvExit;
    @BindView(R.id.ll_keywords)
    LinearLayout mLayoutKeywords;
    @BindView(R.id.tv_handle_list)
    TextView mTvHandleList;

    private Context mContext;

    public MatchKeywordDeleteMenu(Context context){
        this(context, null);
    }

    public MatchKeywordDeleteMenu(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MatchKeywordDeleteMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The same instance that MatchTabItem uses, so state changes made here are seen there
        // through callbacks.
        mManager = MatchDeleteManager.getInstance();
        View.inflate(context, R.layout.layout_match_keyword_delete_menu, this);
        ButterKnife.bind(this);

        // Only the initial visibility is read here. The chip row starts empty and is filled only
        // by the enabled and keyword-list callbacks.
        mLayoutMenu.setVisibility(
                mManager.isEnabled() ? VISIBLE : GONE
        );

        // The auto-check entry is made visible only when matching and checking are both on.
        if (mManager.isEnabled() && mManager.isCheckEnabled()) {
            mTvAutoCheck.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so the manager does not keep
        // calling a detached view.
        mManager.registerCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mManager.unregisterCallBack(this);
    }

    @OnClick(R.id.tv_exit)
    void clickExit() {
        // Only tells the manager to turn off. The bar hides itself later, in
        // onMatchDeleteDisabled.
        mManager.enable(false);
    }

    @OnClick(R.id.tv_add_keyword)
    void clickAddKeyword() {
        DialogEditMsg dialog = new DialogEditMsg(mContext);
        dialog.setTitle("关键词");
        dialog.setMsg("自动选择包含关键词的话题、评论（不少于2个字符，用\"+\"分隔表示同时匹配多个关键词）");
        dialog.setEditMsgHint("请输入关键词");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        // Only null or empty input is rejected here, with a toast. The dialog's 2-character
        // minimum and "+" rule are not checked in this code; the text goes to matchKeyword as
        // entered.
        dialog.setCallback((keyword) -> {
            if (keyword == null || keyword.length() == 0) {
                ToastHelper.showToast("请输入关键字");
                return;
            }
            mManager.matchKeyword(keyword);
        });
        dialog.show();
    }

    /**
     * Clearing first keeps chips from being duplicated on each rebuild. New chips show "keyword
     * >" with no count until refreshMatchedNum runs.
     */
    private void refreshKeywordLayout() {
        mLayoutKeywords.removeAllViews();
        for (String keyword : mManager.getKeywordList()) {
            addKeywordItem(keyword);
        }
    }

    /**
     * The auto-check label is refreshed only while checking is on. Each chip is relabelled from
     * its tag; for example, tag "abc" with 3 matches becomes "abc（3） >".
     */
    private void refreshMatchedNum() {
        if (mManager.isCheckEnabled()) {
            mTvAutoCheck.setText(String.format("自动检测（%d） >",
                    mManager.getMatchedCount("auto_check")));
        }
        for (int i = 0; i < mLayoutKeywords.getChildCount(); i++) {
            View view = mLayoutKeywords.getChildAt(i);
            // Only TextView children with a String tag are touched, which matches what
            // addKeywordItem creates.
            if (view instanceof TextView) {
                Object tag = view.getTag();
                if (tag instanceof String) {
                    ((TextView)view).setText(String.format("%s（%d） >", tag,
                            mManager.getMatchedCount((String)tag))
                    );
                }
            }
        }
    }

    private void addKeywordItem(String keyword) {
        TextView textView = new TextView(mContext);
        // The tag holds the bare keyword, so refreshMatchedNum can rebuild the label without
        // parsing the displayed text.
        textView.setTag(keyword);
        textView.setText(keyword + "  >");
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.color_text_white));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_btn_green_bg));
        textView.setPadding(
                UIutil.dip2px(8),
                UIutil.dip2px(4),
                UIutil.dip2px(8),
                UIutil.dip2px(4)
        );

        // Each chip is as wide as its text and fills the row's height. It is centred, with 8dp
        // margins on the left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        int margin = UIutil.dip2px(8);
        params.setMargins(margin, 0, margin, 0);
        mLayoutKeywords.addView(textView, params);

        // The lambda captures this chip's keyword and opens the matched list filtered by that key.
        textView.setOnClickListener((v) -> {
            ActivityMatchedDeleteList.start(mContext, keyword);
        });
    }

    @OnClick(R.id.tv_handle_list)
    void click2ViewMatchedList() {
        ActivityMatchedDeleteList.start(mContext, "all");
    }

    @OnClick(R.id.tv_auto_check)
    void click2ViewAutoCheck() {
        ActivityMatchedDeleteList.start(mContext, "auto_check");
    }

    /**
     * Rebuilds the chips and the total but does not call refreshMatchedNum. The chips show without
     * counts until the matched list next changes.
     */
    @Override
    public void onMatchDeleteEnabled() {
        mTvAutoCheck.setVisibility(MatchDeleteManager.getInstance().isCheckEnabled() ? VISIBLE : GONE);
        refreshKeywordLayout();
        mLayoutMenu.setVisibility(VISIBLE);

        // The no-argument count is the overall total; for example, 5 gives "点此处理（5项）".
        int count = MatchDeleteManager.getInstance().getMatchedCount();
        mTvHandleList.setText(String.format("点此处理（%d项）", count));
    }

    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enable) {
        mTvAutoCheck.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void onMatchDeleteKeywordListChanged() {
        refreshKeywordLayout();
    }

    @Override
    public void onMatchDeleteMatchedListChanged() {
        // Per-key counts are refreshed first, then the overall total on the handle button.
        refreshMatchedNum();

        int count = MatchDeleteManager.getInstance().getMatchedCount();
        mTvHandleList.setText(String.format("点此处理（%d项）", count));
    }

    @Override
    public void onMatchDeleteDisabled() {
        mLayoutMenu.setVisibility(GONE);
    }
}
