/*
 * Holds the state of a per-day use counter that ProcessTimesLimiter and TimesLimiter save as JSON:
 * when it was last used, how many uses fell on that day, and the daily cap they compare against.
 */
package limiter;

public class TimesLimit {

    /**
     * Epoch milliseconds of the latest use, as set from System.currentTimeMillis; 0 until
     * setLastTime is called.
     */
    private long lastTime;
    private int times;//当天已经使用次数
    private int maxTimes;//最大限制次数

    public TimesLimit(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    @Override
    public String toString() {
        return "TimesLimit{" +
                "lastTime=" + lastTime +
                ", times=" + times +
                ", maxTimes=" + maxTimes +
                '}';
    }
}
