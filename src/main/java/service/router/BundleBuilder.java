package service.router;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds the bundle of one command to the magazine service: the operation number under
 * "operation", which the service reads to tell the commands apart, then the command's values.
 * ServiceRouter hands the built bundle on.
 */
public class BundleBuilder {

    private static final String KEY_OPERATION = "operation";

    private final Bundle mBundle = new Bundle();

    public BundleBuilder(int operation) {
        mBundle.putInt(KEY_OPERATION, operation);
    }

    /**
     * Puts the value with the put method of its type; a null value is stored as a null string.
     */
    public BundleBuilder put(String key, Object value) {
        if (value == null || value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof IBinder) {
            mBundle.putBinder(key, (IBinder) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("BundleBuilder can't put " + value.getClass().getName() + " under " + key);
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBinder(String key, IBinder value) {
        mBundle.putBinder(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    /**
     * The bundle built so far; later puts on this builder still land in it.
     */
    public Bundle getData() {
        return mBundle;
    }

    public Bundle build() {
        return mBundle;
    }
}
