package cache;

import java.util.function.Supplier;

/**
 * A value computed on first read and again once it is older than its lifetime.
 */
public class LazyValue<T> {
    private final long lifetimeMillis;
    private final Supplier<T> supplier;
    private T value;
    private long computedAt;
    private boolean computed;

    public LazyValue(long lifetimeMillis, Supplier<T> supplier) {
        this.lifetimeMillis = lifetimeMillis;
        this.supplier = supplier;
    }

    /** A value computed once, on first read. */
    public LazyValue(Supplier<T> supplier) {
        this(Long.MAX_VALUE, supplier);
    }

    public synchronized T get() {
        long now = System.currentTimeMillis();
        if (!computed || now - computedAt > lifetimeMillis) {
            value = supplier.get();
            computedAt = now;
            computed = true;
        }
        return value;
    }
}
