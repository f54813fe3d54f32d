// Stand-in for Fyber's InneractiveAdManager: keeps the GDPR consent handed to it.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    /** The last consent and consent string passed, null while none was passed. */
    public static Boolean gdprConsent;
    public static String gdprConsentString;

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}
