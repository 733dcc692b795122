/*
 * Groups static calls for ad auditing: an admin-only check of how many ads wait for review,
 * marking a reported ad as verified, and passing or blocking an ad. Each sends one asynchronous
 * request and acts only on success. pass and block also change the ad's showable value in memory
 * and send a local broadcast carrying the ad id, so open screens can react to the new audit state.
 */
package com.meldetro.precepts.advert.audit;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.advert.ReportAdInfo;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;

public class AuditAdUtil {

  public static final String ACTION_AUDIT_AD_CHANGE = "action_audit_ad_change";
  /**
   * Extra key for the ad id on ACTION_AUDIT_AD_CHANGE broadcasts.
   */
  public static final String EXTRA_ADID = "extra_adid";

  public static void checkCount() {
    // Non-admin users send no request at all.
    if (!LoginManager.getInstance().isAdmin()) {
      return;
    }

    String url = "https://admin.service.example/admin/ad/v2/list?showable=wait&lastid=0";
    Http.url(url).enqueue(result -> {
      if (!result.isSuccess()) {
        return;
      }

      List<AuditAd> adList = null;
      try {
        adList = JSON.parseArray(result.data, AuditAd.class);
      } catch (Exception e) {
        // ignore
      }
      // The warning appears when the first page of waiting ads, requested from lastid 0, holds at
      // least 10 entries; a parse failure leaves the list null and shows nothing.
      if (adList != null && adList.size() >= 10) {
        ToastHelper.showToast("待审核堆积");
      }
    });
  }

  public static void verify(ReportAdInfo info) {
    if (info == null || TextUtils.isEmpty(info.adid)) {
      return;
    }

    Http.url("https://ads.service.example/ad/ad/verify")
        .setMethod(Http.GET)
        .add("adid", info.adid)
        .add("verify", "on")
        .enqueue(result -> {
        if (result.isSuccess()) {
          // The toast shows the ad's id field, while the request is keyed by adid.
          ToastHelper.showToast("已核实:" + info.id);
        }
      });
  }

  public static void pass(AuditAd ad) {
    if (ad == null || TextUtils.isEmpty(ad.adid)) {
      return;
    }

    String url = "https://admin.service.example/admin/ad/v2/audit";

    Http.url(url).setMethod(Http.POST).add("white", ad.adid).enqueue(result -> {
      if (result.isSuccess()) {
        // The in-memory ad is updated only after the server accepts the pass, so a failed request
        // leaves it unchanged and sends no broadcast.
        ad.showable = "on";
        // 广播审核状态变化
        Intent intent = new Intent();
        intent.setAction(ACTION_AUDIT_AD_CHANGE);
        intent.putExtra(EXTRA_ADID, ad.adid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
      }
    });
  }

  public static void block(AuditAd ad) {
    if (ad == null || TextUtils.isEmpty(ad.adid)) {
      return;
    }

    String url = "https://admin.service.example/admin/ad/v2/audit";

    Http.url(url).setMethod(Http.POST).add("black", ad.adid).enqueue(result -> {
      if (result.isSuccess()) {
        // Mirrors pass, but sends the id as the black parameter and sets showable to off.
        ad.showable = "off";
        // 广播审核状态变化
        Intent intent = new Intent();
        intent.setAction(ACTION_AUDIT_AD_CHANGE);
        intent.putExtra(EXTRA_ADID, ad.adid);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
      }
    });
  }
}
