/*
 * Collects small helpers: resource lookups through ContextCompat, the running API level, a
 * country-code membership check, and the frame rate to run at. getFps reads a remote-config switch
 * and, when that switch is on, the shared activity's display on each call.
 */
package bubble.shooter.ot.utilities;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

import java.util.Arrays;
import java.util.List;

public class CompatUtils {

    public static class Graphics {
        public static int getColor(Context context, int colorId) {
            return ContextCompat.getColor(context, colorId);
        }

        public static void setBackGround(Context context, View v, int id) {
            v.setBackground(ContextCompat.getDrawable(context, id));
        }
    }

    public static class Api {
        public static int getApiLevel() {
            return Build.VERSION.SDK_INT;
        }
    }

    /**
     * An unknown country (null or empty) counts as inside the list. Matching is exact and
     * case-sensitive, so "DE" gives true, while "de" and "US" give false.
     */
    public static boolean checkIfUserFromEAA(String countryCode) {

        if (countryCode == null || countryCode.isEmpty()) {
            Logger.logmsg("IlyonQaLogs>>>>GDPR", "new_gdpr consent:  checkIfUserFromEAA - user country is unknown");
            return true;
        }

        List<String> list = Arrays.asList("BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "IS", "LI", "NO", "CA");

        boolean isUserFromEAA = list.contains(countryCode);

        if (isUserFromEAA) {
            Logger.logmsg("IlyonQaLogs>>>>GDPR", " new_gdpr consent: checkIfUserFromEAA - user from Europe: " + countryCode);
        } else {
            Logger.logmsg("IlyonQaLogs>>>>GDPR", " new_gdpr consent: checkIfUserFromEAA - user is not from Europe: " + countryCode);
        }

        return isUserFromEAA;
    }

    public static final float COCOS_BASIC_FPS = 60f;

    /**
     * Returns 60 while the remote switch is off. When the switch is on, it returns the default
     * display's refresh rate, for example 90 on a 90 Hz panel, which requires the shared activity
     * to be set.
     */
    public static float getFps() {
        if (!RemoteConfigManger.getInstance().getIfFpsPerDeviceIsActive()) {
            return COCOS_BASIC_FPS;
        } else {
            float refreshRate = ((WindowManager) BubbleShooterOriginal._activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
            Logger.logmsg("IlyonQaLogs>>>>FPS", " Fps for this device is " + refreshRate);
            return refreshRate;
        }
    }

}
