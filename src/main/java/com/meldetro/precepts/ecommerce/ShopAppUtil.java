/*
 * Opens goods links in the matching shopping app or in the browser, and adds platform icons before
 * title text. open picks a handler by platform code and sends "web" and unknown codes to the
 * browser. Each app handler first checks whether its app is installed and falls back to
 * openSystemWeb if not. Otherwise it rewrites the URL to the app's scheme and fires an ACTION_VIEW
 * intent. Exceptions thrown while starting an activity are caught and printed.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.JDApi;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;

public class ShopAppUtil {

	//在文本前添加所属平台的标签图标
	public static void addAppLabel(TextView appLabel, String to_app){
		// Codes other than the four below leave the text unchanged.
		if(appLabel != null && to_app != null){
			if("tb".equals(to_app)){
				ForumLabelsHelper.addStartIcon(appLabel, R.drawable.label_tb);
			}else if("tm".equals(to_app)){
				ForumLabelsHelper.addStartIcon(appLabel, R.drawable.label_tm);
			}else if("jd".equals(to_app)){
				ForumLabelsHelper.addStartIcon(appLabel, R.drawable.label_jd);
			}else if("pdd".equals(to_app)){
				ForumLabelsHelper.addStartIcon(appLabel, R.drawable.label_pdd);
			}
		}
	}

	//通过app打开url，第二个参数代表是哪个第三方平台。
	public static void open(Context context, String app, String url)  {

		if(TextUtils.isEmpty(app) || TextUtils.isEmpty(url)){
			return;
		}

		// Only "jd", "tb" and "pdd" have app handlers. Every other code, including "web", opens in
		// the browser.
		if("jd".equals(app)){
			JDApi.open(url);
		}else if("tb".equals(app)){
			openTaoBaoApp(context, url);
		}else if("pdd".equals(app)){
			openPinDuoDuoApp(context, url);
		}else if("web".equals(app)){
			openSystemWeb(context, url);
		}else{
			openSystemWeb(context, url);
		}
	}

	// 打开淘宝App
	public static void openTaoBaoApp(Context context, String shopUrl) {

		//如果没有安装手机淘宝，在浏览器打开网页
		if (!AppUtil.isHasTaoBao()) {
			openSystemWeb(context, shopUrl);
		} else {
			try {
				if (shopUrl.startsWith("https://")) {
					shopUrl = shopUrl.replaceFirst("https://", "taobao://");//https
				}

				if (shopUrl.startsWith("http://")) {
					shopUrl = shopUrl.replaceFirst("http://", "taobao://");//http
				}

				if(shopUrl.startsWith("tbopen://")){
					shopUrl = shopUrl.replaceFirst("tbopen://", "taobao://");
				}

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(shopUrl);
				intent.setData(content_url);
				// NEW_TASK lets the intent start from a non-Activity context. openSystemWeb does
				// not add this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 打开天猫App
	public static void openTianMaoApp(Context context, String shopUrl){
		//如果没有安装手机天猫，在浏览器打开网页
		if (!AppUtil.isHasApp("com.tmall.wireless")) {
			openSystemWeb(context, shopUrl);
		}else{
			try {
				// Only https links are rewritten here. Other schemes are passed through unchanged.
				if (shopUrl.startsWith("https://")) {
					shopUrl = shopUrl.replaceFirst("https://", "tmall://");//https
				}

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(shopUrl);
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 打开拼多多App
	public static void openPinDuoDuoApp(Context context, String shopUrl){
		//如果没有安装手机拼多多，在浏览器打开网页
		if (!AppUtil.isHasPinDuoDuo()) {
			openSystemWeb(context, shopUrl);
		}else{
			try {
				final String scheme = "pinduoduo://com.xunmeng.pinduoduo/";
				final String launchPrefix = "https://mobile.yangkeduo.com/app.html?launch_url=";
				//launch_url之后的页面路径直接拼接到拼多多协议后
				if (shopUrl.startsWith(launchPrefix)) {
					shopUrl = scheme + shopUrl.substring(launchPrefix.length());
				}else{
					shopUrl = scheme + shopUrl;
				}

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(shopUrl);
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A gid that is not numeric makes parseInt throw. The exception is swallowed, so nothing
	 * opens.
	 */
	public static void openZqShop(Context context, String gid){
		try {
			ActivityGoodsDetail.start(context, Integer.parseInt(gid));
		}catch (Exception e){}
	}

	// 打开网页
	public static void openSystemWeb(Context context, String shopUrl){
		// The intent carries no explicit target, so the system picks any activity that handles the
		// URI. A failure is caught and printed.
		try {

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(shopUrl);
			intent.setData(content_url);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
