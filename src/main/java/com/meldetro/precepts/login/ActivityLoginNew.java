/*
 * Runs the login screen for phone and password, SMS or quick verification, and QQ, WeChat and
 * Weibo OAuth. Click handlers start a login through PhoneVerifyManager or an OAuth SDK. QQ and
 * Weibo answer through listeners, and WeChat answers through a local broadcast; all three feed
 * onOAuthResult, which hands the token to LoginManager. Results come back as global broadcasts:
 * login success relabels the shared loading dialog, and the screen closes only once record data
 * sync stops. The finish method may hold off closing until a gender dialog is answered.
 */
package com.meldetro.precepts.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.RecordSignInHelper;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.login.OAuthUtil;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.ui.activity.ActivityAccountBinding;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogLoading;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.dialog.DialogPrivateOfLogin;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLoginNew extends BasicActivity {
	@BindView(R.id.btn_back) ImageButton btnBack;
	@BindView(R.id.phone_editor) PhoneEditor phoneEditor;
	@BindView(R.id.password_editor) PasswordEditor passwordEditor;
	@BindView(R.id.tv_sms_login) TextView tvSmsLogin;
	@BindView(R.id.tv_login) TextView tvLogin;
	@BindView(R.id.tv_forget_password) TextView tvForgetPassword;

	@BindView(R.id.btn_qq) ImageButton btnQQ;
	@BindView(R.id.btn_wechat) ImageButton btnWechat;
	@BindView(R.id.btn_weibo) ImageButton btnWeibo;

	@BindView(R.id.tv_forget_account) TextView tvForgetAccount;
	@BindView(R.id.tv_privacy) TextView tvPrivacy;

	/**
	 * Intent extra holding the message that check2ShowMsgDialog shows in a one-button dialog when
	 * the screen opens.
	 */
	private static final String EXTRA_DLG_MSG = "extra_dlg_msg";
	/**
	 * Static, so it is shared across instances: once startForReLogin has opened a screen, later
	 * calls only toast their message instead of stacking more login screens.
	 */
	private static boolean HAVE_OPEN_RELOGIN = false;

	/**
	 * Shared loading dialog; showLodingDialog creates it lazily, and hideLodingDialog dismisses it
	 * and sets it to null, so the next show builds a new one.
	 */
	private DialogLoading mLodingDialog;
	/**
	 * Provider of the OAuth flow in progress, which onActivityResult routes on; the initial
	 * "phone" matches no branch there, so results are ignored until an OAuth button is pressed.
	 */
	private String mAuthType = "phone";
	/**
	 * Weibo handle from sendWBAuthRequest, kept because Weibo results must be passed back to it in
	 * onActivityResult.
	 */
	private IWBAPI mWbApi;
	/**
	 * Set by the login-success broadcast; until then, sync-state broadcasts are ignored, so a sync
	 * change alone cannot close the screen.
	 */
	private boolean mHaveLogined = false;

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityLoginNew.class);
		// A context that is not an Activity has no task to join, so starting an activity from it
		// needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Can be called from anywhere, so it uses the application context, and therefore NEW_TASK.
	 */
	public static void startForReLogin(String msg) {
		if (HAVE_OPEN_RELOGIN) {
			ToastHelper.showToast(msg);
			return;
		}

		Context c = PreceptsApplication.getInstance();
		Intent intent = new Intent(c, ActivityLoginNew.class);
		intent.putExtra(EXTRA_DLG_MSG, msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
		HAVE_OPEN_RELOGIN = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		ButterKnife.bind(this);

		PreceptsApplication.getInstance().registSDK(); // 确保第三方已注册
		PhoneVerifyManager.getInstance().checkQuickVerifyAvailable();

		Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// The receivers registered here are removed in onDestroy, keeping registration paired with
		// this activity's lifetime.
		registerReceiver();
		check2ShowMsgDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	@Override
	public void finish() {
		// If the gender dialog is needed, the real finish waits until the user presses OK or
		// cancels it; both callbacks call super.finish so this override does not run again and
		// re-check.
		boolean need = DialogPickGender.checkerNeedSetGender(this, new DialogPickGender.CallBack() {
			@Override
			public void onOK() {
				ActivityLoginNew.super.finish();
			}

			@Override
			public void onCancel() {
				ActivityLoginNew.super.finish();
			}
		});

		if (!need) {
			super.finish();
		}
	}

	public void check2ShowMsgDialog() {
		String msg = getIntent().getStringExtra(EXTRA_DLG_MSG);
		// A missing or empty message, as on a normal start, shows nothing.
		if (TextUtils.isEmpty(msg)) return;

		DialogOneButton dialog = new DialogOneButton(this);
		dialog.setMsg(msg);
		dialog.setBtnText("确定");
		dialog.show();
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
		intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN_FAIL");
		intentFilter.addAction("com.meldetro.precepts.action_data_sync_state_change");
		// Global receiver for the LoginManager success and failure actions and for sync-state
		// changes; the WeChat result is listened for separately through LocalBroadcastManager.
		registerReceiver(mReceiver, intentFilter);

		LocalBroadcastManager.getInstance(this).registerReceiver(mWXAuthReceiver,
				new IntentFilter("com.meldetro.precepts.action_oauth_result"));
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXAuthReceiver);
	}

	/**
	 * WeChat gets no listener; its result arrives as the local broadcast handled by
	 * mWXAuthReceiver. QQ and Weibo report through their listeners once onActivityResult forwards
	 * the activity result.
	 */
	private void oauth(String oauthType) {
		mAuthType = oauthType;

		if ("qq".equals(oauthType)) {
			OAuthUtil.sendQQAuthRequest(this, mQQAuthListener);

		} else if ("wechat".equals(oauthType)) {
			OAuthUtil.sendWXAuthRequest(this, true);

		} else if ("weibo".equals(oauthType)) {
			mWbApi = OAuthUtil.sendWBAuthRequest(this, mWBAuthListener);

		}
	}

	private void check2AutoSign() {
		int todayCalNum = CalendarHelper.getTodayCalendarNum();
		if (todayCalNum > 20200101) {
			RecordSignInHelper.autoSignIn(this);
		}
	}

	@OnClick(R.id.btn_back) void clickBack() {
		finish();
	}

	@OnClick(R.id.tv_sms_login) void clickSmsLogin() {

		DialogPhoneVerify.show(this,
				DialogPhoneVerify.SMS_LOGIN,
				new PhoneVerifyManager.QuickVerifyCallBack() {
					@Override
					public void onQuickVerifyTokenGet(String loginToken) {
						showLodingDialog();
						PhoneVerifyManager.getInstance().quickLogin(loginToken);
					}
				});
	}

	@OnClick(R.id.tv_login) void clickLogin() {

		// Passes the editor values straight to PhoneVerifyManager with no checks here; the outcome
		// comes back through the login broadcasts.
		PhoneVerifyManager.getInstance().passwordLogin(
				phoneEditor.getPhone(),
				passwordEditor.getPassword()
		);
	}

	@OnClick(R.id.tv_forget_password) void clickForgetPassword() {
		ActivityPhoneVerify.start(this, ActivityPhoneVerify.FORGET_PASSWORD);
	}

	@OnClick(R.id.btn_qq) void clickQQ() {
		oauth("qq");
	}

	@OnClick(R.id.btn_wechat) void clickWechat() {
		oauth("wechat");
	}

	@OnClick(R.id.btn_weibo) void clickWeibo() {
		oauth("weibo");
	}

	@OnClick(R.id.tv_forget_account) void clickForgetAccount() {
		DialogOneButton dialog = new DialogOneButton(this);
		String text = "账号忘记时，请联系客服微信：support_example，帮助找回。" + "\n\n识别码：" + Commons.getDeviceId();
		dialog.setTitle("");
		dialog.setMsg(text);
		dialog.show();
	}

	@OnClick(R.id.tv_privacy) void clickPrivacy() {
		DialogPrivateOfLogin dialog = new DialogPrivateOfLogin(this, DialogPrivateOfLogin.TYPE_PRIVATE_EXPLAIN);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only QQ and Weibo need the result forwarded; "wechat" and "phone" fall through. mWbApi
		// is set only after the Weibo button, which also sets mAuthType to "weibo".
		if (mAuthType.equals("qq")) {
			Tencent.onActivityResultData(requestCode, resultCode, intent, mQQAuthListener);

		} else if (mAuthType.equals("weibo")) {
			mWbApi.authorizeCallback(this, requestCode, resultCode, intent);
		}
	}

	private BroadcastReceiver mWXAuthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) return;

			if (action.equals("com.meldetro.precepts.action_oauth_result")) {
				String type = intent.getStringExtra("auth_type");
				String state = intent.getStringExtra("auth_state");
				String token = intent.getStringExtra("auth_token");

				// Only a WeChat result whose state is "wechat_oauth" and whose token is non-empty
				// starts a login; WeChat gives no openid here, so an empty string is passed.
				if (type.equals("wechat")
						&& state.equals("wechat_oauth")
						&& !TextUtils.isEmpty(token)) {

					onOAuthResult(type, token, "");
					showLodingDialog();
				}
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 登录成功
			if ("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN".equals(action)) {
				// Login alone does not close the screen; the label switches while data sync runs,
				// and the sync branch below closes it.
				setLodingDialogLabel("更新数据中...");
				mHaveLogined = true;
			}

			// 数据同步状态变化
			if ("com.meldetro.precepts.action_data_sync_state_change".equals(action)) {
				if (!mHaveLogined) return;

				// Closes only when sync has stopped: hides the dialog, toasts success, checks auto
				// sign-in, then calls finish, which may still show the gender dialog.
				if (!RecordDataSyncManager.getInstance().isSyncing()) {
					hideLodingDialog();
					ToastHelper.showToast("登录成功");
					check2AutoSign();
					finish();
				}
			}

			// 登录失败
			if ("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN_FAIL".equals(action)) {
				ToastHelper.showToast("登录失败");
				hideLodingDialog();
			}
		}
	};

	private IUiListener mQQAuthListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			JSONObject jsonobject;

			try {
				// The QQ response must contain both access_token and openid; if either key is
				// missing, getString throws and the catch only prints, so no login starts.
				jsonobject = new JSONObject(response.toString());
				String token = jsonobject.getString("access_token");
				String openid = jsonobject.getString("openid");
				onOAuthResult("qq", token, openid);
				showLodingDialog();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError uiError) {
			hideLodingDialog();
			ToastHelper.showToast(uiError.errorMessage);
		}

		@Override
		public void onCancel() {
			hideLodingDialog();
		}

		@Override
		public void onWarning(int i) {
		}
	};

	private WbAuthListener mWBAuthListener = new WbAuthListener() {
		@Override
		public void onComplete(Oauth2AccessToken token) {
			String accessToken = token.getAccessToken();
			// Weibo's uid takes the place of the openid for the server calls.
			String openid = token.getUid();
			onOAuthResult("weibo", accessToken, openid);
			showLodingDialog();
		}

		@Override
		public void onError(com.sina.weibo.sdk.common.UiError uiError) {
			hideLodingDialog();
			ToastHelper.showToast(uiError.errorMessage);
		}

		@Override
		public void onCancel() {
			hideLodingDialog();
		}
	};

	private void onOAuthResult(String oauthType, String token, String openid) {
		showLodingDialog();
		LoginManager lm = LoginManager.getInstance();
		// With a user already logged in, oauthQuery asks the server about the provider account,
		// and AuthQueryCallBack picks the next step. Otherwise oauth logs in directly with the
		// token, and the outcome arrives as a LoginManager broadcast.
		if (lm.isLogined()) {
			lm.oauthQuery(oauthType, token, openid, new AuthQueryCallBack(oauthType));
		} else {
			lm.oauth(oauthType, token, openid, null);
		}
	}

	private void showLoginDlgNewAccount(final String oauthType, final String oauthCacheId) {
		hideLodingDialog();

		LoginManager loginManager = LoginManager.getInstance();
		String oauthName = loginManager.getNickname();
		String oauthTypeName = getOauthName(oauthType);

		DialogTwoButton dialog = new DialogTwoButton(this);
		String msg = "该账号是首次登录，是否需要创建一个新的正气账号？";
		dialog.setMsg(msg);
		dialog.setBtnCancelText("取消");
		dialog.setBtnOKText("创建新账号");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLodingDialog();
				LoginManager loginManager = LoginManager.getInstance();
				// Creating the account passes only the server's cache id, with token and openid
				// null, so the earlier query's cached OAuth data is reused.
				loginManager.oauth(oauthType, null, null, oauthCacheId);
			}
		});
		dialog.show();
	}

	private void showLoginDlgNewAccountWithBind(final String oauthType, final String oauthId) {
		hideLodingDialog();

		LoginManager loginManager = LoginManager.getInstance();
		String nickname = loginManager.getNickname();
		String oauthTypeName = getOauthName(oauthType);

		DialogTwoButton dialog = new DialogTwoButton(this);
		// For "qq" this reads "该QQ号是首次登录，是否需要", followed by the clickable create link, then the
		// bind hint ending with the current account's nickname.
		String msg = String.format("该%s号是首次登录，是否需要", oauthTypeName);
		Editable editable = Editable.Factory.getInstance().newEditable(msg);
		editable.append(new MyClickSpan(dialog, oauthType, oauthId).spannedText());
		editable.append(String.format("，否则请点“绑定%s号”绑定至正气账号：", oauthTypeName) + nickname);

		dialog.setMsg(editable);
		dialog.setBtnCancelText("取消");
		dialog.setBtnOKText(String.format("绑定%s号", oauthTypeName));
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Binding moves to the account-binding screen with the cache id, and this screen
				// is closed.
				ActivityAccountBinding.startActivityFromLogin(
						ActivityLoginNew.this, oauthType, oauthId);
				finish();
			}
		});
		dialog.show();
	}

	private String getOauthName(String oauthType) {
		if ("qq".equals(oauthType)) {
			return "QQ";
		} else if ("wechat".equals(oauthType)) {
			return "微信";
		} else if ("weibo".equals(oauthType)) {
			return "微博";
		}

		// An unrecognized type gives an empty name, so the dialog text simply leaves the provider
		// name out.
		return "";
	}

	/**
	 * Turns the create-account text in the bind dialog into a link; clicking it dismisses that
	 * dialog and creates the account the same way as showLoginDlgNewAccount's OK button.
	 */
	private class MyClickSpan extends ClickableSpan {

		private Dialog dialog;
		private String oauthType;
		private String id;

		public MyClickSpan(Dialog dialog, String oauthType, String id) {
			this.dialog = dialog;
			this.oauthType = oauthType;
			this.id = id;
		}

		public CharSequence spannedText() {
			String text = "创建新的正气账号（点此创建）";
			SpannableString spannedText = new SpannableString(text);
			// The span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps the text appended
			// after it in showLoginDlgNewAccountWithBind outside the span, so only this part is
			// clickable.
			spannedText.setSpan(this, 0, spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannedText;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Draws the link in the top-bar color without the default underline.
			ds.setColor(Commons.getColor(R.color.top_bar_bg));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			showLodingDialog();
			LoginManager loginManager = LoginManager.getInstance();
			loginManager.oauth(oauthType, null, null, id);
		}
	}

	private void showLodingDialog() {
		if (mLodingDialog == null) {
			mLodingDialog = new DialogLoading(this);
		}

		// The label is reset on every show because the login-success broadcast changes it to the
		// data-update text.
		mLodingDialog.setDialogLabel("登录中...");
		mLodingDialog.show();
	}

	private void setLodingDialogLabel(String lable) {
		if (mLodingDialog != null) {
			mLodingDialog.setDialogLabel(lable);
		}
	}

	private void hideLodingDialog() {
		if (mLodingDialog != null) {
			mLodingDialog.dismiss();
			mLodingDialog = null;
		}
	}

	/**
	 * Handles the oauthQuery reply; its data is AES-encrypted JSON that carries is_exist and
	 * oa_cache_id.
	 */
	private class AuthQueryCallBack implements Http.CallBack {
		private String oAuthType;

		public AuthQueryCallBack(String oAuthType) {
			this.oAuthType = oAuthType;
		}

		@Override
		public void onResult(ReqResult reqResult) {
			if (!reqResult.isSuccess()) {
				ToastHelper.showToast("登录失败");
				hideLodingDialog();
				return;
			}

			String isExits = null;
			String cachedId = null;

			try {
				String jsonString = AESCrypt.getInstance().decrypt(reqResult.data);
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonString);
				isExits = jsonObject.getString("is_exist");
				cachedId = jsonObject.getString("oa_cache_id");
			} catch (Exception e) {
				e.printStackTrace();
				BuglyLog.e("ActivityLoginNew", "json error: " + reqResult.data);
				CrashReport.postCatchedException(e);
			}


			if (TextUtils.isEmpty(isExits)
					|| TextUtils.isEmpty(cachedId)) {
				ToastHelper.showToast("登录失败");
				hideLodingDialog();
				return;
			}

			// The server reply can arrive after the screen has started closing; in that case no
			// dialog or login is started.
			if (isFinishing()) return;

			// "on" means the provider account already exists, so it logs in with the cache id.
			// Otherwise OAuthUtil.checkBind chooses between the plain create dialog (true) and the
			// create-or-bind dialog (false).
			if ("on".equals(isExits)) {
				LoginManager.getInstance().oauth(oAuthType, null,  null, cachedId);

			} else {
				boolean appBGControl = OAuthUtil.checkBind(oAuthType);

				if (appBGControl) {
					showLoginDlgNewAccount(oAuthType, cachedId);

				}else {
					showLoginDlgNewAccountWithBind(oAuthType, cachedId);
				}
			}

		}
	}
}
