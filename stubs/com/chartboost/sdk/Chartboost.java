// Stand-in for the Chartboost SDK entry point: keeps the data-use consent handed to it.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

public class Chartboost {
    /** The last consent passed to addDataUseConsent, null while none was passed. */
    public static DataUseConsent dataUseConsent;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        dataUseConsent = consent;
    }
}
