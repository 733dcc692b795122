/*
 * Sets up the app process and holds app-wide helpers. onCreate stores the singleton first and runs
 * the rest of its setup only in the main process. That setup covers logging, crash handling, the
 * xUtils and Fresco libraries, the first-start date and several manager singletons. It then calls
 * registSDK to start the third-party SDKs. registSDK does nothing until the user has accepted the
 * policy. It runs its body at most once, because sdkRegisted is set only after every step has
 * finished. Static helpers expose the instance, night mode and a lazily created video cache proxy.
 */
package com.meldetro.precepts.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.creation.TBSUtil;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.manager.RecordExpandLabelCustomManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.alyoss.StsService;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;
import com.meldetro.precepts.manager.dump.MyCrashHandler;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.login.OAuthUtil;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.nightMode.NightModeHelper;
import com.meldetro.precepts.note.MyFrescoCacheKeyFactory;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.push.MiPushManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.manager.BigImageManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.xutils.x;

public class PreceptsApplication extends Application {
    private static final String TAG = "PreceptsApplication";
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static PreceptsApplication mInstance;
    /**
     * Created on the first getVideoProxy call and reused afterwards.
     */
    private HttpProxyCacheServer mCacheVideoProxy;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in regToWx and used again by the refresh receiver to re-register.
     */
    private IWXAPI api;

    public static PreceptsApplication getInstance(){
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup so that code run later in onCreate can reach this object
        // through getInstance.
        mInstance = this;
        setOnOpNotedCallback();

        // onCreate runs in every process of the app, so the heavy setup is limited to the process
        // named after the package.
        if (isMainProcess()){
            Log.e( "zzs", "PreceptsApplication onCreate");

            Log.enableLog();
            MyCrashHandler.getInstance().register(this);
            x.Ext.init(this);
            Fresco.initialize(this,
                    ImagePipelineConfig.newBuilder(this)
                            .setCacheKeyFactory(MyFrescoCacheKeyFactory.getInstance())
                            .build());

            // Stores today's calendar number only if no positive value is saved yet, so the first
            // install date is kept across launches.
            setFirstStartTime();

            ServerTimeManager.getInstance().updateTimeDiff();
            CheckGusturePwdManager.getInstance();
            ServCfg.init();
            RecordExpandLabelCustomManager.getInstance();
            ZhengqiValueManager.getInstance();
            RecordDataManager.getInstance();
            RecordDataSyncManager.getInstance();
            ThemeFavoriteManager.getInstance();
            BigImageManager.getInstance().recycle();
            NightModeHelper.initNightMode();

            // Returns at once if the policy is not yet accepted; since it is public and guarded by
            // sdkRegisted, a later call can finish the setup once.
            registSDK();
            Log.e( "zzs", "PreceptsApplication onCreate end");
        }
    }

    private void setOnOpNotedCallback(){
    }

    /**
     * Joins the frames one per line, each followed by a newline: frames a and b give "a\nb\n". A
     * null array gives "".
     */
    final String getStackStr(StackTraceElement[] stackTrace) {
        if (stackTrace == null)
            return "";

        StringBuilder s = new StringBuilder();
        for (StackTraceElement e : stackTrace) {
            s.append(e.toString() + "\n");
        }
        return s.toString();
    }

