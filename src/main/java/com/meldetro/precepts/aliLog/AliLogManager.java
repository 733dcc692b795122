/*
 * Sends key-value log records to a cloud log service, keeping one producer client per log store
 * and updating each client's temporary credentials. The singleton is created through a holder
 * class, and its constructor registers a receiver for credential-change broadcasts. report() gets
 * or creates the client for a store under a lock, adds the user id when one is present and hands
 * the record over. Credentials are pushed to a client before each added log, and to all cached
 * clients when the broadcast arrives.
 */
package com.meldetro.precepts.aliLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliLogManager {

    private static final String TAG = "AliLog";
    private static final String END_POINT = "https://cn-shanghai.log.aliyuncs.com";
    private static final String PROJECT = "zq-app-log";

    /**
     * Caches clients by store name. A store whose client failed to build is not cached, so each
     * later report tries to build it again.
     */
    private final ConcurrentHashMap<String, AliLogClient> clientMap = new ConcurrentHashMap<>();

    public static AliLogManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * Field initializers run before this body, so the receiver is already set when it is
     * registered.
     */
    private AliLogManager() {
        PreceptsApplication.getInstance().registerReceiver(receiver, new IntentFilter("com.meldetro.precepts.ALI_STS_CREDENTIALS_CHANGED"));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive is called for any intent delivered to
            // this receiver.
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.ALI_STS_CREDENTIALS_CHANGED")) {
                resetSecurityToken();
            }
        }
    };

    /**
     * Drops the record silently when the store name or the contents are empty, or when no client
     * can be built. Exceptions from building or sending are swallowed here.
     */
    public void report(String logStore, Map<String, String> contentMap) {
        try {
            if (logStore == null || TextUtils.isEmpty(logStore)) {
                return;
            }
            if (contentMap == null || contentMap.isEmpty()) {
                return;
            }
            AliLogClient client = getClient(logStore);
            if (client == null) {
                return;
            }
            Log log = new Log();
            log.putContents(contentMap);
            String suid = LoginManager.getInstance().getSuid();
            if (!TextUtils.isEmpty(suid)) {
                log.putContent("suid", suid);
            }
            client.addLog(log);
        } catch (Exception ex) {

        }
    }

    /**
     * Synchronized so that two threads asking for the same new store do not both build a client.
     * The concurrent map still lets resetSecurityToken() iterate while this runs.
     */
    private synchronized AliLogClient getClient(String logStore) {
        AliLogClient result = null;
        if (clientMap.containsKey(logStore)) {
            result = clientMap.get(logStore);
        } else {
            result = AliLogClient.get(logStore);
            if (result != null) {
                clientMap.put(logStore, result);
            }
        }
        return result;
    }

    private void resetSecurityToken() {
        // When no credentials are available, every cached client keeps its previous token.
        AliStsManager.AliStsCredentials credentials = AliStsManager.getInstance().getCredentials("app-log");
        if (credentials == null) {
            return;
        }
        for (AliLogClient client : clientMap.values()) {
            client.resetSecurityToken(credentials);
        }
    }

    private static class Holder {
        /**
         * Created the first time getInstance() touches Holder; class initialization makes this
         * happen once and thread-safely.
         */
        private static volatile AliLogManager mInstance = new AliLogManager();
    }

    private static class AliLogClient {
        private final LogProducerConfig config;
        private final LogProducerClient client;

        /**
         * Returns null for an empty store name, or when building the config or the client throws.
         */
        private static AliLogClient get(String logStore) {
            if (TextUtils.isEmpty(logStore)) {
                return null;
            }
            LogProducerClient client = null;
            LogProducerConfig config = null;
            try {
                config = new LogProducerConfig(PreceptsApplication.getInstance(), END_POINT, PROJECT, logStore);
                // These tags are attached to every log of this store: OS level, device model,
                // device id when present, and app version code.
                config.addTag("os_ver", Build.VERSION.SDK_INT + "");
                config.addTag("dev", Build.MODEL);
                if (Commons.getDeviceID2() != null) {
                    config.addTag("devid2", Commons.getDeviceID2());
                }
                config.addTag("app_ver", Commons.getAppVersionCode() + "");

                // Batching limits: 1024 * 1024 bytes or 1024 logs per packet, a 3000 ms packet
                // timeout, a 64 MB buffer cap and one send thread.
                config.setPacketLogBytes(1024 * 1024);
                config.setPacketLogCount(1024);
                config.setPacketTimeout(3000);
                config.setMaxBufferLimit(64 * 1024 * 1024);
                config.setSendThreadCount(1);

                // Unsent logs persist to a file named after the store in the app's log folder. If
                // no folder path is available, the file path is left unset.
                config.setPersistent(1);
                String path = PathUtil.getSubFolderPath("log");
                if (!TextUtils.isEmpty(path)) {
                    config.setPersistentFilePath(path + "/" + logStore + ".dat");
                }
                config.setPersistentForceFlush(1);
                // Persistence is capped at 10 files of 1 MB each and 64 * 1024 logs.
                config.setPersistentMaxFileCount(10);
                config.setPersistentMaxFileSize(1024 * 1024);
                config.setPersistentMaxLogCount(64 * 1024);

                // The callback only writes the send result to logcat, so nothing here reacts to a
                // failure.
                client = new LogProducerClient(config, (resultCode, reqId, errorMessage, logBytes, compressedBytes) ->
                        android.util.Log.d("alilog", "LogProducerCallback: " + String.format("%s %s %s %s %s", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (config != null && client != null) {
                return new AliLogClient(config, client);
            }
            return null;
        }

        private AliLogClient(LogProducerConfig config, LogProducerClient client) {
            this.config = config;
            this.client = client;
        }

        private void resetSecurityToken(AliStsManager.AliStsCredentials credentials) {
            config.resetSecurityToken(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
        }

        /**
         * Credentials are fetched again on every add, so the client uses the current token even if
         * a change broadcast was missed. If none are available, the previous token stays.
         */
        private void addLog(Log log) {
            AliStsManager.AliStsCredentials credentials = AliStsManager.getInstance().getCredentials("app-log");
            if (credentials != null) {
                config.resetSecurityToken(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
            }
            client.addLog(log, 0);
        }
    }
}
