/*
 * Collects, in one shared list, the callbacks the app makes into its C++ side, so tests can assert
 * which callbacks ran and in what order. Each nested class shadows one app class. Its static
 * @Implementation methods replace that class's callbacks with a call to record, which formats the
 * name and arguments into one string. Tests clear the list with reset before acting and then
 * compare it with expected strings. getCostumerSupportIdFromCpp is the one shadow that answers a
 * value instead of recording.
 */
package cpp;

import bubble.shooter.ot.api.AbstractPlatformApi;
import bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager;
import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.tools.RateUsController;

import com.nortarix.monetization.ads.AdsModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the C++ side in tests: Robolectric shadows of the game's native callbacks (robolectric.properties
 * names them) record each call, in order, as "name" or "name(arg, ...)".
 */
public class CppSide {
    public static final List<String> calls = new ArrayList<>();
    /** What getCostumerSupportIdFromCpp answers. */
    public static String supportId = "";

    /**
     * For example, record("callBackVideoFinished", "revive", true) gives
     * callBackVideoFinished(revive, true), and record("notifyNetWorkConnected") gives just the
     * bare name.
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        if (args.length > 0) {
            call.append('(');
            for (int i = 0; i < args.length; i++) {
                // The first argument gets no separator, and each later one is preceded by a comma
                // and a space.
                call.append(i == 0 ? "" : ", ").append(args[i]);
            }
            call.append(')');
        }
        calls.add(call.toString());
    }

    /**
     * Also restores supportId to its default, so a value set by one test does not answer for the
     * next.
     */
    public static void reset() {
        calls.clear();
        supportId = "";
    }

    /** Extends the host's activity shadow, so that shadowOf(activity) and AppHost.Screens still work for the main activity. */
    @Implements(BubbleShooterOriginal.class)
    public static class Main extends AppHost.Screens {
        @Implementation
        protected static void callBackReturnedDayEvent(int days) {
            record("callBackReturnedDayEvent", days);
        }

        @Implementation
        protected static void callbackNotificationsStatusChanged() {
            record("callbackNotificationsStatusChanged");
        }

        @Implementation
        protected static void notifyNetWorkConnected() {
            record("notifyNetWorkConnected");
        }

        @Implementation
        protected static void notifyNetWorkDisConnected() {
            record("notifyNetWorkDisConnected");
        }
    }

    /**
     * Shadows AdsModule's calls into C++; AdsNoFillTest matches these records, such as
     * callBackAdFinished and callBackVideoAvailable(true).
     */
    @Implements(AdsModule.class)
    public static class Ads {
        @Implementation
        protected static void callBackAdFinished() {
            record("callBackAdFinished");
        }

        @Implementation
        protected static void setUserInEea(boolean iseea) {
            record("setUserInEea", iseea);
        }

        @Implementation
        protected static void resetLastInterstitialTime() {
            record("resetLastInterstitialTime");
        }

        @Implementation
        protected static void callBackVideoFinished(String zone, boolean isSkiped) {
            record("callBackVideoFinished", zone, isSkiped);
        }

        @Implementation
        protected static void callBackVideoAvailable(boolean value) {
            record("callBackVideoAvailable", value);
        }
    }

    @Implements(AbstractPlatformApi.class)
    public static class Platform {
        @Implementation
        protected static void signInProcessFinished() {
            record("signInProcessFinished");
        }
    }

    @Implements(GoogleSavedGamesManager.class)
    public static class SavedGames {
        @Implementation
        protected static void notifyCPPFinishedReadingFromCloud() {
            record("notifyCPPFinishedReadingFromCloud");
        }

        /**
         * Returns a value rather than recording, so a test chooses what the app reads as the
         * support id by setting supportId.
         */
        @Implementation
        protected static String getCostumerSupportIdFromCpp() {
            return supportId;
        }

        @Implementation
        protected static void notifyCPPCoinsUpdated(int value) {
            record("notifyCPPCoinsUpdated", value);
        }
    }

    @Implements(RateUsController.class)
    public static class RateUs {
        @Implementation
        protected static void callBackNativeRateUsFinished() {
            record("callBackNativeRateUsFinished");
        }

        @Implementation
        protected static void callBackNativeRateUsFinishedFromClassic() {
            record("callBackNativeRateUsFinishedFromClassic");
        }
    }
}
