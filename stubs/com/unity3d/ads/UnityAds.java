// Stand-in for the Unity Ads SDK entry point (only its name is used).
package com.unity3d.ads;

public class UnityAds {
}
