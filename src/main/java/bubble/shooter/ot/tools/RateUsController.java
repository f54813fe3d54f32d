/*
 * Runs the in-app review flow with a two-second cap, reports its end to native code, and opens the
 * store page for manual rating. nativeRateUsInit moves to the UI thread and asks the review
 * manager for review info. From there it either launches the review flow or, on failure or
 * timeout, goes straight to successCallback. launchReviewFlow also ends in successCallback once
 * its flow completes, so every path that finishes queues one native callback chosen by
 * isFromClassic. nativeRateUsInit does nothing without the shared activity, while the other
 * methods dereference it directly.
 */
package bubble.shooter.ot.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class RateUsController {

    /**
     * Store-app deep link opened by rateUsClicked; if no activity can handle it, the click has no
     * effect.
     */
    private static final String M_RATE_LINK = "market://details?id=bubble.shooter.ot";
    private static final String M_RATE_LINK_HTTP = "https://play.google.com/store/apps/details?id=bubble.shooter.ot";

    /**
     * Implemented in native code; successCallback queues it by name when isFromClassic is false.
     */
    public static native void callBackNativeRateUsFinished();

    /**
     * Native counterpart queued instead when isFromClassic is true.
     */
    public static native void callBackNativeRateUsFinishedFromClassic();

    /**
     * Holds the timer from the latest nativeRateUsInit call; each call replaces the reference.
     */
    private static CountDownTimer countDownTimer;

    /**
     * Shows the review dialog for the fetched info and reports finished once the flow's task
     * completes, whether it succeeded or failed, because a complete listener fires on both
     * outcomes.
     */
    private static void launchReviewFlow(ReviewManager manager, ReviewInfo reviewInfo, boolean isFromClassic) {
        Task<Void> flow = manager.launchReviewFlow(BubbleShooterOriginal._activity, reviewInfo);
        Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us started task: launchReviewFlow");
        flow.addOnCompleteListener(task -> {
            Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us launchReviewFlow Complete");
            successCallback(isFromClassic);
        });
    }

    /**
     * Fetches review info on the UI thread and races it against a two-second timer. Whichever
     * settles first decides the path, and the shared timedOut flag makes the other one do nothing.
     */
    public static void nativeRateUsInit(boolean isFromClassic) {
        if (null != BubbleShooterOriginal._activity) {
            BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us GoogleSignInResult: signed and SDK_INT >= LOLLIPOP");
                    ReviewManager manager = ReviewManagerFactory.create(BubbleShooterOriginal._activity.getBaseContext());
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us started task: requestReviewFlow");
                    // Set when the timer has reported finished, so a late answer does nothing.
                    AtomicBoolean timedOut = new AtomicBoolean(false);
                    // Runs on the main thread by default, as does the timer's onFinish, so reading
                    // and setting timedOut cannot interleave.
                    request.addOnCompleteListener(task -> {
                        if (timedOut.get()) {
                            return;
                        }
                        if (task.isSuccessful()) {
                            Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us started new launchReviewFlow");
                            // We got the ReviewInfo object
                            launchReviewFlow(manager, task.getResult(), isFromClassic);
                        } else {
                            Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us task new launchReviewFlow start is not Successful");
                            // Failing to get review info still counts as finished, so the caller
                            // is not left waiting on this path.
                            successCallback(isFromClassic);
                        }
                    });
                    // Gives the review request two seconds and does nothing on the one-second
                    // ticks. If the request is still pending when the timer ends, finished is
                    // reported anyway, and the request's answer is then ignored.
                    countDownTimer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // A request that completed within the two seconds has already taken
                            // its own path, so the timer stays silent.
                            if (!request.isComplete()) {
                                timedOut.set(true);
                                request.addOnCompleteListener(task -> {
                                    // no-op listener
                                });
                                Logger.logmsg("IlyonQaLogs>>>>", "native_rate_us request timeout is over");
                                // Example: info arriving at 2.5 s finds timedOut true and returns,
                                // so this is the only report sent.
                                successCallback(isFromClassic);
                            }
                        }
                    };
                    countDownTimer.start();
                }
            });
        }
    }

    /**
     * Opens the store page through the activity with request code 100; a missing store app is
     * swallowed by the inner catch.
     */
    public static void rateUsClicked() {
        try {
            BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CrossPromotion.nativeOpened();
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        intent.setData(Uri.parse(M_RATE_LINK));
                        BubbleShooterOriginal._activity.startActivityForResult(intent, 100);
                    } catch (final ActivityNotFoundException e) {
                    }
                }
            });
        } catch (final ActivityNotFoundException ignore) {
        }
    }

    /**
     * Posts to the UI thread and queues the chosen native callback, naming it by this class's name
     * and a method-name string equal to the native declarations above.
     */
    private static void successCallback(boolean isFromClassic) {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFromClassic) {
                    NativeMethodsExecutorManager.addToQueue(RateUsController.class.getName(), "callBackNativeRateUsFinishedFromClassic", null, null);
                } else {
                    NativeMethodsExecutorManager.addToQueue(RateUsController.class.getName(), "callBackNativeRateUsFinished", null, null);
                }
            }
        });
    }
}
