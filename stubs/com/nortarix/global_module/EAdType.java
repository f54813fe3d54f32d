// Small working replacement for the maker's ad type enum: the ad types the ads module names.
package com.nortarix.global_module;

public enum EAdType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    NATIVE_BANNER,
    NATIVE_BANNER_SECONDARY
}
