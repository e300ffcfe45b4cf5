/*
 * Keeps a short list of PlayInfoRecord entries for double-column items under each host entrance,
 * with entries keyed by content id and the most recent last. The public bind and mark calls hand
 * their work to the shared thread pool. The worker methods then take the lock and call
 * getOrCreateRecord, which finds or creates the record, moves it to the tail and evicts the oldest
 * beyond ten. getRecordList copies a list out under the same lock, so readers never iterate the
 * live list.
 */
package com.quadedor.vv.small.playInforecord;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 双列曝光记录管理类，每个入口保存最近10条曝光数据
 */
public class DoubleColumnExposeRecordManager {
    private static final String TAG = "KxkDoubleColumnExposeRecordManager";

    /**
     * Per-entrance cap: getOrCreateRecord drops the head before appending once a list already
     * holds this many.
     */
    private static final int MAX_RECORD_NUM = 10;

    // 同步点位的锁对象 用于控制锁资源访问
    private final Object lock = new Object();

    /**
     * Raw map from entrance string to a LinkedList of PlayInfoRecord. It is created lazily and is
     * read or written only while holding lock.
     */
    private Map recordsByHost;

    private static volatile DoubleColumnExposeRecordManager instance;

    /**
     * Double-checked locking; the volatile field lets a thread that skips the synchronized block
     * still see a fully built instance.
     */
    public static DoubleColumnExposeRecordManager getInstance() {
        if (instance == null) {
            synchronized (DoubleColumnExposeRecordManager.class) {
                //在同步代码块中检查instance是否已经被初始化
                if (instance == null) {
                    instance = new DoubleColumnExposeRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null model is dropped before anything is queued. onlineVideo is read here on the calling
     * thread, while the content id is computed later on the pool thread.
     */
    public final void bindDoubleColumnInfo(final UgcSdkDoubleColumnInfo model, final String hostEntrance) {
        if (model == null) {
            return;
        }
        final OnlineVideo onlineVideo = model.onlineVideo;
        ExecutorUtils.getThreadPoolExecutor().execute(() -> DoubleColumnExposeRecordManager.this.bindOnlineVideo(hostEntrance, model, onlineVideo));
    }

    /**
     * Passes event flag 4, so the record's fourthEventFlag is set, not exposedFlag; an unseen
     * content id creates a fresh record first.
     */
    public final void markExposed(final String hostEntrance, final String contentId) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> DoubleColumnExposeRecordManager.this.markEvent(hostEntrance, contentId, 4));
    }

    private void bindOnlineVideo(String hostEntrance, UgcSdkDoubleColumnInfo model, OnlineVideo onlineVideo) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(hostEntrance, UgcSdkDoubleColumnReportHelper.getContentId(model));
                if (playInfoRecord != null) {
                    playInfoRecord.doubleColumnInfo = model;
                    playInfoRecord.onlineVideo = onlineVideo;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    private void markEvent(String hostEntrance, String videoId, int eventFlag) {
        synchronized (lock) {
            try {
                PlayInfoRecord playInfoRecord = getOrCreateRecord(hostEntrance, videoId);
                if (playInfoRecord != null) {
                    playInfoRecord.markEvent(eventFlag);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * Must run while holding lock, and every caller here does. A record matches when getContentKey
     * equals contentId, so a record without an explicit contentId can still match through its
     * double-column info or video key.
     */
    private PlayInfoRecord getOrCreateRecord(String hostEntrance, String contentId) {
        VideoLog.debug(TAG, "getPlayInfoRecord hostEntrance:" + hostEntrance);
        //map为空时创建
        if (recordsByHost == null) {
            recordsByHost = new HashMap();
        }
        //获取hostEntrance对应的链表
        LinkedList exposeRecordLinkedList = (LinkedList) recordsByHost.get(hostEntrance);
        //如果链表不存在，创建一个新的链表
        if (exposeRecordLinkedList == null) {
            exposeRecordLinkedList = new LinkedList();
        }

        PlayInfoRecord existingRecord = null;
        //在链表中查找是否存在相同的曝光记录
        if (!Utils.isEmpty(exposeRecordLinkedList)) {
            //遍历链表中的曝光记录
            Iterator iterator = exposeRecordLinkedList.iterator();
            while (iterator.hasNext()) {
                PlayInfoRecord tempRecord =(PlayInfoRecord) iterator.next();
                //如果找到相同内容id的记录
                if (tempRecord != null && TextUtils.equals(tempRecord.getContentKey(), contentId)) {
                    existingRecord = tempRecord;
                    //从链表中移除该曝光记录
                    exposeRecordLinkedList.remove(tempRecord);
                    break;
                }
            }
        }

        //创建新的曝光记录
        if (existingRecord == null) {
            existingRecord = new PlayInfoRecord();
            existingRecord.contentId = contentId;
        }
        //如果曝光记录条数达到最大值10，删除最早的曝光记录（链表的第一个记录）
        if (exposeRecordLinkedList.size() >= MAX_RECORD_NUM) {
            exposeRecordLinkedList.removeFirst();
        }
        // 链表中添加该曝光记录
        exposeRecordLinkedList.addLast(existingRecord);

        // Needed for a newly created list, which is not in the map yet; for an existing list it
        // stores the same reference again.
        recordsByHost.put(hostEntrance, exposeRecordLinkedList);
        return existingRecord;
    }

    /**
     * 获取曝光列表
     */
    public final LinkedList getRecordList(String hostEntrance) {
        VideoLog.debug(TAG, "getRecordList hostEntrance:" + hostEntrance);
        if (TextUtils.isEmpty(hostEntrance)) {
            return null;
        }
        LinkedList returnList = new LinkedList();
        try {
            synchronized (lock) {
                //在Map中获取指定hostEntrance的PlayInfoRecordList
                LinkedList exposeRecordLinkedList = recordsByHost != null ? (LinkedList) recordsByHost.get(hostEntrance) : null;

                //对应的列表不为空，添加到结果列表
                if (!Utils.isEmpty(exposeRecordLinkedList)) {
                    returnList.addAll(exposeRecordLinkedList);
                }
            }
            VideoLog.debug(TAG, "getRecordList returnList size:" + returnList.size());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return returnList;
    }

}
