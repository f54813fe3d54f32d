/*
 * Decides whether the device may use cheats by matching its Android ID against a hardcoded map and
 * remote config. The first remote answer is cached in a static three-state byte. With a network
 * connection, remote config is asked each time; without one, only the cached answer or the
 * hardcoded map counts. It reads the activity from BubbleShooterOriginal._activity for the ID, the
 * network check and the refusal dialog.
 */
package bubble.shooter.ot.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import bubble.shooter.ot.R;

import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QaTool {

    /**
     * hardcoded QA devices
     */
    private static final Map<String, String> DEVICES =
            Collections.unmodifiableMap(new HashMap<String, String>() {{
                                            // Keys are matched exactly with containsKey; the
                                            // values are labels that are never read here.
                                            put("0b13a95b3154e408", "Tester One");
                                            put("0d48276fc9c23a46", "Tester Two");
                                            put("72fed27c4ecfbee7", "Tester One");
                                        }}
            );

    /**
     * Constant false; set to true, the online branch runs even with no network connection.
     */
    private static final boolean CHEATS_ALWAYS_ON = false;

    /**
     * is this a QA device or not
     * 0 - not initialized
     * 1 - qa device
     * -1 - not a qa device
     */
    private static byte mIsQaDevice;
    /**
     * A weak reference, so the instance can be garbage-collected and is rebuilt on demand by
     * getInstance.
     */
    private static WeakReference<QaTool> sInstance;

    private static Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }

    /**
     * method returns the device's android identification
     *
     * @return A string representing the android id of the device or "Unknown_android_id" if fail to retrieve the id
     */
    private String getAndroidId() {
        // Reads the ID only while the activity is alive; otherwise it returns the fallback string,
        // which is not a key in the map.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            Context applicationContext = getActivity().getApplicationContext();
            if (applicationContext != null) {
                ContentResolver contentResolver = applicationContext.getContentResolver();
                if (contentResolver != null) {
                    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                }
            }
        }

        return "Unknown_android_id";
    }

    public static QaTool getInstance() {
        // Rebuilds the instance when no reference exists or the old one has been cleared.
        if (sInstance == null || sInstance.get() == null) {
            sInstance = new WeakReference<>(new QaTool());
        }
        return sInstance.get();
    }

    /**
     * is this device authorized for cheats
     *
     * @return true if this device is authorized for cheats, false if not. Offline, only a hardcoded
     * device or an earlier authorization from Firebase counts
     */
    public static boolean isQaDevice() {
        if (CHEATS_ALWAYS_ON || (NetworkUtils.isInternetAvailableRealTime(getActivity()))) {
            String androidId = getInstance().getAndroidId();
            Log.i("nortarix_android_id", String.format(Locale.getDefault(), "C++ is asking JAVA if device with id [%s] is authorized for QA", androidId));

            if (DEVICES.containsKey(androidId)) {
                Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Hardcoded devices ID's map contain a device with id [%s]", androidId));
                return true;
            }

            Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Hardcoded devices ID's map does not contain a device with id [%s]", androidId));

            // Remote config is queried on every online call, even though only the first answer is
            // stored.
            boolean isFirebaseDevice = RemoteConfigManger.getInstance().isQaDevice(androidId);

            // Only the first answer is stored. If Firebase first says false, mIsQaDevice becomes
            // -1, and a later true is logged but the method keeps returning false until the
            // process restarts.
            if (mIsQaDevice == 0) {
                Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Member [mIsQaDevice] has not been initialized and is [%b]. Firebase says that device ID [%s] is %s for QA", isFirebaseDevice, androidId, !isFirebaseDevice ? "not authorized" : "authorized"));
                mIsQaDevice = (byte) (isFirebaseDevice ? 1 : -1);
            } else {
                Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Member [mIsQaDevice] has been initialized and is [%b]. Firebase says that device ID [%s] is %s for QA", isFirebaseDevice, androidId, !isFirebaseDevice ? "not authorized" : "authorized"));
            }

            return (1 == mIsQaDevice);
        }

        // Offline path: it is true for a cached remote approval or a hardcoded ID; if the device
        // was never checked online (0), only the map counts.
        return 1 == mIsQaDevice || DEVICES.containsKey(getInstance().getAndroidId());
    }

    public static void showToastNotQa() {
        // The dialog is built and shown on the UI thread; getActivity() must be non-null here and
        // inside the runnable.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog
                        .Builder(getActivity())
                        .setTitle("Device not authorized for cheats")
                        .setMessage("This device is not authorized for cheats.\nAdd device id in Firebase to enable it")
                        .setNegativeButton("NO", null)
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Uses the same lookup as the checks, so it logs the fallback string when the activity is
     * gone.
     */
    public void logDeviceId() {
        Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Device id is [%s]", getAndroidId()));
    }
}
