package com.vivo.ic.multiwebview.util;

import java.lang.reflect.Method;

/** Reflection helpers of the web view kernel: calls a member a class hides (protected ones). */
public class Reflector {

    /**
     * Finds a method on an object's class or its super classes and calls it; a failure to find or
     * to call is kept as ignored() rather than thrown.
     */
    public static class QuietReflector {
        private final Class<?> mType;
        private Method mMethod;
        private Throwable mIgnored;

        private QuietReflector(Class<?> type) {
            mType = type;
        }

        public static QuietReflector with(Object caller) {
            return new QuietReflector(caller == null ? null : caller.getClass());
        }

        public QuietReflector method(String name, Class<?>... parameterTypes) {
            mMethod = null;
            mIgnored = null;
            for (Class<?> type = mType; type != null && mMethod == null; type = type.getSuperclass()) {
                try {
                    mMethod = type.getDeclaredMethod(name, parameterTypes);
                    mMethod.setAccessible(true);
                } catch (Throwable e) {
                    mIgnored = e;
                }
            }
            if (mMethod != null) {
                mIgnored = null;
            } else if (mIgnored == null) {
                mIgnored = new NoSuchMethodException(name);
            }
            return this;
        }

        public boolean ignored() {
            return mIgnored != null;
        }

        public Object callByCaller(Object caller, Object... args) {
            if (mMethod == null) {
                return null;
            }
            try {
                return mMethod.invoke(caller, args);
            } catch (Throwable e) {
                mIgnored = e;
                return null;
            }
        }
    }
}
