// Small working replacement for the maker's crash handler configuration: the application context
// and the activity that the crash handler restarts the game at.
package com.nortarix.global_module.crashhandler;

import android.app.Activity;
import android.content.Context;

public class CrashHandlerConfiguration {
    private final Context mContext;
    private final Class<? extends Activity> mHomeActivity;

    private CrashHandlerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHomeActivity = builder.mHomeActivity;
    }

    Context getContext() {
        return mContext;
    }

    Class<? extends Activity> getHomeActivity() {
        return mHomeActivity;
    }

    public static class Builder {
        private final Context mContext;
        private Class<? extends Activity> mHomeActivity;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setHomeActivity(Class<? extends Activity> homeActivity) {
            mHomeActivity = homeActivity;
            return this;
        }

        public CrashHandlerConfiguration build() {
            return new CrashHandlerConfiguration(this);
        }
    }
}
