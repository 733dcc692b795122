/*
 * Sends like, unlike, favorite, remove-favorite and delete requests for a motto id. Each call
 * enqueues an HTTP request. Only when the result reports success does it broadcast an app-wide
 * intent carrying the id under "motto_id" and then call the optional callback. Like and unlike
 * share one broadcast action, favorite and remove-favorite share another, and delete uses a third,
 * so receivers learn that a state changed but not in which direction. Failed requests produce
 * neither a broadcast nor a callback.
 */
package com.meldetro.precepts.motto;

import android.content.Intent;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;

public class MottoRequestUtil {

  /**
   * Receives the requested mid, after the broadcast has already been sent.
   */
  public interface CallBack {
    void onSuccess(int mid);
  }

  public static void like(final int mid, final CallBack callBack) {
    Http.url("https://api.example/forum/motto/like").add("mid", mid).enqueue(reqResult -> {
      if (!reqResult.isSuccess()) return;

      sendBroadcast("com.zhengqi.slimver.action_motto_like_change", mid);

      if (callBack != null) callBack.onSuccess(mid);
    });
  }

  public static void unlike(final int mid, final CallBack callBack) {
    Http.url("https://api.example/forum/motto/unlike").add("mid", mid).enqueue(reqResult -> {
      if (!reqResult.isSuccess()) return;

      sendBroadcast("com.zhengqi.slimver.action_motto_like_change", mid);

      if (callBack != null) callBack.onSuccess(mid);
    });
  }

  public static void collect(final int mid, final CallBack callBack) {
    Http.url("https://api.example/forum/motto/favorite").add("mid", mid).enqueue(reqResult -> {
      if (!reqResult.isSuccess()) return;

      sendBroadcast("com.zhengqi.slimver.action_motto_favorite_change", mid);

      if (callBack != null) callBack.onSuccess(mid);
    });
  }

  public static void uncollect(final int mid, final CallBack callBack) {
    Http.url("https://api.example/forum/motto/removeFavorite").add("mid", mid).enqueue(reqResult -> {
      if (!reqResult.isSuccess()) return;

      sendBroadcast("com.zhengqi.slimver.action_motto_favorite_change", mid);

      if (callBack != null) callBack.onSuccess(mid);
    });
  }

  public static void delete(final int mid, final CallBack callBack) {
    // The delete endpoint takes the id under "id" rather than "mid".
    Http.url("https://api.example/forum/motto/delete").add("id", mid).enqueue(reqResult -> {
      if (!reqResult.isSuccess()) return;

      sendBroadcast("com.zhengqi.slimver.action_motto_change", mid);

      if (callBack != null) callBack.onSuccess(mid);
    });
  }

  public static void report(final int mid, final CallBack callBack) {
  }

  private static void sendBroadcast(String action, int mid) {
    Intent intent = new Intent(action);
    intent.putExtra("motto_id", mid);
    PreceptsApplication.getInstance().sendBroadcast(intent);
  }
}
