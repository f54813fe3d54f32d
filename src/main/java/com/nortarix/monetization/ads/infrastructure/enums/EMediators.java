package com.nortarix.monetization.ads.infrastructure.enums;

/**
 * The ad mediators. Remote priority 1, 2 and 3 select them in this order.
 */
public enum EMediators {
    ADMOB,
    IRONSOURCE,
    MOPUB
}
