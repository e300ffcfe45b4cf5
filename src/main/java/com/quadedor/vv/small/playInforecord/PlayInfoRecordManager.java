/*
 * Tracks recent plays as lists of at most ten PlayInfoRecord entries per host entrance, keyed by
 * video id. Each public Async call queues a task on the shared thread pool. The task takes the
 * lock and gets its record from getOrCreateRecord, which moves it to the tail, evicts the oldest
 * and returns null for excluded pageFrom values. Tasks then stamp play time, raise the furthest
 * position and ratio, set the show flag or bind the OnlineVideo. getRecordList and clearRecords
 * use the same lock.
 */
package com.quadedor.vv.small.playInforecord;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerStats;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PlayInfoRecordManager {
    private static final String TAG = "KxkPlayInfoRecordManager";

    /**
     * Per-entrance cap that getOrCreateRecord enforces before each append.
     */
    private static final int MAX_NUM = 10;

    private final Object lock = new Object();
    /**
     * Raw map from entrance to a LinkedList of PlayInfoRecord. It is built lazily on the first
     * record and touched only under lock.
     */
    private Map recordsByHost;

    private static volatile PlayInfoRecordManager instance;

    /**
     * Double-checked locking; volatile makes the built instance visible to threads that skip the
     * synchronized block.
     */
    public static PlayInfoRecordManager getInstance() {
        if (instance == null) {
            synchronized (PlayInfoRecordManager.class) {
                //在同步代码块中检查instance是否已经被初始化
                if (instance == null) {
                    instance = new PlayInfoRecordManager();
                }
            }
        }
        return instance;
    }

    public final void touchPlayTimeAsync(final int pageFrom, final String hostEntrance, final String videoId) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> PlayInfoRecordManager.this.touchPlayTime(pageFrom, hostEntrance, videoId));
    }

    /**
     * Null stats or a duration of zero or less is dropped here, before any task is queued or
     * record created.
     */
    public final void updatePlayProgressAsync(final int pageFrom, final String hostEntrance, final String videoId, final float duration, final PlayerStats stats) {
        if (stats != null && !(duration <= 0)) {
            ExecutorUtils.getThreadPoolExecutor().execute(() -> PlayInfoRecordManager.this.updatePlayProgress(pageFrom, hostEntrance, videoId, stats, duration));
        }
    }

    /**
     * The record's keys come from the video's own pageFrom, hostEntrance and videoId fields.
     */
    public final void bindOnlineVideoAsync(final OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        ExecutorUtils.getThreadPoolExecutor().execute(() -> PlayInfoRecordManager.this.bindOnlineVideo(onlineVideo));
    }

    /**
     * Clears under the lock, so it does not race with pending pool tasks.
     */
    public final void clearRecords() {
        // Empties the map but keeps it; tasks still queued after this run recreate their entrance
        // lists.
        synchronized (lock) {
            if (recordsByHost != null) {
                recordsByHost.clear();
            }
        }
    }

    /**
     * Flag 3 sets thirdEventFlag on the record.
     */
    public final void markShowAsync(final int pageFrom, final String hostEntrance, final String videoId) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> PlayInfoRecordManager.this.markEvent(pageFrom, hostEntrance, videoId, 3));
    }

    private void markEvent(int pageFrom, String hostEntrance, String videoId, int eventFlag) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(pageFrom, hostEntrance, videoId);
                if (playInfoRecord != null) {
                    playInfoRecord.markEvent(eventFlag);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * Only a position beyond the stored maximum updates the record, so maxPlaySeconds,
     * durationSeconds and playRatio never move backwards within one record.
     */
    private void updatePlayProgress(int pageFrom, String hostEntrance, String videoId, PlayerStats playerStats, float duration) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(pageFrom, hostEntrance, videoId);
                if (playInfoRecord != null) {
                    int currentPlaySeconds = playerStats.countA;
                    // The cast truncates: a duration of 0.5 becomes 0. The position and duration
                    // are still stored, but playRatio is left unchanged.
                    int videoDuration = (int) duration;
                    if (currentPlaySeconds > playInfoRecord.maxPlaySeconds) {
                        playInfoRecord.maxPlaySeconds = currentPlaySeconds;
                        playInfoRecord.durationSeconds = videoDuration;
                        if (videoDuration > 0) {
                            // Example: countA 45 of duration 60 gives 0.75. 1 of 8 gives 0.125,
                            // which HALF_DOWN rounds to 0.12. 61 of 60 gives 1.0166..., which
                            // rounds to 1.02 and is then capped at 1.
                            playInfoRecord.playRatio = (double)currentPlaySeconds / videoDuration;
                            BigDecimal b = new BigDecimal(playInfoRecord.playRatio);
                            playInfoRecord.playRatio = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                            if (playInfoRecord.playRatio > 1) {
                                playInfoRecord.playRatio = 1;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    private void bindOnlineVideo(OnlineVideo onlineVideo) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(onlineVideo.pageFrom, onlineVideo.hostEntrance, onlineVideo.videoId);
                if (playInfoRecord != null) {
                    playInfoRecord.onlineVideo = onlineVideo;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * Must run under lock; every caller holds it and checks for the null returned on excluded
     * pages, so those plays leave no record. Matching uses getVideoKey(), which falls back to the
     * bound video's id.
     */
    private PlayInfoRecord getOrCreateRecord(int pageFrom, String hostEntrance, String videoId) {
        VideoLog.debug(TAG, "getPlayInfoRecord hostEntrance:" + hostEntrance);
        // 来源页面为 906、907、908 时不记录
        if (pageFrom != 906 && pageFrom != 907 && pageFrom != 908) {
            if (recordsByHost == null) {
                recordsByHost = new HashMap();
            }

            LinkedList playInfoRecordList = (LinkedList) recordsByHost.get(hostEntrance);
            if (playInfoRecordList == null) {
                playInfoRecordList = new LinkedList();
            }

            PlayInfoRecord playInfoRecord = null;
            if (!Utils.isEmpty(playInfoRecordList)) {
                for (Iterator iterator = playInfoRecordList.iterator(); iterator.hasNext();) {
                    PlayInfoRecord record = (PlayInfoRecord) iterator.next();
                    if (record != null && TextUtils.equals(record.getVideoKey(), videoId)) {
                        playInfoRecord = record;
                        // Breaking right after the removal keeps the iterator from being used on
                        // the changed list, which would throw ConcurrentModificationException.
                        playInfoRecordList.remove(record);
                        break;
                    }
                }
            }

            if (playInfoRecord == null) {
                playInfoRecord = new PlayInfoRecord();
                playInfoRecord.videoKey = videoId;
            }

            // Example: 10 records and an unseen id evict the oldest and append, staying at 10. A
            // matched record was already removed, so it simply moves to the tail.
            if (playInfoRecordList.size() >= MAX_NUM) {
                playInfoRecordList.removeFirst();
            }

            playInfoRecordList.addLast(playInfoRecord);
            // Stores a newly made list; for an existing list it puts back the same reference.
            recordsByHost.put(hostEntrance, playInfoRecordList);
            return playInfoRecord;
        }
        return null;
    }

    /**
     * A new record has lastPlayTime 0, so the first touch keeps playCount at its default of 1. Any
     * later touch of the same record sets playCount to 0. Every touch stamps the current
     * wall-clock time.
     */
    private void touchPlayTime(int pageFrom, String hostEntrance, String videoId) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(pageFrom, hostEntrance, videoId);
                if (playInfoRecord != null) {
                    if (playInfoRecord.lastPlayTime > 0) {
                        playInfoRecord.playCount = 0;
                    }
                    playInfoRecord.lastPlayTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * Null for an empty entrance, otherwise a copy of that entrance's list; read under the lock.
     */
    public final LinkedList getRecordList(String hostEntrance) {
        VideoLog.debug(TAG, "getRecordList hostEntrance:" + hostEntrance);
        if (TextUtils.isEmpty(hostEntrance)) {
            return null;
        }
        LinkedList returnList = new LinkedList();
        try {
            synchronized (lock) {
                LinkedList playInfoRecordLinkedList = recordsByHost != null ? (LinkedList) recordsByHost.get(hostEntrance): null;
                if (!Utils.isEmpty(playInfoRecordLinkedList)) {
                    returnList.addAll(playInfoRecordLinkedList);
                }
            }
            VideoLog.debug(TAG, "getRecordList returnList size:" + returnList.size());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return returnList;
    }

}
