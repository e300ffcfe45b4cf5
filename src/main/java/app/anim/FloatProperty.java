/*
 * Adapts Property to Float values; set casts each value to Float and hands it to the subclass's
 * setValue.
 */
package app.anim;

import android.util.Property;

public abstract class FloatProperty extends Property {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setValue(Object obj, Float value);

    @Override
    public void set(Object obj, Object value) {
        setValue(obj, (Float) value);
    }
}
