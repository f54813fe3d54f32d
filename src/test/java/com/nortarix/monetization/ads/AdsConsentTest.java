/*
 * Starts the game once as a user for whom consent is required and who saved non-personalized ads
 * earlier. It then checks how AdsModule hands that choice to the mediated networks, how the
 * consent forms save the user's answer, and how calls from C++ update preferences, the AdMob
 * request configuration and C++'s EEA flag. The started flag keeps a single start for the class,
 * so all tests share AdsModule and preference state. Only the recorded C++ calls are cleared
 * before each test.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;
import cpp.AppHost;
import cpp.CppSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Ad consent for a user in the EEA who chose non-personalized ads in an earlier session. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    /**
     * Static, so the setup runs once however many tests follow.
     */
    private static boolean started;

    @Before
    public void startInTheEea() throws Exception {
        if (!started) {
            // Both values must be in place before the start, because startup reads them.
            UserMessagingPlatform.consentRequired = true;
            // commit writes synchronously, so the saved choice is on disk before the game reads
            // it.
            SharedPreferncesManager.getInstance().edit().putBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, true).commit();
            AppHost.start();
            started = true;
        }
        CppSide.reset();
    }

    @Test
    public void savedChoiceIsHandedToTheMediatedNetworksWhenAdMobHasInitialised() {
        // Each network receives "no personalized consent" in its own form: Boolean false, the
        // string "0", or a GDPR-required flag.
        assertEquals(Boolean.FALSE, IronSource.consent);
        assertEquals(Boolean.FALSE, VunglePrivacySettings.gdprStatus);
        assertEquals("0", Chartboost.dataUseConsent.getConsent());
        assertTrue(AdColonyMediationAdapter.getAppOptions().getPrivacyFrameworkRequired("GDPR"));
        assertEquals("0", AdColonyMediationAdapter.getAppOptions().getPrivacyConsentString("GDPR"));
        assertEquals(Boolean.FALSE, InneractiveAdManager.gdprConsent);
        assertEquals(Boolean.FALSE, MetaData.committed.get("gdpr.consent"));
    }

    @Test
    public void consentFormsSaveWhatTheUserChose() {
        // This reads through AdsModule's bridge, so the same preferences the module writes are
        // checked.
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        // The on-start form, with the user consenting, clears the non-personalized flag.
        AdsModule.showAdmobConsentFormOnStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, true));

        // The flag makes the next form decline. It is restored in finally so later tests see
        // consent again.
        UserMessagingPlatform.userConsents = false;
        try {
            AdsModule.showAdmobConsentForm();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            UserMessagingPlatform.userConsents = true;
        }
        assertTrue(prefs.getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, false));
    }

    @Test
    public void cppChoicesAreSavedAndTheEeaFlagToldToCpp() {
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        // True also sets the tag-for-children key and child-directed treatment 1 in the AdMob
        // request configuration.
        AdsModule.setUseNonPersonalizedAds(true);
        assertTrue(prefs.getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, false));
        assertTrue(prefs.getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertEquals(1, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        AdsModule.setUseNonPersonalizedAds(false);
        assertFalse(prefs.getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, true));
        // False removes the children key altogether instead of storing false.
        assertFalse(prefs.contains(AdsModule.KEY_TAG_FOR_CHILDREN));

        AdsModule.setLocationToEEA(true);
        assertTrue(prefs.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        // The EEA flag is saved and also passed to C++, as the only recorded call.
        assertEquals(Collections.singletonList("setUserInEea(true)"), CppSide.calls);

        AdsModule.setGdprScreenPassed(false);
        assertFalse(AdsModule.getInstance().isGdprScreenPassed());
    }
}
