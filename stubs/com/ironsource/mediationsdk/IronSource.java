// Stand-in for the IronSource SDK entry point: keeps the GDPR consent handed to it.
package com.ironsource.mediationsdk;

public class IronSource {
    /** The last consent passed to setConsent, null while none was passed. */
    public static Boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
