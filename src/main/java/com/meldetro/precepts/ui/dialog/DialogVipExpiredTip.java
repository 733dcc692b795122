/*
 * Warns the logged-in user when their VIP membership expires within five days or expired less than
 * ten days ago, and shows each such warning at most once. check2ShowDlg reads the login info and
 * lets checkTimeAndUpdateUI fill in the texts and a state string. It then compares that string
 * with the one last stored for the user in preferences, and shows the dialog only when they
 * differ. The OK button opens the VIP screen.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.vip.ActivityVIP;

public class DialogVipExpiredTip extends BasicDialog {

    private static final String VIP_EXPIRED_TIP_HEAD = "vip_expired_tip_";
    /**
     * 24 hours in milliseconds, 86,400,000; ten times that still fits in an int.
     */
    private static final int ONE_DAY_TIME_MILLIS = 24 * 3600000;

    private TextView mTvMsg;
    private TextView mTvBtn;

    private Context mContext;

    /**
     * State string built by checkTimeAndUpdateUI from the expiry time plus an expired or
     * not-yet-expired marker; it must be set before check2ShowDlg compares it.
     */
    private String mLocalMsg = "";

    public DialogVipExpiredTip(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.dlg_vip_expired_tip);
        setCanceledOnTouchOutside(true);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvBtn = (TextView) findViewById(R.id.tv_btn_ok);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityVIP.startActivity(mContext);
                dismiss();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 检测vip是否快过期或者已过期，如果是且该提示未显示过，则提示
     */
    public void check2ShowDlg() {
        LoginInfo info = LoginManager.getInstance().getLoginInfo();
        if (info == null) {
            return;
        }
        if (!checkTimeAndUpdateUI(info.vip_expired_at)) {
            return;
        }

        // One key per user id, so each account keeps its own last-shown state; a new expiry time,
        // or a change from not expired to expired, gives a different string and shows the dialog
        // again.
        String vipDlgTipKey = VIP_EXPIRED_TIP_HEAD + info.getId();
        String localStoreVipTipMsg = CommonPreferences.getInstance().getString(vipDlgTipKey, null);

        if (!TextUtils.equals(mLocalMsg, localStoreVipTipMsg)) {
            CommonPreferences.getInstance().putStringWithCommit(vipDlgTipKey, mLocalMsg);
            show();
        }
    }

    private boolean checkTimeAndUpdateUI(String serviceExpiredTime) {
        if (TextUtils.isEmpty(serviceExpiredTime)) {
            return false;
        }
        long serviceExpiredTimeMillis = CalendarHelper.date2Timestamp(serviceExpiredTime, "yyyy-MM-dd HH:mm:ss");
        long currentTimeMillis = System.currentTimeMillis();
        // 当前时间与过期时间的差值，换算成天数，至少为1天
        long timeGap = currentTimeMillis - serviceExpiredTimeMillis;
        // Whole days rounded down, plus one: expiry 2.5 days away gives 2 + 1 = 3, and half a day
        // past expiry gives 0 + 1 = 1.
        int gapDays = (int) (Math.abs(timeGap)/ONE_DAY_TIME_MILLIS) + 1;


        if (currentTimeMillis < serviceExpiredTimeMillis &&
                serviceExpiredTimeMillis - currentTimeMillis < 5 * ONE_DAY_TIME_MILLIS) { // 不足五天
            // 未过期，且5天内过期
            mLocalMsg = serviceExpiredTime + "未过期";
            mTvMsg.setText("您的会员还有" + gapDays + "天过期");
            mTvBtn.setText("续费会员");
            return true;
        }

        if (currentTimeMillis > serviceExpiredTimeMillis && timeGap < 10 * ONE_DAY_TIME_MILLIS) {
            // 已过期，且不足10天
            mLocalMsg = serviceExpiredTime + "已过期";
            mTvMsg.setText("您的会员已过期" + gapDays + "天");
            mTvBtn.setText("开通会员");
            return true;
        }

        // Reached when expiry is exactly now, five or more days ahead, or ten or more days past.
        return false;
    }


}
