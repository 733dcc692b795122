/*
 * A bar of three radio buttons that converts between button ids and sort type numbers. It inflates
 * its layout, binds the buttons and listens to the group. updateUI reads the sort type from the
 * CallBack and checks the matching button, and a user's check is turned back into a number and
 * reported through onSortChange. With no CallBack set, both directions do nothing.
 */
package com.meldetro.precepts.music.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class MediaCommentListTabLayout extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    public interface CallBack {
        void onSortChange(int sortType);
        int getSortType();
    }

    @BindView(R.id.sort_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.btn_recommend)
    RadioButton btnSortRecommend;
    @BindView(R.id.btn_cid_desc)
    RadioButton btnSortDesc;
    @BindView(R.id.btn_cid_asc)
    RadioButton btnSortAsc;

    private CallBack cb;

    public MediaCommentListTabLayout(Context context) {
        this(context, null);
    }

    public MediaCommentListTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCommentListTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.media_comment_list_tab_layout, this);
        ButterKnife.bind(this);

        // The listener is registered after binding because radioGroup is null until
        // ButterKnife.bind assigns it.
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setCallBack(CallBack callBack) {
        cb = callBack;
    }

    // sortType: 1 = recommended, 2 = id ascending, 3 = id descending
    public void updateUI() {
        if (cb == null) {
            return;
        }

        // A value outside 1 to 3 matches no case and leaves the current check unchanged.
        int sortType = cb.getSortType();
        switch (sortType) {
            case 3:
                // Checking a button in the group also fires onCheckedChanged, so this value is
                // reported straight back through onSortChange, and the receiver has to ignore
                // unchanged values.
                btnSortDesc.setChecked(true);
                break;
            case 2:
                btnSortAsc.setChecked(true);
                break;
            case 1:
                btnSortRecommend.setChecked(true);
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (cb == null) {
            return;
        }

        // Ids that match no case, such as -1 when the group is cleared, report nothing.
        switch (checkedId) {
            case R.id.btn_recommend:
                cb.onSortChange(1);
                break;
            case R.id.btn_cid_desc:
                // The descending button reports 3 and the ascending button reports 2, the same
                // numbers that updateUI maps back to these buttons.
                cb.onSortChange(3);
                break;
            case R.id.btn_cid_asc:
                cb.onSortChange(2);
                break;
        }
    }
}
