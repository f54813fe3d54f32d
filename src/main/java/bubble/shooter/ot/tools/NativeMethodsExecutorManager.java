package bubble.shooter.ot.tools;

import com.nortarix.global_module.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the static native entry points of the C++ side by name. While the activity has no focus
 * the calls are collected and run, in order, by popAllCollectedCallbacks.
 */
public class NativeMethodsExecutorManager {

    private static final String TAG = "native_methods_queue";
    private static final List<Runnable> sCollectedCallbacks = new ArrayList<>();
    private static boolean sActivityOnFocus;

    /**
     * Null types and args stand for a method without parameters.
     */
    public static void addToQueue(final String className, final String methodName, final Class[] types, final Object[] args) {
        Runnable call = () -> invoke(className, methodName, types, args);
        synchronized (sCollectedCallbacks) {
            if (!sActivityOnFocus) {
                Logger.logmsg(TAG, "Activity has no focus, collecting [%s.%s]", className, methodName);
                sCollectedCallbacks.add(call);
                return;
            }
        }
        call.run();
    }

    public static void setActivityOnFocus(boolean onFocus) {
        synchronized (sCollectedCallbacks) {
            sActivityOnFocus = onFocus;
        }
    }

    public static void popAllCollectedCallbacks() {
        List<Runnable> calls;
        synchronized (sCollectedCallbacks) {
            calls = new ArrayList<>(sCollectedCallbacks);
            sCollectedCallbacks.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }

    /**
     * A failing call (missing class or method, or an error thrown by the native side) is logged.
     */
    private static void invoke(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types == null ? new Class[0] : types);
            method.invoke(null, args == null ? new Object[0] : args);
            Logger.logmsg(TAG, "Invoked [%s.%s]", className, methodName);
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Logger.logmsg(TAG, "Failed to invoke [%s.%s]: %s", className, methodName, cause.toString());
        }
    }
}
