/*
 * Lets the user enter or set a gesture pattern drawn on LocusPassWordView. Patterns are hashed
 * with Md5Util and compared or stored through CommonPreferences. In input mode, a correct pattern
 * marks CheckGusturePwdManager as passed and closes the screen; pressing back finishes the
 * UIManager activities and every tracked instance. Create mode runs a small state machine: it
 * verifies the stored pattern if there is one, then has the user draw the new pattern twice, and
 * saves it only if both drawings match. A static list tracks live instances so that back in input
 * mode can finish them all.
 */
package com.meldetro.precepts.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.manager.UIManager;
import com.meldetro.precepts.ui.widget.LocusPassWordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势解锁界面
 * <p>
 * 用户绘制的手势不正确时：显示错误手势，并显示错误提示消息
 */

public class GestureLockActivity extends Activity implements View.OnClickListener {

    /**
     * The type comes from the launching intent and selects the mode; mState is used only in create
     * mode.
     */
    public static final int TYPE_CREATE_PWD = 1;
    public static final int TYPE_INPUT_PWD = 2;
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * The create-mode steps run VERIFY_PWD, then CREATE_NEW_PWD, then CREATE_NEW_PWD_AGAIN.
     * initByType picks the first step, and the reset button jumps back to CREATE_NEW_PWD.
     */
    public static final int STATE_VERIFY_PWD = 1;
    public static final int STATE_CREATE_NEW_PWD = 2;
    public static final int STATE_CREATE_NEW_PWD_AGAIN = 3;

    private int mType = TYPE_CREATE_PWD;
    private int mState = STATE_VERIFY_PWD;

    private TextView mBtnReset = null;
    private TextView mTvTip = null;
    private ImageButton mBtnBack = null;

    private LocusPassWordView lpwv;
    private Toast toast;
    /**
     * Holds the hash of the first new drawing until the second drawing is compared with it.
     */
    private String mFirstPwd = null;
    /**
     * Each instance adds itself in onCreate and removes itself in onDestroy. onBackPressed in
     * input mode finishes every entry and then clears the list.
     */
    private static List<GestureLockActivity> mGestureLockActivityList = new ArrayList<>();

    private void showToast(CharSequence message) {
        if (this.toast == null) {
            // Reusing one toast replaces its text instead of queuing another toast.
            this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(message);
        }
        this.toast.show();
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // NEW_TASK allows a context that is not an activity to start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureLockActivityList.add(this);
        setContentView(R.layout.login_activity);

        // A missing type falls back to create mode.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CREATE_PWD);

        initView();
        initByType();

        lpwv = findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(mOnCompleteListener);

        checkErrorPWD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGestureLockActivityList.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When an input-mode screen resumes after the manager already reports unlocked, it closes
        // without asking again.
        if (CheckGusturePwdManager.getInstance().isUnlocked() && mType == TYPE_INPUT_PWD) {
            finish();
        }
    }

    private static final String ERROR_EMPTY_PWD_MD5 = "D41D8CD98F00B204E9800998ECF8427E";

