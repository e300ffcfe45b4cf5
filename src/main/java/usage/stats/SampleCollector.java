/*
 * Keeps up to 100 timed transfer samples in a process-wide singleton and turns them into
 * throughput figures. addSample appends one interval with its byte count. getStatsByName and
 * getRecentStats keep only samples whose appId equals the current network type from AppConfig.
 * They prefer samples that started within the last timeGap seconds and use older ones only when
 * none are recent, then pass them to computeStats. All public access is synchronized on the
 * instance, and the stats methods work on copies of the list.
 */
package usage.stats;

import java.util.ArrayList;
import java.util.LinkedList;

import network.AppConfig;

public class SampleCollector {
    private volatile static SampleCollector instance;
    /**
     * Samples are kept in arrival order, oldest at the head.
     */
    private LinkedList<Sample> samples = new LinkedList<>();

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static SampleCollector getInstance() {
        if (instance == null) {
            synchronized (SampleCollector.class) {
                if (instance == null) {
                    instance = new SampleCollector();
                }
            }
        }
        return instance;
    }

    // merges neighbouring samples whose time ranges overlap
    private void mergeSamples(ArrayList<Sample> samples) {
        // Walks from the end so that removals do not shift pairs that are still unvisited. When
        // the later sample starts at or before the earlier one ends, both are replaced at i-1 by
        // one spanning the smaller start to the larger end, with summed size. That merged sample
        // is then compared with its left neighbour. Example: [0,100] size 10 and [80,200] size 5
        // become [0,200] size 15. Only neighbours in list order are compared.
        for (int i = samples.size()-1; i > 0; i--) {
            Sample s2 = samples.get(i);
            Sample s1 = samples.get(i-1);
            long st2 = s2.start;
            long ed2 = s2.end;
            long sz2 = s2.size;
            long st1 = s1.start;
            long ed1 = s1.end;
            long sz1 = s1.size;

            if (st2 - ed1 <= 0) {
                samples.remove(i);
                samples.remove(i-1);
                if (st2 - st1 <= 0) {
                    // Merged samples carry no ids or name; the callers have already counted those.
                    samples.add(i-1, new Sample(0, 0, "", st2, Math.max(ed1, ed2), sz2+sz1));
                } else {
                    samples.add(i-1, new Sample(0, 0, "", st1, Math.max(ed1, ed2), sz1+sz2));
                }
            }
        }
    }

    /**
     * fps is kilobytes per second over the summed intervals. Example: 2048 bytes over 500ms gives
     * 2/0.5 = 4.0. With zero total duration, or an empty list, fps stays -1. startDelay is
     * milliseconds from the first sample's start to now, -1 when the list is empty.
     */
    private StatsResult computeStats(Long currentTime, ArrayList<Sample> samples) {
        StatsResult result = new StatsResult(-1, -1, -1, -1);

        long duration = 0;
        long fileSize = 0;
        for (int i = samples.size()-1; i >= 0; i--) {
            Sample s = samples.get(i);
            duration += (s.end - s.start);
            fileSize += s.size;
        }

        if (duration > 0 && fileSize >= 0) {
            result.fps = fileSize/1024.0f / (duration/1000.0f);
        }

        if (samples.size() > 0) {
            result.startDelay = (int) (currentTime - samples.get(0).start);
        }
        return result;
    }

    public synchronized void addSample(int appId, int resId, String resName, Long start, Long end, long fileSize) {
        /* keep at most 100 samples, dropping the oldest */
        if (samples.size() == 100) {
            samples.remove(0);
        }
        // Rejects non-positive starts and reversed intervals; a zero-length interval is accepted.
        if (start <= 0 || start > end) {
            return;
        }
        samples.add(new Sample(appId, resId, resName, start, end, fileSize));
    }

