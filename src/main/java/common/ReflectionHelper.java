/*
 * Looks up a class by name and reflectively calls one of its declared static methods, keeping the
 * return value. Calls go in order: forName, then invokeStatic, then getResult. A missing class, no
 * matching method, denied access or an exception thrown by the callee each become a
 * ReflectionException.
 */
package common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls hidden platform methods by name: forName("android.os.SystemProperties").invokeStatic("get",
 * key, fallback).getResult().
 */
public class ReflectionHelper {
    private final Class<?> type;
    /**
     * Holds the return value of the latest successful invokeStatic; it is null before any call and
     * after a void method.
     */
    private Object result;

    private ReflectionHelper(Class<?> type) {
        this.type = type;
    }

    public static ReflectionHelper forName(String className) throws ReflectionException {
        try {
            return new ReflectionHelper(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Calls the static method of that name whose parameters take the given arguments.
     */
    public ReflectionHelper invokeStatic(String name, Object... args) throws ReflectionException {
        for (Method method : type.getDeclaredMethods()) {
            // Only methods declared on the class itself are searched. The first one, in
            // getDeclaredMethods order, whose name, static modifier and argument types match is
            // the one called.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && accepts(method, args)) {
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, args);
                    return this;
                } catch (IllegalAccessException e) {
                    throw new ReflectionException(e);
                } catch (InvocationTargetException e) {
                    // The callee's own exception is unwrapped, so its message and cause reach the
                    // caller.
                    throw new ReflectionException(e.getCause());
                }
            }
        }
        throw new ReflectionException("no method " + type.getName() + "." + name);
    }

    public Object getResult() {
        return result;
    }

    private static boolean accepts(Method method, Object[] args) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument matches any parameter type. Primitive parameters are compared
            // through their wrapper class, so an Integer argument matches an int parameter.
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Character is the result for char, the one remaining primitive type that a parameter can
        // have.
        return Character.class;
    }
}
