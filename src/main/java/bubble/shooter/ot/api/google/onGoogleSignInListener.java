/*
 * Callback for the end of a sign-in, told whether it succeeded.
 */
package bubble.shooter.ot.api.google;

public interface onGoogleSignInListener {
    public void onGoogleSignInFinished(boolean success);
}
