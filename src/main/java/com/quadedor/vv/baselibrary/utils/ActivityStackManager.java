/*
 * Keeps a static, ordered list of live activities, oldest first and newest last, which callers
 * push when an activity shows and remove when it goes away. pushActivity moves the pushed activity
 * to the end unless BaseVideoManager intercepts it. For a class registered through
 * registerSingleTask, it then finishes and drops older duplicate instances. The top and previous
 * lookups read the last two entries, and hasActivity scans by component class name. Both maps are
 * keyed by class name and must be filled together, because the trimming code unboxes the keep-top
 * flag without a null check.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.quadedor.vv.baselibrary.BaseVideoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ActivityStackManager {
    /**
     * Ordered bottom to top, so the last element is the most recently pushed activity; entries
     * stay until removeActivity or trimming drops them.
     */
    private static List activityStack = new ArrayList();
    /**
     * Class name mapped to the highest instance count allowed; registerSingleTask stores 2.
     */
    private static ArrayMap maxCountByClass = new ArrayMap(2);
    /**
     * Class name mapped to whether trimming keeps the first instance; it is read only when the
     * class also has a count entry.
     */
    private static ArrayMap keepTopByClass = new ArrayMap();
    private static String pendingClass = null;
    public static String lastActivityClass = null;

    // Moves the activity to the top of the stack and finishes surplus instances of registered classes.
    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // When the video manager reports an interception, the stack is left untouched and no
        // trimming happens.
        if (!BaseVideoManager.getInstance().checkInterceptByRealVisible(activity, activityStack)) {
            if (!activityStack.contains(activity)) {
                activityStack.add(activity);
            } else if (activityStack.get(activityStack.size() - 1) == activity) {
            } else {
                if (activityStack.remove(activity)) {
                    activityStack.add(activity);
                }
            }
            Integer maxCount = (Integer) maxCountByClass.get(activity.getComponentName().getClassName());
            Boolean isKeepTop = (Boolean) keepTopByClass.get(activity.getComponentName().getClassName());
            if (maxCount != null) {
                String className = activity.getComponentName().getClassName();
                int limit = maxCount.intValue();
                boolean keepTop = isKeepTop.booleanValue();
                if (activityStack.size() != 0) {
                    int targetIndex = -1;
                    int lastIndex = -1;
                    int count = 0;
                    // Records the first match in targetIndex and the second in lastIndex; a third
                    // or later match is counted but not indexed. Example: stack [A1, B, A2, A3]
                    // for class A gives targetIndex 0, lastIndex 2 and count 3.
                    for (int i = 0; i < activityStack.size(); i++) {
                        Activity targetActivity = (Activity) activityStack.get(i);
                        if (targetActivity != null && targetActivity.getComponentName().getClassName().equals(className)) {
                            count++;
                            if (targetIndex < 0) {
                                targetIndex = i;
                            } else if (lastIndex < 0) {
                                lastIndex = i;
                            }
                        }
                    }
                    // With registerSingleTask's limit of 2, trimming starts only at a third
                    // instance, and even then only the span between the first two matches is
                    // finished.
                    if (count > limit && lastIndex - targetIndex > 0) {
                        List targetActivities = new ArrayList(lastIndex - targetIndex);
                        // A limit of 1, or keepTop false, finishes entries from lastIndex-1 down
                        // to targetIndex and keeps the second match; keepTop finishes from
                        // lastIndex down to targetIndex+1 and keeps the first. For [A1, B, A2, A3]
                        // with keepTop, A2 and B are finished, leaving [A1, A3].
                        if (limit <= 1) {
                            for (int i = lastIndex - 1; i >= targetIndex; i--) {
                                targetActivities.add(activityStack.get(i));
                            }
                        } else if (keepTop) {
                            for (int i = lastIndex; i >= targetIndex + 1; i--) {
                                targetActivities.add(activityStack.get(i));
                            }
                        } else {
                            for (int i = lastIndex - 1; i >= targetIndex; i--) {
                                targetActivities.add(activityStack.get(i));
                            }
                        }
                        // Targets are collected first and removed afterwards, so removals cannot
                        // shift the indices the collection loops read.
                        Iterator<Activity> it = targetActivities.iterator();
                        while (it.hasNext()) {
                            Activity activityToFinish = it.next();
                            if (activityToFinish != null) {
                                activityToFinish.finish();
                                activityStack.remove(activityToFinish);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Returns null on an empty stack.
     */
    public static Activity getTopActivity() {
        if (!activityStack.isEmpty()) {
            return (Activity) activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * Needs at least two entries and returns null otherwise.
     */
    public static Activity getPreviousActivity() {
        if (!activityStack.isEmpty() && activityStack.size() > 1) {
            return (Activity) activityStack.get(activityStack.size() - 2);
        }
        return null;
    }

    /**
     * Fills both maps, because pushActivity unboxes the keep-top entry whenever a count entry
     * exists.
     */
    public static void registerSingleTask(String className) {
        maxCountByClass.put(className, 2);
        keepTopByClass.put(className, true);
    }

    /**
     * Matches the full component class name and skips null entries; an empty stack gives false.
     */
    public static boolean hasActivity(String className) {
        int size = activityStack.size();
        if (size == 0) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < size; i++) {
            Activity activity = (Activity) activityStack.get(i);
            if (activity != null && activity.getComponentName().getClassName().equals(className)) {
                result = true;
                break;
            }
        }
        if (result == true) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live list itself, so any change a caller makes alters the stack directly.
     */
    public static List getActivityStack() {
        return activityStack;
    }
}
