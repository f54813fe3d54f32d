/*
 * Sets up process-wide services when the application is created, in an order that matters.
 * Preferences come first because the logging flag is read from them. The bridge and remote config
 * come next, and a remote config flag then decides whether the ANR watchdog starts. The crash
 * handler and AppsFlyer follow, and static fields expose the instance, bridge and watchdog to
 * other code.
 */
package bubble.shooter.ot.main;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import bubble.shooter.ot.analytics.AppsFlyerAnalytics;

import com.nortarix.global_module.ANRhandler.ANRWatchdog;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.remoteconfig.RemoteConfigPlatformBridge;
import com.nortarix.global_module.utils.SharedPreferncesManager;

public class CarnivalApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static CarnivalApplication instance = null;
    private static final String TAG = "CarnivalApplication";
    /**
     * Created at most once per process; the null check keeps an existing bridge.
     */
    public static BridgeInterfaceMethods bridge;
    public static int GENERAL_TRACKER;
    public static ANRWatchdog anrWatchdog;
    public AppsFlyerAnalytics _AppsFlyerAnalytics;

    public static CarnivalApplication getInstance() {
        return instance;
    }

    public enum TrackerName {APP_TRACKER, GLOBAL_TRACKER,}


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate uses classes that may live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // This must precede the logging flag read below, which comes from these preferences.
        SharedPreferncesManager.init(this);
        //logging is enabled only if the flag stored in local SP is set
        boolean isLoggingEnabledFlag = SharedPreferncesManager.getBool("logging_enabled", false);
        Logger.setJavaLogFlagEnable(isLoggingEnabledFlag);


        if (bridge == null) {
            bridge = new BridgeInterfaceMethods();
            // Remote config is created with the bridge here, before the ANR check below reads one
            // of its flags.
            RemoteConfigManger.getInstance(bridge);
        }

        // The watchdog is always created and stored, even when it is not started, so anrWatchdog
        // is non-null after onCreate.
        anrWatchdog = new ANRWatchdog();
        if(RemoteConfigPlatformBridge.getIsJavaAnrHandlerEnabled()) {
            Logger.logmsg("anr_and_crash_handler", "java AnrHandler Started");
            anrWatchdog.start();
        }
        else {
            Logger.logmsg("anr_and_crash_handler", "java AnrHandler will not start");
        }

        //capture uncaught exceptions/crashes
        CrashHandlerConfiguration configuration = new CrashHandlerConfiguration.Builder(this)
                .setHomeActivity(BubbleShooterOriginal.class).build();
        // Registers the configuration built above, which names BubbleShooterOriginal as the home
        // activity.
        CrashHandler.getInstance().init(configuration);

        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
        // AppsFlyer is initialised only when enabled; the bridge's reporting methods check the
        // same flag.
        if (_AppsFlyerAnalytics.isEnabled()){
            Logger.logmsg("nortarix_appsflyer","Carnival app asking to init AppsFlyer SDK");
            _AppsFlyerAnalytics.initAppsFlyer(this);
        }
        else {
            Logger.logmsg("nortarix_appsflyer", "AppsFlyer is not enabled");
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }


}
