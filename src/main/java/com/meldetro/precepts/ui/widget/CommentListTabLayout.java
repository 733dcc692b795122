/*
 * Header bar for a comment list with two radio groups. One switches between all comments and only
 * the thread starter's, and the other picks one of three sort orders. Checked changes update the
 * local isOnlyLouZhu and sortType values and are reported to the CallBack. With no callback set,
 * changes are ignored and both fields keep their old values. updateUI pulls the initial state from
 * the callback, so setCallBack has to run before it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CommentManager;

/**
 * 评论列表顶部tab
 * 包括 @楼主的  和排序
 */

public class CommentListTabLayout extends RelativeLayout {

    private Context mContext;
    private RadioButton btnOnlyLZ;
    private RadioButton btnAll;
    private RadioButton btnSortRecom;
    private RadioButton btnSortCidDesc;
    private RadioButton btnSortCidAsc;
    /**
     * Mirrors the filter group and is read back through isOnlyLouZhu(); it changes only through
     * the listener or updateUI.
     */
    private boolean isOnlyLouZhu = false;

    // 1: 推荐, 2: 按cid升序, 3: 按cid降序
    private int sortType = CommentManager.LIST_SORT_RECOMMEND;

    /**
     * Both the source of the initial state (isOnlyLZ, isHideRecom, getSortType) and the receiver
     * of change events. While it is null, both group listeners and updateUI do nothing.
     */
    private CallBack cb;

    public interface CallBack {
        boolean isOnlyLZ();
        boolean isHideRecom();
        int getSortType();
        void onOnlyLZChange(boolean isOnlyLz);
        void onOnSortChange(int sortype);
    }

    public void setCallBack(CallBack cb) {
        this.cb = cb;
    }

    public CommentListTabLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentListTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentListTabLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.comment_list_tab_layout, this);
        btnAll = findViewById(R.id.btn_all);
        btnOnlyLZ = findViewById(R.id.btn_louzhu);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        // Only the two filter buttons are handled, and any other checked id leaves the field and
        // the callback untouched.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(cb == null) {
                    return;
                }
                switch (checkedId) {
                    case R.id.btn_all:
                        isOnlyLouZhu = false;
                        cb.onOnlyLZChange(false);
                        break;
                    case R.id.btn_louzhu:
                        isOnlyLouZhu = true;
                        cb.onOnlyLZChange(true);
                        break;
                }
            }
        });

        btnSortRecom = findViewById(R.id.btn_recommend);
        btnSortCidDesc = findViewById(R.id.btn_cid_desc);
        btnSortCidAsc = findViewById(R.id.btn_cid_asc);
        // The same local is reused for the second group, which owns the three sort buttons.
        radioGroup = findViewById(R.id.sort_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(cb == null) {
                    return;
                }
                switch (checkedId) {
                    case R.id.btn_recommend:
                        sortType = CommentManager.LIST_SORT_RECOMMEND;
                        cb.onOnSortChange(sortType);
                        break;
                    case R.id.btn_cid_desc:
                        sortType = CommentManager.LIST_SORT_CID_DESC;
                        cb.onOnSortChange(sortType);
                        break;
                    case R.id.btn_cid_asc:
                        sortType = CommentManager.LIST_SORT_CID_ASC;
                        cb.onOnSortChange(sortType);
                        break;
                }
            }
        });
    }

    /**
     * setChecked fires the group listeners when the checked button actually changes. As a result,
     * onOnlyLZChange and onOnSortChange can be called back while the state is being restored. The
     * recommend button is only hidden here and is never made visible again. A sort value outside
     * the three constants checks no button but is still copied into sortType.
     */
    public void updateUI() {
        if(cb == null) {
            return;
        }
        if(cb.isOnlyLZ()) {
            btnOnlyLZ.setChecked(true);
        } else {
            btnAll.setChecked(true);
        }
        isOnlyLouZhu = cb.isOnlyLZ();
        if(cb.isHideRecom()) {
            btnSortRecom.setVisibility(GONE);
        }
        switch (cb.getSortType()) {
            case CommentManager.LIST_SORT_RECOMMEND:
                btnSortRecom.setChecked(true);
                break;
            case CommentManager.LIST_SORT_CID_DESC:
                btnSortCidDesc.setChecked(true);
                break;
            case CommentManager.LIST_SORT_CID_ASC:
                btnSortCidAsc.setChecked(true);
                break;
        }
        sortType = cb.getSortType();
    }

    /**
     * Only checks the matching button. sortType follows through the sort group listener, which
     * updates it only when a callback is set and the checked button really changes. Values other
     * than the three constants are ignored.
     */
    public void setSortType(int sortType) {
        switch (sortType) {
            case CommentManager.LIST_SORT_RECOMMEND:
                btnSortRecom.setChecked(true);
                break;
            case CommentManager.LIST_SORT_CID_DESC:
                btnSortCidDesc.setChecked(true);
                break;
            case CommentManager.LIST_SORT_CID_ASC:
                btnSortCidAsc.setChecked(true);
                break;
        }
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isOnlyLouZhu() {
        return isOnlyLouZhu;
    }
}
