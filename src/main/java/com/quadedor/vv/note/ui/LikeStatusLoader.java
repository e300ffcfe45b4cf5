/*
 * Looks up the note's like status off the main thread and hands any result to LikeStatusUpdater on
 * the main executor. NoteActivity starts it from onInitFinished on the thread pool.
 */
package com.quadedor.vv.note.ui;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.note.domain.model.NoteLikedInfo;
import com.quadedor.vv.note.service.task.NoteTaskServiceProxy;

/**
 * LikeStatusLoader 是一个负责异步加载视频点赞状态信息的任务类
 * 实现了 Runnable 接口以支持多线程执行
 */
final class LikeStatusLoader implements Runnable {
    // 外部类 NoteActivity 的引用，用于访问视频数据和UI组件
    final NoteActivity activity;

    /*
     * 构造方法
     *
     * @param activity NoteActivity实例的引用
     */
    LikeStatusLoader(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.video != null) {
            // Queries the task service by the current video id on the calling thread; a null
            // result means nothing is posted and the UI keeps its initial state.
            NoteLikedInfo likedInfo = NoteTaskServiceProxy.ProxyHolder.instance.getLikedInfo(activity.video.videoId);
            if (likedInfo == null) {
                return;
            }
            ExecutorUtils.getMainThreadExecutor().execute(new LikeStatusUpdater(this, likedInfo));
        }
    }
}
