/*
 * Checks for and launches other apps through the application context's PackageManager, and
 * fingerprints this app's own signing certificate. isHasApp is the check behind the fixed-package
 * helpers and behind openApp, which falls back to toAppStore when a package is missing.
 * getAppSignature prints the certificate's public key and serial number through parseSignature,
 * then returns the SHA-1 hex digest built by getSignatureString.
 */
package com.meldetro.precepts.commons;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppUtil {

	/**
	 * 是否装有微信
	 */
	public static boolean isHasWx() {
		return isHasApp("com.tencent.mm");
	}

	/**
	 * 是否装有新浪微博
	 */
	public static boolean isHasWeibo() {
		return isHasApp("com.sina.weibo");
	}

	/**
	 * 是否装有qq
	 */
	public static boolean isHasQQ() {
		return isHasApp("com.tencent.mobileqq");
	}

	/**
	 * 是否装有京东
	 */
	public static boolean isHasJingDong() {
		return isHasApp("com.jingdong.app.mall");
	}

	/**
	 * 是否装有淘宝
	 */
	public static boolean isHasTaoBao() {
		return isHasApp("com.taobao.taobao");
	}

	public static boolean isHasPinDuoDuo() {
		return isHasApp("com.xunmeng.pinduoduo");
	}

	/**
	 * 是否装有某个app
	 */
	public static boolean isHasApp(String packageName) {
		Context ctx = PreceptsApplication.getInstance();
		PackageManager pm = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// leaving packageInfo null so the method returns false.
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * 获取SHA加密
	 */
	public static String getAppSignature() {
		Context ctx = PreceptsApplication.getInstance();
		PackageManager pm = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		if (packageInfo == null) {
			return null;
		}
		// Only the first signature is used; parseSignature's output goes to standard out and does
		// not affect the returned value.
		parseSignature(packageInfo.signatures[0].toByteArray());

		return getSignatureString(packageInfo.signatures[0]);
	}

	public static String getSignatureString(Signature sig) {
		byte[] input = sig.toByteArray();

		String result = null;
		try {
			MessageDigest md = java.security.MessageDigest.getInstance("SHA1");
			if (md != null) {
				byte[] output = md.digest(input);
				StringBuilder stringBuilder = new StringBuilder();
				// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two with any
				// leading zero: byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 gives 0x1FF, then
				// "ff". The 20-byte SHA-1 result is thus 40 lowercase hex characters with no
				// separators.
				for (byte b : output) {
					stringBuilder
							.append(Integer.toHexString((b & 0xFF) | 0x100).substring(
									1, 3));
				}
				result = stringBuilder.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	public static void openApp(Context context, String packageName) {
		//如果app未安装，在app市场搜索
		if (!isHasApp(packageName)) {
			ToastHelper.showToast("APP未安装");
			toAppStore(context, packageName);
			return;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
			// getLaunchIntentForPackage returns null when the installed package has no launcher
			// entry.
			if (appIntent == null) {
				ToastHelper.showToast("打开失败");
				return;
			}
			context.startActivity(appIntent);
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 在app市场下载app
	 *
	 * @param context
	 * @param packageName
	 */
	public static void toAppStore(Context context, String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if no app
			// handles the market scheme, the user only sees a toast.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
		}
	}

	public static void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure, including a URL no app can open, is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 检查并通过B站客户端打开链接
	 *
	 * @param url
	 * @return
	 */
	public static boolean checkOpenBilibili(String url) {
		// A null url throws here, outside the try block.
		if (!url.contains("bilibili.com") && !url.contains("b23.tv")) {
			return false;
		}
		// Targets one fixed activity of the tv.danmaku.bili package; if it cannot be started, the
		// method returns false, the same as for a non-matching link.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("tv.danmaku.bili", "tv" +
					".danmaku.bili.ui.intent.IntentHandlerActivity"));
			// Starting from the application context is why FLAG_ACTIVITY_NEW_TASK is set above.
			PreceptsApplication.getInstance().startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
