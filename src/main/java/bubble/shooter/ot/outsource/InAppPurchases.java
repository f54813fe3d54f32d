package bubble.shooter.ot.outsource;

import android.app.Activity;

import com.nortarix.global_module.Logger;

/**
 * In-app purchases hook of the main activity. The game calls no purchase flow, so it only follows
 * the activity's life cycle.
 */
public class InAppPurchases {

    private static final String TAG = "in_app_purchases";

    public InAppPurchases(Activity activity) {
        Logger.logmsg(TAG, "Created for [%s]", activity.getClass().getSimpleName());
    }

    public static void onStop() {
        Logger.logmsg(TAG, "onStop");
    }
}
