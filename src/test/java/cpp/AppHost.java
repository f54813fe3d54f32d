package cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.main.GoogleLoginActivity;

import org.robolectric.Robolectric;

/**
 * Does the Android host's part in tests: starts the launcher activity as Android does (Robolectric has
 * already created the Application named in the manifest), runs the main looper past the engine's load,
 * and starts the sign-in activity the app asks for. Each test class runs in a fresh JVM (the pom), since
 * the app keeps its state in statics as a process does.
 */
public class AppHost {
    public static BubbleShooterOriginal start() throws InterruptedException {
        BubbleShooterOriginal main = Robolectric.buildActivity(BubbleShooterOriginal.class).setup().get();
        // the engine's load is a real 3-second sleep on a background thread, then a post to the main looper
        long end = System.currentTimeMillis() + 10000;
        while (!BubbleShooterOriginal.mOnCocosLoadedFinished.get() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent signIn = shadowOf(main).getNextStartedActivity();
        if (signIn != null) {
            Robolectric.buildActivity(GoogleLoginActivity.class, signIn).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }
}
