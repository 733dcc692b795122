/*
 * Shows the logged-in user's profile (nickname, signature, gender, uid and portrait with an
 * optional decoration) and lets the user edit it. onCreate takes LoginInfo from LoginManager and
 * finishes at once if there is none. Otherwise it sets the temporary picture path, binds and fills
 * the views, asks for fresh user info and starts any pending record or config sync. Edits go
 * through dialogs and UserPortraitChanger, and their callbacks, two broadcasts and onResume all
 * call updateUI, which rereads LoginInfo and redraws. Gender taps branch on whether a sex is set,
 * admin status, verification and whether the user is a woman.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppConfigSyncManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.serviceimage.UserPortraitChanger;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.prefs.ConfigSyncSignManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.CommonBottomMenu;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.DialogEditUserInfo;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.ActivityUserAvatarDecoration;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.io.File;

/**
 * 用户个人信息界面
 */
public class ActivityUserInfo extends BasicActivity implements
        View.OnClickListener{

    /**
     * Stays null when there is no external cache dir; the portrait menu then refuses to change the
     * avatar and shows a toast.
     */
    private String mTmpPicturePath = null;

    private TextView mTvName = null;
    private TextView mTvGender = null;
    private TextView mTvGenderTitle = null;
    private TextView mTvSign = null;
    private TextView mTvUid = null;
    private UserAvatarDecorationView mImgPortrait = null;

    private TextView mTvSetting = null;

    /**
     * Snapshot of the login state; updateUI replaces it, and the update methods return early while
     * it is null.
     */
    private LoginInfo mLoginInfo = null;
    /**
     * Read once in onCreate; it picks the portrait label in initView and decides whether the
     * decoration menu item is added.
     */
    private boolean isSupportDecoration = false;

    /**
     * Does nothing when check2Login returns false, so the screen never opens without a login.
     */
    public static void startActivity(Context context) {
        if(!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityUserInfo.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Must be set before initView, which uses it to pick the label text.
        isSupportDecoration = ServCfg.isSupportAvatarDecoration();
        mLoginInfo = LoginManager.getInstance().getLoginInfo();
        // Registered before the early finish below, because onDestroy always unregisters; without
        // it, unregistering a receiver that was never registered would throw.
        registerReceiver();
        // Created before the null check as well; a successful upload calls back into updateUI.
        mUserPortraitChanger = new UserPortraitChanger(this, mUserPortraitChangerCB);
        // With no login info the activity closes without binding views.
        if(mLoginInfo == null) {
            finish();
            return;
        }
        File file = getExternalCacheDir();
        if(file != null) {
            // Gives <cache dir>/portrait_tmp.jpeg; when this assignment is skipped, the avatar
            // change is blocked.
            mTmpPicturePath = file.getAbsolutePath() +
                    "/portrait_tmp.jpeg";
        }

        initView();
        updateUserInfo();
        // Newer data reaches this screen only through updateUI, called from the receiver or from
        // onResume.
        LoginManager.getInstance().updateMyUserInfo(false);

        // Each sync starts only when its manager reports unsynced data.
        if(!RecordDataManager.getInstance().isAllSync()){
            RecordDataSyncManager.getInstance().syncData();
        }
        if(!ConfigSyncSignManager.getInstance().isAppConfigSync()){
            AppConfigSyncManager.getInstance().commitConfig();
        }
    }

    /**
     * Rereads LoginInfo, since edits and broadcasts make the cached snapshot stale.
     */
    private void updateUI() {
        mLoginInfo = LoginManager.getInstance().getLoginInfo();
        updateUserInfo();
    }

    private void initView() {
        findViewById(R.id.layout_user_name).setOnClickListener(this);
        findViewById(R.id.layout_user_sign).setOnClickListener(this);
        findViewById(R.id.layout_user_gender).setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSign = (TextView) findViewById(R.id.tv_sign);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvGenderTitle = (TextView) findViewById(R.id.tv_gender_title);
        mTvUid = (TextView) findViewById(R.id.tv_uid);
        mTvUid.setOnClickListener(this);
        mImgPortrait = (UserAvatarDecorationView) findViewById(R.id.img_portrait);
        mTvSetting = (TextView) findViewById(R.id.tv_setting_text);
        mTvSetting.setText(getString(isSupportDecoration?
                R.string.user_portrait_setting_with_decoration :
                R.string.user_portrait_setting));
        findViewById(R.id.layout_portrait).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        if (PreceptsApplication.getNightMode()) {
            // In night mode the back button is dimmed by an alpha read from a string resource.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }
    }

    private void updateUserInfo() {
        if(mLoginInfo == null) {
            return;
        }

        mTvName.setText(mLoginInfo.getNickname());
        mTvSign.setText(mLoginInfo.getSign());
        mTvUid.setText(mLoginInfo.getUsnid());
        CalendarHelper.getYMD(mLoginInfo.getBirthday());
        updateGenderUI();
        // The portrait view takes its content from an adapter wrapping the current LoginInfo, so
        // every redraw rebuilds it.
        mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mLoginInfo));
    }

    private void updateGenderUI() {
        if(mLoginInfo == null) {
            return;
        }
        // An empty sex shows a prompt and leaves the title unchanged. Otherwise the title is a
        // grey verified mark if gender is verified, a red unverified mark for an unverified woman,
        // or plain text in any other case.
        String sex = mLoginInfo.getSexChinese();
        if(TextUtils.isEmpty(sex)) {
            mTvGender.setText("请选择");
        } else {
            if(LoginManager.getInstance().hasVerifyGender()) {
                mTvGenderTitle.setText(Html.fromHtml("性别 <font color='#999999'><small>已认证</small></font>"));
            } else if(LoginManager.getInstance().isWoman()) {
                mTvGenderTitle.setText(
                        Html.fromHtml("性别 <font color='#ff0000'><small>未认证</small></font>"));
            } else {
                mTvGenderTitle.setText("性别");
            }
            mTvGender.setText(sex);
        }
    }

    private UserPortraitChanger mUserPortraitChanger;

    /**
     * Only success redraws; a failed upload leaves the screen as it was.
     */
    private UserPortraitChanger.CallBack mUserPortraitChangerCB =
            new UserPortraitChanger.CallBack() {
        @Override
        public void onUpLoaderSuccess() {
            updateUI();
        }

        @Override
        public void onUpLoaderFailed() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the nickname and signature dialogs; a successful edit redraws the whole profile.
     */
    private DialogEditUserInfo.CallBack mDialogEditUserInfoCB =
            new DialogEditUserInfo.CallBack() {
        @Override
        public void onEditSucced() {
            updateUI();
        }
    };

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.layout_portrait:
                onClickPortrait();
                break;
            case R.id.layout_user_name:
                // When the phone-binding dialog is shown instead, the edit dialog is not opened.
                if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(this)) {
                    break;
                }
                new DialogEditUserInfo(this, mLoginInfo.getNickname(), DialogEditUserInfo.TYPE_NICK_NAME,
                        mDialogEditUserInfoCB)
                        .show();
                break;
            case R.id.layout_user_sign:
                if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(this)) {
                    break;
                }
                new DialogEditUserInfo(this, mLoginInfo.getSign(), DialogEditUserInfo.TYPE_SIGN,
                        mDialogEditUserInfoCB)
                        .show();
                break;
            case R.id.layout_user_gender:
                // Example: a man with sex set, not verified and not admin skips the picker, fails
                // both checks below and gets the verify-to-change dialog. With no sex set, or as
                // an admin, the picker opens directly.
                if(!LoginManager.getInstance().hasSetSex() || LoginManager.getInstance().isAdmin()) {
                    // No callback is given, so the gender rows update only through the receiver or
                    // onResume.
                    new DialogPickGender(this, null).show();
                } else {
                    if(LoginManager.getInstance().hasVerifyGender()) {
                        showChangeGenderTipDlg();
                    } else if(LoginManager.getInstance().isWoman()) {
                        SexVerifyUtil.showVerifyDlg(this);
                    } else {
                        showVerifyToChangeGenderDlg();
                    }
                }
                break;
            case R.id.tv_uid:
                // Returning here ends the click just as break would, since nothing follows the
                // switch.
                if(!LoginManager.getInstance().isLogined() ||
                        TextUtils.isEmpty(LoginManager.getInstance().getUsnid())) {
                    return;
                }
                // Copies the uid held by LoginManager, not the one in mLoginInfo.
                Commons.copy2clipboard(LoginManager.getInstance().getUsnid());
                ToastHelper.showToast("uid已复制");
                break;
        }
    }

    /**
     * The avatar item passes three gates in order: phone binding, the image-publishing check, and
     * a temporary picture path.
     */
    private void onClickPortrait() {
        CommonBottomMenu menu = new CommonBottomMenu(this);
        menu.addMenuItem("设置头像", new CommonBottomMenu.ClickCallBack() {
            @Override
            public void onClick() {
                if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(
                        ActivityUserInfo.this)) {
                    return;
                }
                boolean canPublish = DialogCheckBanNewUserImg.checkCanPublishImg(
                        ActivityUserInfo.this, 0);
                if(!canPublish) {
                    return;
                }

                if(TextUtils.isEmpty(mTmpPicturePath)) {
                    Toast.makeText(ActivityUserInfo.this,"未检测到SD卡，无法更换头像",Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Permission and image choice are left to the changer; a successful upload
                    // leads to updateUI through mUserPortraitChangerCB.
                    mUserPortraitChanger.checkPermissionsAndChooseImg();
                }
            }
        });

        // Added only when the server config allows decorations, matching the label set in
        // initView.
        if (isSupportDecoration) {
            menu.addMenuItem("设置挂件", new CommonBottomMenu.ClickCallBack() {
                @Override
                public void onClick() {
                    ActivityUserAvatarDecoration.startActivity(ActivityUserInfo.this);
                }
            });
        }
        menu.show();
    }

    /**
     * Shown when gender is already verified; OK copies the support contact named in the title to
     * the clipboard.
     */
    private void showChangeGenderTipDlg() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setMsg("性别已认证，更改需要联系客服申请。\n\n（请您留言申请更正性别，会及时给您答复，感谢理解和支持。）");
        dlg.setTitle("客服微信：support_wx01");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("复制微信号");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.copy2clipboard("support_wx01");
                ToastHelper.showToast("已复制：support_wx01");
            }
        });
        dlg.show();
    }

    /**
     * Shown to users with a set but unverified gender who are not women; OK hands off to
     * SexVerifyUtil.verifySex.
     */
    private void showVerifyToChangeGenderDlg() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setMsg("为确保性别真实，修改性别需要通过支付宝实名认证，" +
                "如果您已安装支付宝APP并已实名认证支付宝账号，请点击“性别认证”按钮前往认证\n\n" +
                "（注：认证过程不产生任何费用）");
        dlg.setTitle("更改性别");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("性别认证");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SexVerifyUtil.verifySex(ActivityUserInfo.this);
            }
        });
        dlg.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a logout the activity finishes, but updateUI still runs in this call; it uses the
        // fresh LoginInfo and returns early if that is null.
        if(!LoginManager.getInstance().isLogined()) {
            finish();
        }
        updateUI();
    }

    /**
     * A sex change redraws only the gender rows, while a user-info update redraws everything.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.meldetro.precepts.action_login_sex_changed");
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action are ignored before any comparison.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_login_sex_changed")) {
                updateGenderUI();
            } else if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE")) {
                updateUI();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, which happens even when onCreate finishes early.
        unregisterReceiver();
    }
}
