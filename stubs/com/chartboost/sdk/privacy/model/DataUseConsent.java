// Stand-in for Chartboost's DataUseConsent, the base of its privacy models.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public abstract Object getConsent();
}