    private void checkErrorPWD() {
        String pwd = CommonPreferences.getInstance().getGesturePwd();
        // A stored hash equal to ERROR_EMPTY_PWD_MD5 is cleared. A non-cancelable dialog then
        // switches to create mode, and because the stored value is now empty, initByType starts at
        // CREATE_NEW_PWD.
        if (!TextUtils.isEmpty(pwd) && pwd.equals(ERROR_EMPTY_PWD_MD5)) {
            CommonPreferences.getInstance().setGesturePwd("");
            final Dialog dlg = new Dialog(this, R.style.dialog_fullscreen);
            dlg.setCancelable(false);
            dlg.setContentView(R.layout.dlg_one_button);
            TextView tv_msg = dlg.findViewById(R.id.tv_msg);
            Button btn_ok = dlg.findViewById(R.id.btn_ok);

            btn_ok.setText("创建新密码");
            String msg = "由于之前版本存在错误，导致长度为3位的密码均已失效，请您重置密码，给您造成不便请谅解。";
            tv_msg.setText(msg);

            dlg.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = TYPE_CREATE_PWD;
                    initByType();
                    dlg.dismiss();
                }
            });
            dlg.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the type and resets the prompt. mState is reset only when
        // initByType takes the create branch, and mFirstPwd is not reset at all.
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_CREATE_PWD);
        initByType();
    }


    private LocusPassWordView.OnCompleteListener mOnCompleteListener = new LocusPassWordView.OnCompleteListener() {
        @Override
        public void onComplete(String pwd) {
            // Only this hash is ever compared or stored; the raw pattern string never reaches
            // preferences.
            String md5Pwd = Md5Util.md5(pwd);
            if (mType == TYPE_INPUT_PWD) {
                if (checkPwd(md5Pwd)) {
                    CheckGusturePwdManager.getInstance().setPass();
                    finish();
                } else {
                    mTvTip.setText(R.string.lock_pwd_error);
                    mTvTip.setTextColor(Color.RED);
                    lpwv.markError();
                    // The mistake is shown in red and marked on the view, and 500 is passed so the
                    // marked pattern is cleared after that delay instead of at once.
                    lpwv.clearPassword(500);
                }
            } else {
                if (mState == STATE_CREATE_NEW_PWD) { // 设置新密码
                    mFirstPwd = md5Pwd;
                    mState = STATE_CREATE_NEW_PWD_AGAIN;
                    mTvTip.setText(R.string.lock_create_new_pwd_again);
                    // The reset button appears only once a first drawing exists, so the user can
                    // discard that drawing and start over.
                    mBtnReset.setVisibility(View.VISIBLE);
                    lpwv.clearPassword();
                } else if (mState == STATE_CREATE_NEW_PWD_AGAIN) { // 再次设置新密码
                    // On a mismatch the state stays CREATE_NEW_PWD_AGAIN and mFirstPwd keeps its
                    // value. Drawing A and then B leaves A as the pattern the next attempt must
                    // match.
                    if (md5Pwd.equals(mFirstPwd)) {
                        CommonPreferences.getInstance().setGesturePwd(md5Pwd);
                        showToast(getString(R.string.lock_create_new_pwd_success));
                        finish();
                    } else { // 与第一次设置不一致
                        mTvTip.setText(R.string.lock_inconsistent);
                        mTvTip.setTextColor(Color.RED);
                        lpwv.markError();
                        lpwv.clearPassword(500);
                    }
                } else if (mState == STATE_VERIFY_PWD) { //验证已有密码
                    if (checkPwd(md5Pwd)) {
                        mState = STATE_CREATE_NEW_PWD;
                        mTvTip.setText(R.string.lock_create_new_pwd);
                        // White replaces any red error text left by an earlier failed attempt.
                        mTvTip.setTextColor(Color.WHITE);
                        lpwv.clearPassword();
                    } else {
                        mTvTip.setText(R.string.lock_pwd_error);
                        mTvTip.setTextColor(Color.RED);
                        lpwv.markError();
                        lpwv.clearPassword(500);
                    }
                }
            }
        }
    };

    private boolean checkPwd(String pwd) {
        String oldPwd = CommonPreferences.getInstance().getGesturePwd();
        // The caller has already hashed pwd, so this compares two hashes; an empty stored value
        // makes the check fail.
        return pwd.equals(oldPwd);
    }

    private void initView() {
        mBtnReset = findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);
        mTvTip = findViewById(R.id.tv_tip);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
    }

    private void initByType() {
        if (mType == TYPE_CREATE_PWD) {
            mBtnBack.setVisibility(View.VISIBLE);
            // Create mode skips verification when no pattern is stored yet.
            if (TextUtils.isEmpty(CommonPreferences.getInstance().getGesturePwd())) {
                mState = STATE_CREATE_NEW_PWD;
                mTvTip.setText(R.string.lock_create_new_pwd);
            } else {
                mState = STATE_VERIFY_PWD;
                mTvTip.setText(R.string.lock_verify_pwd);
            }
        } else {
            // Input mode hides the back button, so leaving requires a correct pattern or the
            // system back key, which onBackPressed handles.
            mBtnBack.setVisibility(View.GONE);
            mTvTip.setText(R.string.lock_input_pwd);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // Reset returns to the first-drawing step. The old mFirstPwd stays in place until the
            // next drawing overwrites it.
            mState = STATE_CREATE_NEW_PWD;
            mTvTip.setTextColor(Color.WHITE);
            mTvTip.setText(R.string.lock_create_new_pwd);
            mBtnReset.setVisibility(View.GONE);
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mType == TYPE_INPUT_PWD) {
            // Back in input mode finishes every UIManager-tracked activity and every
            // GestureLockActivity before the default back handling runs.
            UIManager.getInstance().finishAll();
            for (GestureLockActivity gestureLockActivity : mGestureLockActivityList) {
                gestureLockActivity.finish();
            }
            mGestureLockActivityList.clear();
        }
        super.onBackPressed();
    }
}
