package usage.stats;

/**
 * One timed transfer: the network type it ran on (appId), the resource's id and name, its start
 * and end times (ms) and the bytes moved.
 */
public class Sample {
    public int appId;
    public int resId;
    public String name;
    public long start;
    public long end;
    public long size;

    public Sample(int appId, int resId, String name, long start, long end, long size) {
        this.appId = appId;
        this.resId = resId;
        this.name = name;
        this.start = start;
        this.end = end;
        this.size = size;
    }
}