    /**
     * Becomes true only after the last step of registSDK, so an exception part way through leaves
     * it false and a later call starts again from the top.
     */
    private boolean sdkRegisted = false;
    public void registSDK(){
        // The checks run in order: already done, policy not accepted, not the main process; any
        // one of them ends the call with nothing started.
        if (sdkRegisted){
            return;
        }
        if (!CommonPreferences.getInstance().isUserAgreePolicy()) {
            return;
        }
        if (!isMainProcess()){
            return;
        }
        Tencent.setIsPermissionGranted(true, Build.MODEL);

        //初始化腾讯Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setDeviceModel(Build.MODEL);
        strategy.setDeviceID(Commons.getDeviceId());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Attaches the logged-in user to crash reports only when the id is positive; zero or below
        // is treated as no user.
        int uid = LoginManager.getInstance().getUnid();
        if (uid > 0)
            CrashReport.setUserId(this, "" + uid);

        OAuthUtil.installWbSdk(this);

        StsService.getInstance().update();

        initGalleryFinal();

        //初始化微信
        regToWx();

        MiPushManager.getInstance().setLogger(this);

        //初始化友盟
        initUmeng();

        TBSUtil.initSdk(this);
        AdvertManager.getInstance().initSdk();
        //初始化倍孜广告
        BeiZis.init(this, "YOUR_BEIZI_APP_ID", new BeiZiCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
            @Override
            public boolean isCanUseOaid() {
                return false;
            }
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }
            @Override
            public boolean isCanUseGaid() {
                return false;
            }
        });

        //延迟更新deviceId2
        new Handler(Looper.getMainLooper()).postDelayed(Commons::updateDeviceID2, 70 * 1000);

        //初始化UIL
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        sdkRegisted = true;
    }

    private void initUmeng() {
        // Umeng logging is turned off, the device brand is passed as the channel, and page views
        // are collected automatically.
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", Build.BRAND, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMShareAPI.get(this);

        //微信各项设置
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.meldetro.precepts.fileProvider");

        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.meldetro.precepts.fileProvider");
    }

    /**
     * Registers with WeChat now and registers again each time WeChat sends its refresh broadcast.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
        // 微信刷新时重新注册
        BroadcastReceiver wxShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        };
        registerReceiver(wxShareReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static boolean getNightMode(){
        return NightModeHelper.inNightMode();
    }

    /**
     * An empty or null permission counts as granted; otherwise the result is whether the package
     * manager reports it granted to this package.
     */
    public boolean hasPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        PackageManager localPackageManager = getPackageManager();
        String appPackageName = getPackageName();
        if (PackageManager.PERMISSION_GRANTED == localPackageManager.checkPermission(permission,
                appPackageName)) {
            return true;
        }
        return false;
    }

    /**
     * The main process is the one whose name equals the package name; if the system returns no
     * process list, the answer is false and main-process setup is skipped.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList==null) return false;
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses one temp folder for both cropped and saved gallery images; nothing is set when the path
     * is empty.
     */
    private void initGalleryFinal(){
        String folderPath = PathUtil.getTmpFolderPath();
        if (TextUtils.isEmpty(folderPath))
            return;

        File folder = new File(folderPath);
        // mkdir creates only the last folder level, so the parent path must already exist for the
        // folder to appear.
        if (!folder.exists()){
            folder.mkdir();
        }
        RxGalleryFinalApi.setImgSaveRxCropDir(folder);
        RxGalleryFinalApi.setImgSaveRxDir(folder);
    }

    public void setFirstStartTime(){
        setFirstStartTime(false);
    }
    //force == false:如果时间戳已设置，则不会强制重新设置 force == true:强制重新设置时间戳
    public void setFirstStartTime(boolean force) {
        // A stored value of 0 or below is treated as not yet set.
        if (force == false) {
            int time = CommonPreferences.getInstance().getFirstStartCalendarNum();
            if (time > 0)
                return;
        }
        Calendar calendar = Calendar.getInstance();
        int firstStartTime = CalendarHelper.getCalendarNum(calendar);
        CommonPreferences.getInstance().setFirstStartCalendarNum(firstStartTime);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load during onCreate.
        MultiDex.install(this);
    }

    public static HttpProxyCacheServer getVideoProxy(Context context) {
        // The context's application object must be this class, or the cast fails with
        // ClassCastException.
        PreceptsApplication app = (PreceptsApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = app.mCacheVideoProxy;
        if (proxy == null) {
            proxy = app.newProxy();
            app.mCacheVideoProxy = proxy;
        }
        return proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }
}
