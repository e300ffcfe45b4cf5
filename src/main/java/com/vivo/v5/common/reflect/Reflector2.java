/*
 * Wraps Java reflection around one target class: a constructor or method is selected by name and
 * parameter types, and is then invoked on a target object or used to create one. Members that are
 * found go into a per-class ClassCache shared through the static cache. Failed lookups are cached
 * too, marked with two sentinel members taken from Field, so a repeated miss fails without
 * searching again. Reflector2 throws ReflectException on errors. SafeReflector, built through
 * wrap, wrapClass or forName, catches those errors, records them in lastException and returns
 * null, so calls can be chained and checked afterwards with hasFailed.
 */
package com.vivo.v5.common.reflect;

import android.text.TextUtils;

import com.vivo.v5.webkit.DebugFlags;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于反射的方便的工具类
 *
 */
public class Reflector2 {

    /**
     * 反射异常
     */
    public static final class ReflectException extends Exception {
        public ReflectException(String err) {
            super(err);
        }

        public ReflectException(String err, Throwable cause) {
            super(err, cause);
        }
    }

    /**
     * @hide
     */
    static final ReflectCache cache = new ReflectCache();

    private static Field s_accessFlagsField = null;
    private static Method s_getNameMethod = null;
    private static Constructor s_fieldConstructor = null;
    static {
        // Field's no-arg constructor and its getName method act as not-found markers for
        // constructors and methods. If any of the three lookups fails, all three are null, and
        // misses are then not cached because the cache skips null members.
        try {
            s_fieldConstructor = Field.class.getDeclaredConstructor();
            s_accessFlagsField = Field.class.getDeclaredField("accessFlags");
            s_getNameMethod = Field.class.getDeclaredMethod("getName");
        } catch (Exception e) {
            s_fieldConstructor = null;
            s_getNameMethod = null;
            s_accessFlagsField = null;
        }
    }

    protected Reflector2() {
    }

    /**
     * Object used by invoke; it stays null for class-only reflectors, which can then call only
     * static methods.
     */
    protected Object target;

    protected Constructor constructor;

    protected Field field;

    protected Method method;

    /**
     * Shared with other reflectors of the same class, so cached hits and misses are visible across
     * all of them.
     */
    protected ReflectCache.ClassCache memberCache;

    protected Class<?> targetClass;

    /**
     * 设置反射目标对象,此外无其他参与影响，此函数业不会导致创建目标对象的构造函数被调用
     * @param target 目标对象
     * @return Reflector
     */
    public Reflector2 setTarget(Object target) {
        this.target = target;
        return this;
    }

    /**
     * 选中Constructor
     *
     * @param args 构造函数的类型
     * @return Reflector
     */
    public Reflector2 selectConstructor(Class<?>... args) throws ReflectException {
        // Checks the cache first; a hit on the sentinel means an earlier search failed, and it is
        // reported as NoSuchMethodException without searching again. Only public constructors are
        // found, through getConstructor. On a miss the finally block caches the sentinel under
        // this key and leaves it selected, and the ReflectException still propagates.
        try {
            this.constructor = memberCache.getCachedConstructor(args);
            if (this.constructor == null) {
                this.constructor = targetClass.getConstructor(args);
                this.memberCache.cacheConstructor(this.constructor, args);
            } else if (this.constructor.equals(s_fieldConstructor)) {
                throw new NoSuchMethodException("constructor");
            }
        } catch (NoSuchMethodException e) {
            throw new ReflectException("reflector", e);
        } finally {
            if (this.constructor == null) {
                this.constructor = s_fieldConstructor;
                this.memberCache.cacheConstructor(this.constructor, args);
            }
        }
        return this;
    }

    /**
     * 执行已选中的构造函数，<br>
     * 注意，需要已经选中了构造函数
     *
     * @param args 方法参数
     * @return 执行结果
     * @throws ReflectException 反射异常
     */
    public <T> T create(Object... args) throws ReflectException {
        // Each reflective failure, including an exception thrown by the constructor itself, is
        // wrapped in ReflectException with the original as its cause.
        try {
            return (T) constructor.newInstance(args);
        } catch (IllegalAccessException e) {
            throw new ReflectException("reflector", e);
        } catch (InstantiationException e) {
            throw new ReflectException("reflector", e);
        } catch (InvocationTargetException e) {
            throw new ReflectException("reflector", e);
        }
    }

