// Stand-in for Chartboost's GDPR privacy model.
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL("0"),
        BEHAVIORAL("1");

        private final String mValue;

        GDPR_CONSENT(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    private final GDPR_CONSENT mConsent;

    public GDPR(GDPR_CONSENT consent) {
        mConsent = consent;
    }

    @Override
    public Object getConsent() {
        return mConsent.getValue();
    }
}
