/*
 * Replaces ReviewManagerFactory with a shadow whose review request stays pending until the test
 * completes it. This checks that nativeRateUsInit(true) reports to C++ once when its 2-second
 * timer ends first. The shadow keeps the latest pending request in a static. The test moves the
 * main-looper clock to 1.5 and then 2.5 seconds, and afterwards fails the request late to show no
 * second callback follows.
 */
package bubble.shooter.ot.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;

/** Rate us: C++ hears the review flow finished once when the 2-second timer ends before the review request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RateUsTimeOutTest.SlowStore.class)
public class RateUsTimeOutTest {
    /** A Play Store whose review request answers only when the test says so. */
    @Implements(ReviewManagerFactory.class)
    public static class SlowStore {
        /**
         * Each requestReviewFlow call replaces this, so the test completes the latest request.
         */
        static TaskCompletionSource<ReviewInfo> request;

        @Implementation
        protected static ReviewManager create(Context context) {
            return new ReviewManager() {
                @Override
                public Task<ReviewInfo> requestReviewFlow() {
                    request = new TaskCompletionSource<>();
                    return request.getTask();
                }

                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                    // Launching the review never completes either.
                    return new TaskCompletionSource<Void>().getTask();
                }
            };
        }
    }

    @Test
    public void timerEndingFirstTellsCppFinished() throws Exception {
        AppHost.start();
        // Work queued while the game starts runs out before reset, so only calls from this flow
        // are recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        CppSide.reset();
        RateUsController.nativeRateUsInit(true);
        // At 1.5 seconds, before the timer ends, nothing has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of(), CppSide.calls);
        // At 2.5 seconds the timer has ended, and C++ gets the FromClassic callback because the
        // argument was true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("callBackNativeRateUsFinishedFromClassic"), CppSide.calls);

        // the store's late answer is ignored: C++ is not told a second time
        SlowStore.request.setException(new IllegalStateException("late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("callBackNativeRateUsFinishedFromClassic"), CppSide.calls);
    }
}
