package androidx.recyclerview.widget;

/**
 * A pager helper that tells the spring layout the velocity its last page turn ended with.
 */
public interface IVivoHelper {
    float getVPInterpolatorVel();
}
