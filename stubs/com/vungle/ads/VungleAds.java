// Stand-in for the Vungle SDK entry point (only its name is used).
package com.vungle.ads;

public class VungleAds {
}
