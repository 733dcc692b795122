/*
 * Caches STS credentials per type (OSS or LOG) in a concurrent map on a lazily created singleton.
 * getCredentials returns only an entry that is still valid. Otherwise it drops any stale entry,
 * starts an asynchronous HTTP request and returns null, so callers have to try again later. A
 * successful response stores the new entry and broadcasts ALI_STS_CREDENTIALS_CHANGED.
 */
package com.meldetro.precepts.manager.alyoss;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

// 阿里云STS凭证管理器
public class AliStsManager {
  public static final String ALI_STS_CREDENTIALS_CHANGED = "com.meldetro.precepts.ALI_STS_CREDENTIALS_CHANGED";

  private final ConcurrentHashMap<String, AliStsCredentials> credentialsMap;

  /**
   * The holder class is initialised on the first getInstance call, and JVM class initialisation
   * creates exactly one instance.
   */
  private static class Holder {
    private static final AliStsManager instance = new AliStsManager();
  }

  public static AliStsManager getInstance() {
    return Holder.instance;
  }

  private AliStsManager() {
    credentialsMap = new ConcurrentHashMap<>();
  }


  public static final String OSS = "app-oss";
  public static final String LOG = "app-log";

  @Retention(RetentionPolicy.SOURCE)
  public @interface AliStsType { }

  public void check2Update() {
    // Both types are prefetched only after the user has agreed to the policy.
    if (AppModeManager.getInstance().isAgreePolicy()) {
      getCredentials(LOG);
      getCredentials(OSS);
    }
  }

  public AliStsCredentials getCredentials(@AliStsType String type) {
    AliStsCredentials credentials = credentialsMap.get(type);
    // Nothing tracks requests in flight, so each call made while the entry is missing or invalid
    // starts another request.
    if (credentials == null) {
      request(type);
      return null;
    }
    else if (!credentials.isValid()) {
      credentialsMap.remove(type);
      request(type);
      return null;
    }
    else {
      return credentials;
    }
  }

  private void request(@AliStsType String type) {
    String key = type;
    // Admin users ask for OSS credentials under a separate key, but the result is still stored
    // under the plain type.
    if (LoginManager.getInstance().isAdmin() && OSS.equals(type)) {
      key = "admin:" + OSS;
    }

    Http.url("https://api.example/aly/sts/apply")
        .add("key", key)
        .setMethod(Http.POST)
        .enqueue((result) -> {
          // Unsuccessful or empty responses leave the map unchanged and send no broadcast.
          if (!result.isSuccess()) {
            return;
          }

          if (TextUtils.isEmpty((result.data))) {
            return;
          }

          JSONObject object = null;
          try {
            JSONObject root = JSON.parseObject(result.data);
            // Only the Credentials object is used. A body without it, or one that fails to parse,
            // is ignored.
            if (root.containsKey("Credentials")) {
              object = root.getJSONObject("Credentials");
            }
            else {
              return;
            }
          } catch (Exception e) {
            return;
          }

          AliStsCredentials credentials = new AliStsCredentials(object);
          credentialsMap.put(type, credentials);

          Intent intent = new Intent(ALI_STS_CREDENTIALS_CHANGED);
          PreceptsApplication.getInstance().sendBroadcast(intent);
        });
  }

  public static class AliStsCredentials {
    public final long time;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

    /**
     * time is the local fetch moment, not an expiry reported by the server.
     */
    AliStsCredentials(JSONObject js) {
      accessKeyId = js.getString("AccessKeyId");
      accessKeySecret = js.getString("AccessKeySecret");
      securityToken = js.getString("SecurityToken");
      time = System.currentTimeMillis();
    }

    boolean isValid() {
      return !TextUtils.isEmpty(accessKeyId) &&
          !TextUtils.isEmpty(accessKeySecret) &&
          !TextUtils.isEmpty(securityToken) &&
          System.currentTimeMillis() - time <= 3000 * 1000; // 3000秒
    }
  }
}
