package com.jd.lib.avsdk;

import java.lang.reflect.Method;

/**
 * Reflection helper: finds a host class's no-argument method by name.
 */
public class AvsdkApplication {

    public static Method getMethod(ClassLoader loader, String className, String methodName) throws Exception {
        Class<?> clazz = Class.forName(className, true, loader);
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method;
    }
}
