/*
 * Shows one record of a thread being moved between circles. The view inflates its layout into
 * itself and binds three text views. update then fills them from a ViolationMoveThreadRecord,
 * looking up both circle names through the CircleManager singleton.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.bean.ViolationMoveThreadRecord;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;

public class MoveThreadRecordItem extends FrameLayout {

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_reason)
    TextView mTvReason;


    private Context mContext;


    public MoveThreadRecordItem(Context context) {
        this(context, null);
    }

    public MoveThreadRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveThreadRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation must come before ButterKnife.bind, because binding looks up the text views
        // inside the layout just added to this frame.
        View.inflate(context, R.layout.view_move_thread_record_item, this);
        ButterKnife.bind(this);
    }

    public void update(ViolationMoveThreadRecord record) {
        if (record == null) {
            return;
        }

        // If the record is null or either circle id is unknown to CircleManager, update returns
        // before touching any view, so the item keeps whatever it showed before.
        CircleListInfo.CircleInfo from = CircleManager.getInstance().getCircleInfo(record.from_gid);
        CircleListInfo.CircleInfo to = CircleManager.getInstance().getCircleInfo(record.to_gid);
        if (from == null || to == null) {
            return;
        }

        // The sentence is written only when there is a nickname. For nickname A moving a thread
        // from circle X to Y it reads A：将话题从 "X" 转移至 "Y".
        if (record.by_user_info != null && !TextUtils.isEmpty(record.by_user_info.nickname)) {
            mTvContent.setText(String.format("%s：将话题从 \"%s\" 转移至 \"%s\"",
                    record.by_user_info.nickname, from.name, to.name));
        }

        // An empty or null reason hides the reason line entirely rather than showing an empty
        // label.
        if (TextUtils.isEmpty(record.reason)) {
            mTvReason.setVisibility(GONE);
        } else {
            mTvReason.setText(String.format("理由：%s", record.reason));
            mTvReason.setVisibility(VISIBLE);
        }

        mTvTime.setText(record.ctime);
    }

}
