/*
 * Implements the shared module's bridge by forwarding each request to the game's static activity,
 * the Cocos2d-x runtime, the ads module or the AppsFlyer wrapper. It keeps no state of its own.
 * Every getter reads BubbleShooterOriginal._activity or a singleton at call time, so the
 * activity-backed methods only work once that static field has been set.
 */
package bubble.shooter.ot.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import bubble.shooter.ot.R;
import bubble.shooter.ot.analytics.AppsFlyerAnalytics;
import bubble.shooter.ot.tools.NativeMethodsExecutorManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.NetworkUtils;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.global_module.utils.Validator;
import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {
    @Override
    public void addToNativeMethodsQueue(String methodObject, String methodName, Class[] clsArray, Object[] objArray) {
        // Queues the call by object name, method name and two parallel arrays of parameter types
        // and argument values; NativeMethodsExecutorManager runs it later, not here.
        NativeMethodsExecutorManager.addToQueue(methodObject, methodName, clsArray, objArray);
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initialises the preferences manager on first use with the Cocos2d-x context, so this
        // getter still works if nothing initialised the manager earlier.
        if(!SharedPreferncesManager.isInitialised()){
            SharedPreferncesManager.init(this.getContext());
        }
        return SharedPreferncesManager.getInstance();
    }

    @Override
    public Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }

    @Override
    public ViewGroup getActivityContentView() {
        // Dereferences _activity with no check, so it throws NullPointerException if no activity
        // exists yet.
        return BubbleShooterOriginal._activity.mActivityContentView;
    }

    @Override
    public Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        return FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
    }

    @Override
    public boolean hasVideoAd() {
        return AdsModule.hasVideoAd();
    }

    @Override
    public void startAppsflyerSdk() {
        AppsFlyerAnalytics.getInstance().startAppsflyerSdk();
    }

    @Override
    public void reportEventBannerShown(String placement) {
        // Reports are dropped while AppsFlyer is disabled; the same guard wraps the interstitial
        // and video reports below.
        if(AppsFlyerAnalytics.getInstance().isEnabled()) {
            AppsFlyerAnalytics.getInstance().trackEventAppsFlyerBannerShow(placement);
        }
    }

    @Override
    public void reportEventInterstitialShown(String placement) {
        if(AppsFlyerAnalytics.getInstance().isEnabled()) {
            AppsFlyerAnalytics.getInstance().trackEventAppsFlyerInterstitialShow(placement);
        }
    }

    @Override
    public void reportVideoStarted(String placement) {
        if(AppsFlyerAnalytics.getInstance().isEnabled()) {
            AppsFlyerAnalytics.getInstance().reportVideoStarted(placement);
        }
    }

    @Override
    public void reportVideoEnded(String placement) {
        if(AppsFlyerAnalytics.getInstance().isEnabled()) {
            AppsFlyerAnalytics.getInstance().reportVideoEnded(placement);
        }
    }

    @Override
    public Drawable getBgDrawable() {
        // Loads the background from the activity's resources, so it also depends on the static
        // activity being set.
        return getActivity().getResources().getDrawable(R.drawable.bg);
    }

    /**
     * Tap reports have empty bodies here, as do the ad-open tap and paid-event methods below, so
     * calls to them have no effect.
     */
    @Override
    public void reportVideoTap(String placement) {

    }

    @Override
    public void reportEventInterstitialTap(String placement) {

    }

    @Override
    public void reportEventBannerTap(String placement) {

    }

    /**
     * Static helper outside the interface: it returns false without any network check when the
     * activity is missing or Validator rejects it.
     */
    public static boolean isInternetAvailableRealTime() {
        BubbleShooterOriginal activity = BubbleShooterOriginal._activity;
        if(Validator.activityIsValid(activity)) {
            return NetworkUtils.isInternetAvailableRealTime(activity);
        }
        return false;
    }

    @Override
    public void reportEventAdOpenTap() {

    }

    @Override
    public void trackEventAppsFlyerPaidEvent(String adNetwork, long valueMicros, String precisionType, int precision, String adId, String adFormat) {

    }

    @Override
    public boolean isCocosLoaded() {
        // Reads a static flag on the activity class, so every bridge instance sees the same
        // loading state.
        return BubbleShooterOriginal.isCocos2dxLoaded;
    }

    @Override
    public ActivityResultLauncher<String> getRequestPermissionLauncher() {
        return BubbleShooterOriginal._activity.getRequestPermissionLauncher();
    }

    @Override
    public void setCocosForceRender(boolean isEnable) {
        // Sets a static renderer flag, so the choice is process-wide and lasts until it is set
        // again.
        Cocos2dxRenderer.FORCE_ENABLE_RENDERER_ON_PAUSE = isEnable;
    }

}
