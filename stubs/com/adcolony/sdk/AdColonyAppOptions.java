// Stand-in for AdColony's app options: keeps the privacy settings handed to it.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    private final Map<String, Boolean> mFrameworkRequired = new HashMap<>();
    private final Map<String, String> mConsentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        mFrameworkRequired.put(framework, required);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework) {
        return Boolean.TRUE.equals(mFrameworkRequired.get(framework));
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        mConsentStrings.put(framework, consentString);
        return this;
    }

    public String getPrivacyConsentString(String framework) {
        return mConsentStrings.get(framework);
    }
}
