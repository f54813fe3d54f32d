/*
 * Holds build-time feature switches and the ad-mediation network table. The booleans are
 * compile-time constants, so code reading them gets the value fixed at build time, and changing
 * one requires a rebuild.
 */
package bubble.shooter.ot.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    // ORIGINAL APP
    public static final boolean QA_ENABLED = false;

    public static final boolean ORIGNAL_FLAGS_ACTIVE = true;
    public static final boolean ENABLE_INSTALL_CONVERSION_DATA = true;

    // SHOOTER CLASSIC only
    public static final boolean SHOOTER_CLASSIC_FLAGS_ACTIVE = false;
    public static final boolean OUT_OF_MOVES_VIDEO_FOCUSED_ACTIVE = false;
    public static final boolean PROMOTIONAL_DIALOG_ACTIVE = false;

    // Ads
    public static final boolean ENABLE_NATIVE_ADS = false;

    public static class AdNetworks {
        private static final String ADMOB = "Admob";
        private static final String APPLOVIN = "Applovin";
        private static final String IRONSOURCE = "IronSource";
        private static final String FACEBOOK = "Facebook";
        private static final String AOL = "AOL";
        private static final String UNITY = "Unity";
        private static final String INMOBI = "Inmobi";
        private static final String VUNGLE = "Vungle";

        /**
         * Filled once by the static block below, which runs before MEDIATION_NETWORKS wraps the
         * map because static initializers run in text order.
         */
        private static final Map<String, List<String>> sMediationNetworks = new HashMap<>();

        static {
            List<String> admobNetworks = new ArrayList<String>() {
            };
            List<String> ironSourceNetworks = new ArrayList<String>() {
            };

            sMediationNetworks.put(ADMOB, admobNetworks);
            sMediationNetworks.put(IRONSOURCE, ironSourceNetworks);
        }

        /**
         * Read-only view keyed by "Admob" and "IronSource", each mapped to an empty list. put and
         * remove on it throw, but its values are the same mutable list objects held in
         * sMediationNetworks.
         */
        public static final Map<String, List<String>> MEDIATION_NETWORKS
                = Collections.unmodifiableMap(sMediationNetworks);
    }

    public static final boolean _NEW_STORE = true;

}
