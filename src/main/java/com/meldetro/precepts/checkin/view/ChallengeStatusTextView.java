/*
 * A status badge: an icon, a background shape and a text label, all colored to match a challenge
 * status. Values from XML attributes are read before inflation and applied after binding through
 * setStatus and setText, the same setters callers use later. In night mode the whole badge is
 * dimmed with an alpha from resources.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.core.PreceptsApplication;

public class ChallengeStatusTextView extends LinearLayout {
    private Context mContext;

    private int status;
    private String text;

    @BindView(R.id.root)
    LinearLayout mLayoutContent;
    @BindView(R.id.img_status)
    ImageView mImgStatus;
    @BindView(R.id.tv_status)
    TextView mTvStatus;

    public ChallengeStatusTextView(Context context) {
        this(context, null);
    }

    public ChallengeStatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        View.inflate(mContext, R.layout.layout_challenge_status_text_view, this);
        ButterKnife.bind(this);
        // Must come after bind, because both setters write to bound views. Without attrs, status
        // is 0 and text is null, which setText shows as empty.
        setStatus(status);
        setText(text);
        if (PreceptsApplication.getNightMode()) {
            String alphaString = getResources().getString(R.string.control_alpha);
            setAlpha(Float.parseFloat(alphaString));
        }
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Index 0 is the status integer (default 0) and index 1 the text, which is null when the
        // attribute is absent.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ChallengeStatusTextView);
        status = typedArray.getInteger(0, 0);
        text = typedArray.getString(1);
        typedArray.recycle();
    }

    /* ----------------------------------------------- */
    /* ----------------- for API --------------------- */
    /* ----------------------------------------------- */
    public void setStatus(int status) {
        this.status = status;
        // Success and failure each get their own face icon, background and color; any other value
        // gets the processing target icon and colors.
        if (status == ChallengeGoal.STATUS_SUCCESS) {
            mImgStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_face_success));
            mLayoutContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_challenge_success));
            mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_challenge_success));
        } else if (status == ChallengeGoal.STATUS_FAILURE) {
            mImgStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_face_failure));
            mLayoutContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_challenge_failure));
            mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_challenge_failure));
        } else {
            mImgStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_target_small));
            mLayoutContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_challenge_processing));
            mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_challenge_processing));
        }
    }

    public void setText(String text) {
        this.text = text;
        // null is shown as an empty label, while the field itself keeps null.
        mTvStatus.setText(text == null ? "" : text);
    }
}
