package com.nortarix.monetization.ads;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nortarix.global_module.Logger;

/**
 * The user's ad consent through Google's User Messaging Platform. The consent info tells whether the
 * user is in the EEA (or that this is unknown); a form's outcome decides between personalized and
 * non-personalized ads. Both are handed to AdsModule.
 */
public class ConsentManager {

    /**
     * Where a consent form keeps the user's choice per purpose, as the IAB TCF defines it: one
     * character per purpose, '1' for consent. Purpose 1 is storing and reading data on the device,
     * without which ads are not personalized.
     */
    private static final String KEY_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    private static final String TAG = "nortarix_cmp";

    private final AdsModule mAdsModule;

    public ConsentManager(AdsModule adsModule) {
        mAdsModule = adsModule;
    }

    /**
     * Anything but "consent not required" counts as EEA or unknown, and so does a failed request.
     */
    public void fetchConsentInfoFromAdMob() {
        final Activity activity = mAdsModule.getActivity();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                int consentStatus = consentInformation.getConsentStatus();
                Logger.logmsg(TAG, "Consent info updated. Consent status is [%d]", consentStatus);
                setLocation(consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED);
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                Logger.logmsg(TAG, "Consent info update failed [%s]", formError.getMessage());
                setLocation(true);
            }
        });
    }

    private void setLocation(boolean isInEEAOrUnknown) {
        mAdsModule.setRequestLocationInEAAOrUnknown(isInEEAOrUnknown);
        if(isInEEAOrUnknown) {
            mAdsModule.handleRequestLocationInEuropeanEconomicAreaOrUnknown();
        }
    }

    /**
     * The consent form is shown only where it is required.
     */
    public void loadAndShowConsentFormIfRequired() {
        final Activity activity = mAdsModule.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        onFormDismissed(activity, formError);
                        mAdsModule.initAdsFromCmp();
                    }
                });
            }
        });
    }

    public void showPrivacyFormCalledFromSettingsPopUp() {
        final Activity activity = mAdsModule.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        onFormDismissed(activity, formError);
                    }
                });
            }
        });
    }

    /**
     * Without a stored choice (no form was ever answered) the saved setting stays as it is.
     */
    private void onFormDismissed(Activity activity, FormError formError) {
        if(formError != null) {
            Logger.logmsg(TAG, "Consent form error [%s]", formError.getMessage());
        }
        String purposeConsents = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_TCF_PURPOSE_CONSENTS, "");
        if(!TextUtils.isEmpty(purposeConsents)) {
            mAdsModule.setUseNonPersonalizedAdsOnInstance(purposeConsents.charAt(0) != '1');
        }
    }
}