    /**
     * Matches the name exactly and does not merge overlapping samples. With nothing matching, fps
     * and startDelay come back as -1.
     */
    public synchronized StatsResult getStatsByName(String resName, int timeGap) {
        StatsResult result = new StatsResult(-1, -1);

        if (samples == null || samples.size() == 0) {
            return result;
        }

        int currentNetState = AppConfig.getInstance().getNetType();
        ArrayList<Sample> copiedSamples = new ArrayList<>();
        copiedSamples.addAll(samples);

        ArrayList<Sample> timeGapSamples = new ArrayList<>();
        ArrayList<Sample> olderSamples = new ArrayList<>();

        Long now = System.currentTimeMillis();
        Long pastTime;
        int appId;
        String name;
        boolean shouldUseOlder = true;

        for (Sample s : copiedSamples) {
            pastTime = (now - s.start);
            appId = s.appId;
            name = s.name;

            // pastTime >= 0 drops samples stamped in the future.
            if (currentNetState == appId && name.equals(resName) && pastTime >= 0) {
                // The window is inclusive: with timeGap 5, a sample started 5000ms ago is recent,
                // and one started 5001ms ago is older.
                if (pastTime <= timeGap*1000) {
                    timeGapSamples.add(s);
                    // Once any recent sample is seen, older samples stop being collected and the
                    // recent set is used.
                    shouldUseOlder = false;
                } else if (shouldUseOlder) {
                    olderSamples.add(s);
                }
            }
        }

        if (shouldUseOlder) {
            result = computeStats(now, olderSamples);
        } else {
            result = computeStats(now, timeGapSamples);
        }

        return result;
    }

    /**
     * Covers every name on the current network. Overlapping samples are merged first, so shared
     * time is counted once. mainCount and subCount report distinct ids and names.
     */
    public synchronized StatsResult getRecentStats(int timeGap) {
        StatsResult result = new StatsResult(-1, -1, -1, -1);

        if (samples == null || samples.size() == 0) {
            return result;
        }

        int currentNetState = AppConfig.getInstance().getNetType();
        ArrayList<Sample> copiedSamples = new ArrayList<>();
        copiedSamples.addAll(samples);

        ArrayList<Integer> timeGapResIdList = new ArrayList<>();
        ArrayList<String> timeGapResNameList = new ArrayList<>();
        ArrayList<Integer> olderResIdList = new ArrayList<>();
        ArrayList<String> olderResNameList = new ArrayList<>();
        ArrayList<Sample> timeGapSamples = new ArrayList<>();
        ArrayList<Sample> olderSamples = new ArrayList<>();

        Long now = System.currentTimeMillis();
        Long pastTime;
        int appId;
        int resId;
        String name;
        boolean shouldUseOlder = true;

        for (Sample s : copiedSamples) {
            pastTime = (now - s.start);
            appId = s.appId;
            resId = s.resId;
            name = s.name;

            if (currentNetState != appId || pastTime < 0) {
                continue;
            }

            if (pastTime <= timeGap*1000) {
                timeGapSamples.add(s);
                // count distinct ids and names
                if (resId != 0 && !timeGapResIdList.contains(resId)) {
                    timeGapResIdList.add(resId);
                }
                if (resId != 0 && !name.isEmpty() && !timeGapResNameList.contains(name)) {
                    timeGapResNameList.add(name);
                }
                if (resId == 0 && !name.isEmpty() && !timeGapResNameList.contains(name)) {
                    timeGapResIdList.add(resId);
                    timeGapResNameList.add(name);
                }
                shouldUseOlder = false;
            } else if (shouldUseOlder) {
                olderSamples.add(s);
                if (resId != 0 && !olderResIdList.contains(resId)) {
                    olderResIdList.add(resId);
                }
                if (resId != 0 && !name.isEmpty() && !olderResNameList.contains(name)) {
                    olderResNameList.add(name);
                }
                if (resId == 0 && !name.isEmpty() && !olderResNameList.contains(name)) {
                    olderResIdList.add(resId);
                    olderResNameList.add(name);
                }
            }
        }

        if (shouldUseOlder) {
            mergeSamples(olderSamples);
            result = computeStats(now, olderSamples);
            // The counts are set after computeStats, replacing the -1 values it starts with.
            result.mainCount = olderResIdList.size();
            result.subCount = olderResNameList.size();
        } else {
            mergeSamples(timeGapSamples);
            result = computeStats(now, timeGapSamples);
            result.mainCount = timeGapResIdList.size();
            result.subCount = timeGapResNameList.size();
        }

        return result;
    }

}
