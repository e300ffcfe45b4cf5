/*
 * Adapts android.util.Property to int setters: both set and setValue unbox the Integer and forward
 * it to setIntValue, and subclasses still supply get.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

/**
 * 整型属性，把 set 转给 setIntValue
 * @hide
 * */
@SuppressWarnings("UnusedReturnValue")
public abstract class IntProperty extends Property<Object, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public final void setValue(Object object, Integer value) {
        setIntValue(object, value);
    }

    /**
     * Receives an already unboxed value, so a null Integer passed to set fails during unboxing,
     * before this method runs.
     */
    public abstract void setIntValue(Object object, int value);

    @Override
    public void set(Object object, Integer value) {
        setValue(object, value);
    }
}
