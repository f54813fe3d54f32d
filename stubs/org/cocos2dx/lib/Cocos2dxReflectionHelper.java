// Stand-in for the Cocos2d-x engine's reflection helper: plain Java reflection; a failed lookup
// or call gives null.
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {
    private static final String TAG = Cocos2dxReflectionHelper.class.getSimpleName();

    public static Object getConstantValue(Class<?> aClass, String constantName) {
        try {
            Field field = aClass.getField(constantName);
            return field.get(null);
        } catch (Exception e) {
            Log.e(TAG, "Can not find constant " + constantName, e);
            return null;
        }
    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return method.invoke(instance, parameters);
        } catch (Exception e) {
            Log.e(TAG, "Can not invoke method " + methodName, e);
            return null;
        }
    }
}
