/*
 * Wraps the AppsFlyer SDK as a lazily created singleton. initAppsFlyer stores the Application and
 * initialises the SDK, startAppsflyerSdk starts it, and the four ad report methods each log one
 * named event with a placement value. The stored Application is the only shared state. Until
 * initAppsFlyer has run, starting is skipped and every event is dropped with a log line, so the
 * calls must go init, then start, then events.
 */
package bubble.shooter.ot.analytics;

import android.app.Application;

import bubble.shooter.ot.R;

import com.appsflyer.AppsFlyerLib;
import com.nortarix.global_module.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution: initialised by the Application, started once the ads start, and told
 * about shown ads. The dev key is the string resource appsflyer_dev_key.
 */
public class AppsFlyerAnalytics {

    private static final String TAG = "nortarix_appsflyer";
    private static AppsFlyerAnalytics sInstance;
    /**
     * Set by initAppsFlyer. While it is null, startAppsflyerSdk and logEvent both return early.
     */
    private Application mApplication;

    public static synchronized AppsFlyerAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerAnalytics();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return true;
    }

    public void initAppsFlyer(Application application) {
        mApplication = application;
        // The dev key is read from resources, and the null second argument registers no conversion
        // listener.
        AppsFlyerLib.getInstance().init(application.getString(R.string.appsflyer_dev_key), null, application);
        Logger.logmsg(TAG, "AppsFlyer SDK initialised");
    }

    /**
     * Does nothing before initAppsFlyer.
     */
    public void startAppsflyerSdk() {
        if (mApplication == null) {
            Logger.logmsg(TAG, "AppsFlyer SDK is not initialised, not starting it");
            return;
        }
        AppsFlyerLib.getInstance().start(mApplication);
        Logger.logmsg(TAG, "AppsFlyer SDK started");
    }

    public void trackEventAppsFlyerBannerShow(String placement) {
        logEvent("banner_show", placement);
    }

    public void trackEventAppsFlyerInterstitialShow(String placement) {
        logEvent("interstitial_show", placement);
    }

    public void reportVideoStarted(String placement) {
        logEvent("rewarded_video_started", placement);
    }

    public void reportVideoEnded(String placement) {
        logEvent("rewarded_video_ended", placement);
    }

    private void logEvent(String eventName, String placement) {
        if (mApplication == null) {
            Logger.logmsg(TAG, "AppsFlyer SDK is not initialised, dropping event [%s]", eventName);
            return;
        }
        // Each event carries one "placement" entry, so banner_show for placement p is sent as
        // {placement=p}.
        Map<String, Object> values = new HashMap<>();
        values.put("placement", placement);
        AppsFlyerLib.getInstance().logEvent(mApplication, eventName, values);
        Logger.logmsg(TAG, "Logged event [%s] with placement [%s]", eventName, placement);
    }
}
