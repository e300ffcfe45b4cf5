package app.property;

/**
 * A holder for one float that callees can read and update in place.
 */
public final class MutableFloat {
    private float value = 0f;

    public MutableFloat(float value) {
        setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
