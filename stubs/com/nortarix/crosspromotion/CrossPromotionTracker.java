// Stand-in for the maker's cross-promotion listener interface.
package com.nortarix.crosspromotion;

public interface CrossPromotionTracker {
    void adDissmissed(PromotionalAd promo_ad);
}
