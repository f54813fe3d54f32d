// Small working replacement for the maker's remote-config defaults: the values the remote-config
// getters answer with. No remote is served here, so these held values are the configuration.
package com.nortarix.global_module.remoteconfig;

import com.google.android.play.core.install.model.AppUpdateType;

public class RemoteConfigDefaultValues {
    /** Fetch in sessions that are a multiple of this; 1 (or 0) fetches every session. */
    public static int FIREBASE_EACH_SESSIONS_DELTA = 1;
    /** The old-WebView check runs in sessions that are a multiple of this. Must not be 0. */
    public static int SHOW_WEB_DIALOG_EACH_SESSION = 5;
    /** Off: the game runs at the fixed 60 fps instead of the display's refresh rate. */
    public static boolean FPS_PER_DEVICE_ACTIVE = false;
    /** AppUpdateType.FLEXIBLE or IMMEDIATE; any other value turns the in-app update check off. */
    public static int IN_APP_UPDATE_TYPE = AppUpdateType.FLEXIBLE;
    public static boolean MEMORY_BOSS_ACTIVE = true;
    public static boolean JAVA_ANR_HANDLER_ENABLED = false;
    public static boolean GOOGLE_SAVED_GAMES_ACTIVE = true;
    public static boolean DELETE_ACCOUNT_ACTIVE = true;
    /** Customer support ids of the users for whom Facebook is active. */
    public static String[] FACEBOOK_ACTIVE_USER_IDS = {};
    /** Android ids of the devices authorized for cheats. */
    public static String[] QA_DEVICE_IDS = {};

    public static class Ads {
        /** 1 ADMOB, 2 IRONSOURCE, 3 MOPUB. The ads module writes its own defaults here. */
        public static int MEDIATOR_BANER_PREORITY = 1;
        public static int MEDIATOR_INTERSTITIAL_PREORITY = 1;
        public static int MEDIATOR_RV_PREORITY = 1;
        public static boolean APP_OPEN_ACTIVE = true;
        /** Off: the ads module creates and loads the app open ad itself after the SDK is initialized. */
        public static boolean LOAD_APP_OPEN_AD_BEFORE_INIT_SDK = false;
        public static boolean INTERSTITIAL_WATERFALL_ACTIVE = true;
        public static boolean BANNER_WATERFALL_ACTIVE = true;
        public static boolean RV_WATERFALL_ACTIVE = true;
        public static boolean NATIVE_BANNER_ACTIVE = true;
        public static boolean INTERSTITIAL_ON_EXIT_ACTIVE = true;
        public static boolean STATIC_INTERSTITIAL_ACTIVE = true;
        public static boolean REWARDED_INTERSTITIAL_WHEN_NO_RV_FILL = true;
        public static boolean INACTIVE_INTERSTITIAL_ACTIVE = true;
        /** Seconds in the background after which the inactive interstitial is shown on resume. */
        public static int INACTIVE_INTERSTITIAL_COOL_DOWN = 90;
        public static boolean PROGRESS_DIALOG_BEFORE_INTERSTITIAL = false;
        public static boolean ADAPTIVE_BANNERS = true;
        /** Percent added to (or, when negative, taken from) the banner height. */
        public static int PERCENT_OF_BANNER_HEIGHT_TO_ADD = 0;
        /** Test switches that treat a loaded ad as a no fill. */
        public static boolean FAKE_NO_FILL_BANNER = false;
        public static boolean FAKE_NO_FILL_SECONDARY_BANNER = false;
        public static boolean FAKE_NO_FILL_NATIVE_BANNER = false;
        public static boolean FAKE_NO_FILL_RV = false;
    }
}
