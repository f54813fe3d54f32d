// Small working replacement for the maker's ANR watchdog: a daemon thread that posts a tick to the
// UI thread (through the content view once one is set) and logs the main thread's stack when the
// tick has not run within the timeout, once per hang.
package com.nortarix.global_module.ANRhandler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

public class ANRWatchdog extends Thread {
    private static final String TAG = "anr_and_crash_handler";
    private static final long TIMEOUT_MILLIS = 5000;
    private static volatile ViewGroup sViewGroup;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ANRWatchdog() {
        super("ANRWatchdog");
        setDaemon(true);
    }

    public static void setViewGroup(ViewGroup viewGroup) {
        sViewGroup = viewGroup;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            final AtomicBoolean ticked = new AtomicBoolean(false);
            Runnable tick = () -> ticked.set(true);
            ViewGroup viewGroup = sViewGroup;
            if (viewGroup != null && viewGroup.isAttachedToWindow()) {
                viewGroup.post(tick);
            } else {
                mMainHandler.post(tick);
            }
            try {
                Thread.sleep(TIMEOUT_MILLIS);
                if (!ticked.get()) {
                    Throwable stack = new Throwable("Main thread blocked");
                    stack.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
                    Log.e(TAG, "ANR: the UI thread did not respond for " + TIMEOUT_MILLIS + " ms", stack);
                    while (!ticked.get()) {
                        Thread.sleep(TIMEOUT_MILLIS);
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