    /**
     * 选中Method
     *
     * @param name 方法名
     * @param args 方法参数类型
     * @return Reflector
     */
    public Reflector2 selectMethod(String name, Class<?>... args) throws ReflectException {
        // Uses the same caching as selectConstructor, except that the search runs through
        // findMethod, which can reach non-public members. The found method is made accessible
        // before it is cached, so a later cache hit needs no setAccessible call.
        try {
            this.method = memberCache.getCachedMethod(name, args);
            if (this.method == null) {
                this.method = findMethod(name, args);
                this.method.setAccessible(true);
                this.memberCache.cacheMethod(name, this.method, args);
            } else if (this.method.equals(s_getNameMethod)) {
                throw new NoSuchMethodException(name);
            }
        } catch (NoSuchMethodException e) {
            throw new ReflectException("reflector", e);
        } finally {
            // This caches the sentinel with the same argument types, so its key matches only
            // later lookups of this name with these argument types.
            if (this.method == null) {
                this.method = s_getNameMethod;
                this.memberCache.cacheMethod(name, this.method, args);
            }
        }
        return this;
    }

    /**
     * 以已设置的目标对象调用方法,<br>
     * 注意，需要已经选中了需要执行的方法
     *
     * @param args 调用自己方法的参数
     * @return 方法返回值
     * @throws ReflectException 任何异常
     */
    public <T> T invoke(Object... args) throws ReflectException {
        return invokeMethod(target, args);
    }

    /**
     * 调用调用者方法,<br>
     * 注意，需要已经选中了需要执行的方法
     *
     * @param caller 方法执行作用对象 null值将认为为调用静态方法
     * @param args   调用自己方法的参数
     * @return 方法返回值
     * @throws ReflectException 任何异常
     */
    public <T> T invokeMethod(Object caller, Object... args) throws ReflectException {
        // A null caller is allowed only for a static method, and a non-null caller must be an
        // instance of targetClass; for example, an instance method with caller null fails with the
        // need-a-caller message. Exceptions thrown by the method itself arrive as
        // InvocationTargetException and are wrapped again.
        if (this.method != null) {
            Member method = this.method;
            if (caller != null || Modifier.isStatic(method.getModifiers())) {
                if (caller == null || targetClass.isInstance(caller)) {
                    try {
                        return (T) this.method.invoke(caller, args);
                    } catch (IllegalAccessException e) {
                        throw new ReflectException("reflector", e);
                    } catch (InvocationTargetException e) {
                        throw new ReflectException("reflector", e);
                    }
                } else {
                    throw new ReflectException("reflector [" + caller + "] not instance of [" + targetClass + ']');
                }
            } else {
                throw new ReflectException("reflector [" + method.getName() + "] need a caller");
            }
        } else {
            throw new ReflectException("reflector Member is null");
        }
    }

    /**
     * 查找指定名称的Method，先找公有方法，再沿继承链查找声明的方法。
     */
    private Method findMethod(String name, Class<?>... args)
            throws NoSuchMethodException {
        // The exception thrown by getMethod is the one rethrown at the end, so the caller sees the
        // public-lookup failure even after the declared search has also failed.
        NoSuchMethodException noSuchMethodException;
        Method foundMethod;
        Class<?> clazz;
        noSuchMethodException = null;
        clazz = null;
        try {
            // getMethod covers public methods, inherited ones included; clazz is set only on
            // failure, which starts the declared search.
            foundMethod = targetClass.getMethod(name, args);
            if (foundMethod != null) {
                return foundMethod;
            }
        } catch (NoSuchMethodException e) {
            noSuchMethodException = e;
            clazz = targetClass;
        }

        // Walks declared methods from targetClass upward, which finds private and protected
        // methods; for example, a private method defined in the direct superclass is found on the
        // second pass. The walk ends at Object, or when getSuperclass returns null, as it does for
        // interfaces.
        while (clazz != null) {
            try {
                foundMethod = clazz.getDeclaredMethod(name, args);
                if (foundMethod != null) {
                    return foundMethod;
                }
            } catch (NoSuchMethodException e) {
            }
            if (clazz == Object.class) {
                throw noSuchMethodException;
            }

            // Check up inheritance chain.
            clazz = clazz.getSuperclass();
        }
        throw noSuchMethodException;
    }

