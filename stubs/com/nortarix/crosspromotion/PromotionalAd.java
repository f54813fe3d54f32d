// Stand-in for the maker's cross-promotion ad: no promotion is ever shown here.
package com.nortarix.crosspromotion;

public class PromotionalAd {
}
