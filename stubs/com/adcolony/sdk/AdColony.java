// Stand-in for the AdColony SDK entry point (only its name is used).
package com.adcolony.sdk;

public class AdColony {
}
