package app.property;

/**
 * Named accessor that reads and writes a float on an arbitrary target object.
 */
public abstract class Property {
    final String name;

    /**
     * Constructs a property with the given name.
     */
    public Property(String name) {
        this.name = name;
    }

    /**
     * This method should return the current value of the property on the object.
     */
    public abstract float getValue(Object object);

    /**
     * This method should set the value of the property on the given object.
     */
    public abstract void setValue(Object object, float value);

}
