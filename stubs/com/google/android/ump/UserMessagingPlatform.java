// Stand-in for Google UMP's UserMessagingPlatform: no server, no form UI. The switches say whether the
// user needs consent (EEA/UK), what the user picks in a form, and whether the info request fails. A form
// writes the pick as the IAB TCF purpose-consent string to the default SharedPreferences, as a CMP does.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    public static boolean consentRequired = false;
    public static boolean userConsents = true;
    public static boolean requestFails = false;

    private static int sConsentStatus = ConsentInformation.ConsentStatus.UNKNOWN;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener successListener, final OnConsentInfoUpdateFailureListener failureListener) {
            final boolean fails = requestFails;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fails) {
                    failureListener.onConsentInfoUpdateFailure(new FormError("Error making request."));
                    return;
                }
                if (!consentRequired) {
                    sConsentStatus = ConsentStatus.NOT_REQUIRED;
                } else if (sConsentStatus != ConsentStatus.OBTAINED) {
                    sConsentStatus = ConsentStatus.REQUIRED;
                }
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return sConsentStatus;
        }

        @Override
        public void reset() {
            // Only the status resets and the purpose-consent string stays in SharedPreferences,
            // whereas UMP's reset also clears stored consent.
            sConsentStatus = ConsentStatus.UNKNOWN;
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sConsentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                applyUserChoice(activity);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!consentRequired) {
                listener.onConsentFormDismissed(new FormError("Privacy options form is not required."));
                return;
            }
            applyUserChoice(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    private static void applyUserChoice(Activity activity) {
        // Only the purpose-consent key is written, while a real CMP also stores
        // IABTCF_gdprApplies, IABTCF_TCString and the other TCF keys.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", userConsents ? "11111111111" : "00000000000")
                .apply();
        sConsentStatus = ConsentInformation.ConsentStatus.OBTAINED;
    }
}
