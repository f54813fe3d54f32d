/*
 * Switches on Firebase Analytics data collection for the given activity's app each time initSdK
 * runs; isEnabled is fixed at true.
 */
package bubble.shooter.ot.analytics;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;

/**
 * Firebase Analytics of the main activity: turns on its collection.
 */
public class FireBaseAnalytics {

    private static final String TAG = "nortarix_firebase_analytics";

    public boolean isEnabled() {
        return true;
    }

    /**
     * Sets the flag to true on every call.
     */
    public void initSdK(Activity activity) {
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(true);
        Logger.logmsg(TAG, "Firebase Analytics initialised");
    }
}
