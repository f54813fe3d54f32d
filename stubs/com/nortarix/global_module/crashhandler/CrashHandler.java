// Small working replacement for the maker's crash handler: catches uncaught exceptions, logs them
// and restarts the game at the home activity in a new process. A crash within the first seconds
// after start-up goes to the previous handler instead, so a crash at start does not loop.
package com.nortarix.global_module.crashhandler;

import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "anr_and_crash_handler";
    private static final long MIN_RUN_MILLIS_BEFORE_RESTART = 3000;
    private static CrashHandler sInstance;
    private CrashHandlerConfiguration mConfiguration;
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    private long mInitTime;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(CrashHandlerConfiguration configuration) {
        mConfiguration = configuration;
        mInitTime = SystemClock.elapsedRealtime();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        boolean crashedAtStart = SystemClock.elapsedRealtime() - mInitTime < MIN_RUN_MILLIS_BEFORE_RESTART;
        if (crashedAtStart) {
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        Intent intent = new Intent(mConfiguration.getContext(), mConfiguration.getHomeActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mConfiguration.getContext().startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
