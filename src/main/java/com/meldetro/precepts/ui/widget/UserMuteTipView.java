/*
 * Shows a tappable strip that tells whether an account has asked for deletion, is banned for good,
 * or is muted until a later time, and opens a dialog with the details when tapped. updateShow
 * stores the state and picks the wording, and onClick reads that same state to build the dialog
 * text, so updateShow must run first. A mute time of 1 means a permanent state, and any other
 * value is a mute end time in seconds. The strip stays hidden when none of these cases applies.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class UserMuteTipView extends AppCompatTextView
        implements View.OnClickListener {

    private Context mContext = null;

    private long mMuteTime = 0; // 1-永久封禁或已申请注销，其他-禁言结束时间（秒）
    private String mMuteReason = null;
    private String mUserName = null;
    /**
     * Chooses between first-person and third-person wording, and between the two dialog kinds in
     * onClick.
     */
    private boolean mIsMe;

    public UserMuteTipView(Context context) {
        super(context);
        init(context);
    }
    public UserMuteTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public UserMuteTipView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts hidden, so nothing shows and nothing can be clicked until updateShow finds a case to
     * display.
     */
    private void init(Context context) {
        mContext = context;

        int interval_horizontal = UIutil.dip2px(15);
        int interval_vertical = UIutil.dip2px(8);
        setPadding(interval_horizontal, interval_vertical, interval_horizontal, interval_vertical);

        setTextSize(13);
        setTextColor(Commons.getColor(R.color.text_black_color));
        setBackgroundColor(Commons.getColor(R.color.yellow_tip_bkg));
        setOnClickListener(this);
        setVisibility(View.GONE);
    }

    /**
     * Keeps all four values in fields because onClick reads them later and takes no arguments of
     * its own.
     */
    public void updateShow(boolean isMe, String userName, long muteTime, String muteReason) {
        mMuteTime = muteTime;
        mMuteReason = muteReason;
        mUserName = userName;
        mIsMe = isMe;
        // Converted to seconds so it can be compared with mMuteTime, which is stored in seconds.
        long now = System.currentTimeMillis() / 1000;

        // The deletion check must come before the plain ban check, because both cases use a mute
        // time of 1 and differ only by the reason text.
        if ((mMuteTime == 1) && (mMuteReason != null)
                 && mMuteReason.equals("用户申请注销")) {
            setText(mIsMe ? "您的账号已申请注销，点击查看详情" : "该账号已申请注销，点击查看详情");
            setVisibility(View.VISIBLE);
        } else if (mMuteTime == 1) {
            setText(mIsMe ? "您的账号已被封禁，点击查看详情" : "该账号已被封禁，点击查看详情");
            setVisibility(View.VISIBLE);
        } else if (mMuteTime > now) {
            setText(mIsMe ? "您的账号禁言中，点击查看详情" : "该账号禁言中，点击查看详情");
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Time is read again here, so a mute that ran out after updateShow makes a tap do nothing
        // even though the strip is still visible.
        long now = System.currentTimeMillis() / 1000;

        StringBuffer msg = new StringBuffer();
        if ((mMuteTime == 1) && (mMuteReason != null)
                && mMuteReason.equals("用户申请注销")) {
            msg.append("\"" + mUserName + "\"已申请注销");
        } else if (mMuteTime == 1) {
            msg.append("\"" + mUserName + "\"已被永久封禁");
        } else if (mMuteTime > now) {
            msg.append("\"" + mUserName + "\"已被禁言");
            // stampToDate is given milliseconds, so the stored seconds are multiplied by 1000.
            String endTime = CalendarHelper.stampToDate(mMuteTime * 1000);
            msg.append("\n禁言结束时间：" + endTime);
        } else {
            return;
        }

        // The reason is added in all three cases, so a deletion also lists its reason text.
        if (!TextUtils.isEmpty(mMuteReason)) {
            msg.append("\n原因：" + mMuteReason);
        }

        // On the user's own account the dialog adds an appeal contact and a button that copies the
        // contact ID. For anyone else a plain one-button dialog is shown.
        if (mIsMe) {
            msg.append("\n\n如需要申诉请联系客服微信：service_demo");
            DialogTwoButton dlg = new DialogTwoButton(mContext);
            dlg.setMsg(msg.toString());
            dlg.setTitle("提示");
            dlg.setBtnCancelText("取消");
            dlg.setBtnOKText("复制微信号");
            dlg.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Commons.copy2clipboard("service_demo");
                    ToastHelper.showToast("已复制：service_demo");
                }
            });
            dlg.show();
        } else {
            DialogOneButton dialog = new DialogOneButton(mContext);
            dialog.setMsg(msg.toString());
            dialog.show();
        }
    }

}
