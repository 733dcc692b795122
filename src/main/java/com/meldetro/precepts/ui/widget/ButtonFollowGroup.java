/*
 * A text button that shows whether a circle, identified by an int id, is open, and lets the user
 * open or close it through CircleManager. init(int) stores the id and draws the button. Each click
 * opens a closed circle at once or closes an open one after confirmation, then redraws from
 * CircleManager's state.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**圈子的关注按钮*/
public class ButtonFollowGroup extends AppCompatTextView {

    /**
     * Stays 0 until init(int) is called. Every state read goes through CircleManager with this id.
     */
    private int mGid;

    public ButtonFollowGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ButtonFollowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;

    private void init(Context context) {
        mContext = context;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFollow();
            }
        });

        setTextSize(12);
        setGravity(Gravity.CENTER);

        int verticalPadding = UIutil.dip2px(2);
        int horizontalPadding = UIutil.dip2px(8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Overloads the private init(Context). Call this one after construction to bind the circle and
     * draw it.
     */
    public void init(int gid) {
        mGid = gid;
        update();
    }

    /**
     * The look depends only on CircleManager: a closed circle shows the open prompt, and any other
     * circle shows the opened label.
     */
    private void update() {

        if (CircleManager.getInstance().isCircleClosed(mGid)) {
            // 未关注
            setBackgroundResource(R.drawable.btn_unfollow_bkg);
            setTextColor(Commons.getColor(R.color.top_bar_bg));
            setText("+ 开启");

        } else {
            // 已关注
            setBackgroundResource(R.drawable.btn_follow_bkg);
            setTextColor(Commons.getColor(R.color.text_gray_color));
            setText("已开启");
        }
    }

    private void onClickFollow() {

        // Clicks on ids above 1000 are ignored, so those circles can be neither opened nor closed
        // from this button.
        if (mGid > 1000) {
            return;
        }

        if (CircleManager.getInstance().isCircleClosed(mGid)) {
            CircleManager.getInstance().openCircle(mGid);
            update();

        } else {
            final DialogTwoButton dialog = new DialogTwoButton(mContext);
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("确定");
            dialog.setMsg("确定关闭该圈子？");
            dialog.setOkListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mGid is read when OK is pressed, not when the dialog was built.
                    CircleManager.getInstance().closeCircle(mGid);
                    update();
                }
            });
            dialog.show();
        }
    }
}
