// Stand-in for Vungle's privacy settings: keeps the GDPR status handed to it.
package com.vungle.ads;

public class VunglePrivacySettings {
    /** The last GDPR status and message version passed, null while none was passed. */
    public static Boolean gdprStatus;
    public static String gdprMessageVersion;

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = consentMessageVersion;
    }
}
