// Stand-in for the Xiaomi GetApps install-referrer listener, which no registry here serves. The AppsFlyer SDK
// names it in a class it loads at init; without it the JVM cannot load that class. No referrer client is here.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
