/*
 * Callback with a single method signalling that Cocos has loaded.
 */
package bubble.shooter.ot.main;

public interface OnCocosLoadListener {
    void onCocosLoaded();
}
