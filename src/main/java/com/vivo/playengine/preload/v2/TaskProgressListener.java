/*
 * Callback contract that is given the current resource and the finished, invoked and base stages,
 * and returns whether the task chain should continue.
 */
package com.vivo.playengine.preload.v2;

import com.vivo.playengine.preload.CacheSlidingWindow;

public interface TaskProgressListener {
    boolean continueTask(CacheSlidingWindow.CacheResource current, TaskInfo finish, TaskInfo invoke, TaskInfo base);
}
