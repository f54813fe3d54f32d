/*
 * Callback pair invoked when network connection is gained or lost.
 */
package bubble.shooter.ot.utilities;

public interface OnNetWorkStateChanged {
    void onNetWorkConnected();
    void onNetWorkDisconnected();
}