    /**
     * 出错时不抛出异常、而是记录到lastException的安全反射
     *
     */
    public static final class SafeReflector extends Reflector2 {

        /**
         * A null object yields a reflector with no class and a recorded NullPointerException, so
         * hasFailed is true and every later create or invoke returns null.
         */
        public static SafeReflector wrap(Object obj) {
            if (obj == null) {
                return SafeReflector.wrapClass(null, new NullPointerException("obj class is null"));
            } else {
                SafeReflector reflector = SafeReflector.wrapClass(obj.getClass());
                reflector.setTarget(obj);
                return reflector;
            }
        }

        public static SafeReflector wrapClass(Class<?> clazz) {
            return SafeReflector.wrapClass(clazz, null);
        }

        private static SafeReflector wrapClass(Class<?> clazz, Exception exception) {
            SafeReflector reflector = new SafeReflector();
            reflector.targetClass = clazz;
            reflector.lastException = exception;
            ReflectCache.ClassCache cache;
            // ConcurrentHashMap rejects null keys, so a classless reflector gets its own empty
            // cache instead of a shared one.
            if (clazz == null) {
                cache = new ReflectCache.ClassCache(clazz);
            } else {
                // Other reflectors for the same class reuse this cache, including its cached
                // misses.
                cache = SafeReflector.cache.caches.get(clazz);
                if (cache == null) {
                    cache = new ReflectCache.ClassCache(clazz);
                    SafeReflector.cache.caches.put(clazz, cache);
                }
            }
            reflector.memberCache = cache;
            return reflector;
        }

        public static SafeReflector forName(String name, ClassLoader classLoader) {
            Class<?> clazz;
            try {
                // Loads and initializes the class through the given loader; a null loader or name
                // is handled the same way as a missing class, giving a classless reflector that
                // holds the exception.
                if (classLoader != null && name != null) {
                    clazz = java.lang.Class.forName(name, true, classLoader);
                } else {
                    throw new ClassNotFoundException(name + " classloader is null");
                }
                return SafeReflector.wrapClass(clazz);
            } catch (ClassNotFoundException exception) {
                return SafeReflector.wrapClass(null, exception);
            }
        }

        /**
         * 返回一个目标对象和已选中成员都相同的反射对象副本，不复制lastException
         *
         * @return 反射器
         */
        public final SafeReflector copy() {
            // Shares memberCache with the original, so lookups made through either fill the same
            // cache; selected members are copied by reference, so later selections on one do not
            // change the other.
            SafeReflector newReflector = new SafeReflector();
            newReflector.memberCache = memberCache;
            newReflector.target = target;
            newReflector.constructor = constructor;
            newReflector.field = field;
            newReflector.method = method;
            newReflector.targetClass = targetClass;
            return newReflector;
        }

        protected SafeReflector() {
        }

        /**
         * Each safe operation clears this first, so it reflects only the most recent call; the
         * exception set by wrap or forName is lost after the next call, while hasFailed stays true
         * because of the null class.
         */
        public Exception lastException;

        /**
         * 选中Constructor
         *
         * @param args 构造函数的类型
         * @return Reflector
         */
        @Override
        public final Reflector2 selectConstructor(Class<?>... args) {
            return selectConstructorSafe(args);
        }

