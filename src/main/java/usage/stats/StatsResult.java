/*
 * Value holder for SampleCollector results: fps in kilobytes per second, startDelay in
 * milliseconds, and counts of distinct ids and names; -1 marks a value that was not computed.
 */
package usage.stats;

public class StatsResult {
    public float fps;
    public int startDelay;
    public int mainCount;
    public int subCount;

    /**
     * The name-based lookup uses this form, so its counts stay -1.
     */
    public StatsResult(float fps, int startDelay) {
        this.fps = fps;
        this.startDelay = startDelay;
        this.mainCount = -1;
        this.subCount = -1;
    }

    public StatsResult(float fps, int startDelay, int mainCount, int subCount) {
        this.fps = fps;
        this.startDelay = startDelay;
        this.mainCount = mainCount;
        this.subCount = subCount;
    }
}
