package cpp;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.main.GoogleLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Android hands a screen's result to the activity that started it, and to none when that activity has
     * finished. This shadow (robolectric.properties) notes who starts what; close() then does as Android does.
     */
    @Implements(Activity.class)
    public static class Screens extends ShadowActivity {
        private static final Map<Intent, Activity> starters = new HashMap<>();
        @RealObject
        private Activity activity;

        @Implementation
        protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            starters.put(intent, activity);
            reflector(Starter.class, activity).startActivityForResult(intent, requestCode, options);
        }

        public static void close(Intent screen, int resultCode) {
            Activity starter = starters.get(screen);
            if (!starter.isFinishing()) {
                shadowOf(starter).receiveResult(screen, resultCode, null);
            }
        }
    }

    @ForType(Activity.class)
    interface Starter {
        @Direct
        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }
}