        public final SafeReflector selectConstructorSafe(Class<?>... args) {
            // Because lastException was just cleared, an earlier failed select does not block this
            // one; only a missing class does. On failure the sentinel stays selected, and create
            // refuses it.
            this.lastException = null;
            if (!hasFailed()) {
                try {
                    super.selectConstructor(args);
                } catch (Reflector2.ReflectException e) {
                    this.lastException = e;
                    if (DebugFlags.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return this;
        }

        /**
         * True when the class is missing or the last operation recorded an error.
         */
        public final boolean hasFailed() {
            return targetClass == null || lastException != null;
        }

        @Override
        public final Reflector2 selectMethod(String name, Class<?>... args) {
            return selectMethodSafe(name, args);
        }

        public final SafeReflector selectMethodSafe(String name, Class<?>... args) {
            // Follows the same pattern as selectConstructorSafe; a failed lookup leaves the method
            // sentinel selected, which invokeMethod then rejects.
            this.lastException = null;
            if (!hasFailed()) {
                try {
                    super.selectMethod(name, args);
                } catch (Reflector2.ReflectException e) {
                    this.lastException = e;
                    if (DebugFlags.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return this;
        }

        @Override
        public final Reflector2 setTarget(Object target) {
            super.setTarget(target);
            return this;
        }

        @Override
        public final <T> T create(Object... args)
        {
            lastException = null;
            if (hasFailed()) {
                return null;
            }
            // Rejects both an unselected constructor and the sentinel left by a failed
            // selectConstructor before any reflective call is made.
            if (constructor == null || constructor.equals(s_fieldConstructor)) {
                lastException = new Reflector2.ReflectException("reflector constructor not selected");
                return null;
            }
            try {
                return super.create(args);
            }
            catch (Reflector2.ReflectException e) {
                lastException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final <T> T invoke(Object... args) {
            lastException = null;
            if (!hasFailed()) {
                try {
                    // super.invoke calls invokeMethod, which dispatches to the override below;
                    // that override records any error itself and returns null.
                    return super.invoke(args);
                } catch (Reflector2.ReflectException e) {
                    lastException = e;
                    if (DebugFlags.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public final <T> T invokeMethod(Object target, Object... args) {
            lastException = null;
            if (!hasFailed()) {
                // The method sentinel is caught here; a null method is passed on to the
                // superclass, which reports that the member is null.
                if (this.method != null && this.method.equals(s_getNameMethod)) {
                    lastException = new Reflector2.ReflectException("reflector method not selected");
                    return null;
                }
                try {
                    return super.invokeMethod(target, args);
                } catch (Reflector2.ReflectException e) {
                    lastException = e;
                    if (DebugFlags.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * 按类缓存反射得到的方法和构造函数
     */
    private static final class ReflectCache {
        /**
         * @hide
         */
        private static final class ClassCache {
            private Class clazz;
            private ConcurrentHashMap<String, Method> methodCache;
            private ConcurrentHashMap<String, Field> fieldCache;
            private ConcurrentHashMap<String, Constructor> constructorCache;

            public ClassCache(Class clazz) {
                this.clazz = clazz;
                fieldCache = new ConcurrentHashMap<>();
                methodCache = new ConcurrentHashMap<>();
                constructorCache = new ConcurrentHashMap<>();
            }

            /**
             * Empty or null names and null members are never stored, so with a null sentinel,
             * misses go uncached.
             */
            public final void cacheMethod(String name, Method method, Class<?>... args) {
                String key = cacheKey(name, args);
                if (!TextUtils.isEmpty(key) && method != null) {
                    methodCache.put(key, method);
                }
            }

            public final void cacheConstructor(Constructor c, Class<?>... args) {
                String key = cacheKey("constructor", args);
                if (!TextUtils.isEmpty(key) && c != null) {
                    constructorCache.put(key, c);
                }
            }

            final Method getCachedMethod(String name, Class<?>... args) {
                String key = cacheKey(name, args);
                final Method method = TextUtils.isEmpty(key) ? null : methodCache.get(key);
                return method;
            }

            final Constructor getCachedConstructor(Class<?>... args) {
                // Constructors all use the fixed name "constructor", so their keys differ only by
                // parameter types.
                String key = cacheKey("constructor", args);
                final Constructor constructor = TextUtils.isEmpty(key) ? null : constructorCache.get(key);
                return constructor;
            }


            /**
             * 生成缓存的key
             *
             * @param name  if empty, return null
             * @param args  参数类型，其hashCode依次拼接到key中
             * @return 缓存key
             */
            static String cacheKey(String name, Class<?>... args) {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                StringBuilder sb = new StringBuilder(name);
                if (args != null) {
                    // Each parameter type adds its Class hashCode in order. For example, name
                    // "foo" with no types gives "foo", and with one type gives "foo" followed by
                    // that type's hash digits. A null args array counts as no types.
                    for (Class p : args) {
                        sb.append(p.hashCode());
                    }
                }

                return sb.toString();
            }
        }

        /**
         * Holds one ClassCache per reflected class for the life of the process; nothing removes
         * its entries.
         */
        private ConcurrentHashMap<Class, ClassCache> caches = new ConcurrentHashMap<>();
    }

}
