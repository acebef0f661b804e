/*
 * Calls methods on an object by name through reflection, including private and inherited ones, and
 * builds HttpResponseHandler instances reflectively. The three invoke methods find the target with
 * findMethod, make it accessible and call it on the same object. Any failure is logged under the
 * caller's simple class name instead of being thrown.
 */
package com.zalbetro.app.leveling.base.tools;

import android.util.Log;

import com.zalbetro.app.leveling.service.http.HttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射辅助类
 */
public class ReflectHelper {

    /**
     * targetClass is the exact declared parameter type used for the lookup, not the runtime type
     * of targetData, so a method taking Object is found only with Object.class. Exceptions thrown
     * by the invoked method arrive wrapped in InvocationTargetException, whose own message is
     * often null, so the log shows null.
     */
    public static void invokeWithArg(Object callFrom, String methodName, Object targetData, Class<?> targetClass) {
        try {
            Method method = findMethod(callFrom, methodName, targetClass);
            method.setAccessible(true);
            method.invoke(callFrom, targetData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(callFrom.getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    public static void invokeWithTwoArgs(Object caller, String methodName, Object argA, Object argB, Class<?>... argsType) {
        try {
            Method method = findMethod(caller, methodName, argsType);
            method.setAccessible(true);
            method.invoke(caller, argA, argB);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(caller.getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Failures here are only logged, with no printed stack trace.
     */
    public static void invokeNoArg(Object caller, String methodName) {
        try {
            Method method = findMethod(caller, methodName);
            method.setAccessible(true);
            method.invoke(caller);
        } catch (Exception e) {
            Log.e(caller.getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Needs a public HttpResponseHandler constructor taking (Object, Class, String). Any
     * reflective failure propagates as one of the declared exceptions.
     */
    public static HttpResponseHandler newResponseHandler(Object caller, Class<?> targetClazz, String methodName) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return HttpResponseHandler.class.getConstructor(Object.class, Class.class, String.class).newInstance(caller, targetClazz, methodName);
    }

    /**
     * Walks from the caller's runtime class up to, but not including, Object, asking each class
     * for a method declared there with exactly these parameter types; a subclass declaration hides
     * one in a superclass. If no class declares it, throws IllegalArgumentException wrapping
     * NoSuchMethodException, which the invoke methods catch and log.
     */
    private static Method findMethod(Object caller, String methodName, Class<?>... argsType) {
        Method member = null;
        Class<?> cls = caller.getClass();
        while (cls != Object.class) {
            try {
                member = cls.getDeclaredMethod(methodName, argsType);
                if (member != null) {
                    return member;
                }
            } catch (Exception e) {
                cls = cls.getSuperclass();
                continue;
            }
        }
        throw new IllegalArgumentException(new NoSuchMethodException(methodName));
    }
}
