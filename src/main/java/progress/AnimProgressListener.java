package progress;

/**
 * Told how far a scroll animation has run: the step and the fraction of its distance (0 to 1).
 */
public interface AnimProgressListener {
    void onProgress(int step, float fraction);
}
