/*
 * Tracks which exposable views are visible inside registered roots and turns each new appearance
 * into recorded exposure data. checkExpose walks a root's view tree, compares what it finds with
 * the set stored for that root in the shared static map, notifies views that appear or vanish, and
 * records their items through ExposeHelper. recordExpose accumulates data per event in an
 * instance's batches, and flush sends each batch through the static reporter. Depending on the
 * root's option, exposure is reported at once or queued on the root until it is hidden.
 */
package com.vivo.expose.model;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.root.ExposeRoot;
import com.vivo.expose.root.ExposeStatsSource;
import com.vivo.expose.utils.ExposeHelper;
import com.vivo.expose.view.ExposeView;

import privevo.ExposeConfigs;

public class ExposeManager {
    /**
     * The registered roots, each with the exposable views now seen under it.
     */
    private static final Map<ExposeRoot, Set<View>> sRoots = new WeakHashMap<>();

    /**
     * Per-event ExposeBatch keyed by ExposeEvent instance; recordExpose fills it and flush reads
     * it.
     */
    private HashMap batches;

    public ExposeManager() {
        this.batches = new HashMap();
    }

    /**
     * Each data object is recorded only once: the flag is set before the callback runs, so a
     * repeat call returns early. The callback also runs when the event has neither an id nor an
     * analytics key, and in that case nothing is batched.
     */
    public void recordExpose(ExposeEvent event, ExposeView view, ExposeAppData data, ExposeDataProvider provider) {
        if (event == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.isHasOnceExpose()) {
            return;
        }
        data.setHasOnceExpose(true);
        ExposeCallback callback = ExposeEvent.getCallback();
        if (callback != null) {
            callback.onExpose(view, event, provider);
        }

        String eventId = event.getEventId();
        AnalyticsEvent analyticsEvent = event.getAnalyticsEvent();
        String analyticsKey = analyticsEvent == null ? null : analyticsEvent.getKey();
        if (TextUtils.isEmpty(eventId) && TextUtils.isEmpty(analyticsKey)) {
            return;
        }
        ExposeBatch batch = (ExposeBatch) this.batches.get(event);
        if (batch == null) {
            batch = new ExposeBatch(event);
            this.batches.put(event, batch);
        }

        // An event that has both an id and an analytics key adds the item to both arrays.
        if (!TextUtils.isEmpty(eventId)) {
            batch.addOnceExposeData(data.toJsonObjectOnceExpose());
        }

        if (!TextUtils.isEmpty(analyticsKey)) {
            batch.addAnalyticsData(ExposeAppData.toJsonObject(data.getAnalyticsEventHashMap()));
        }
    }

    /**
     * Does nothing without a reporter. The time is formatted once so every batch in this flush
     * uses the same key.
     */
    public void flush() {
        if (!this.batches.isEmpty()) {
            ExposeReporter reporter = ExposeEvent.getReporter();
            if (reporter != null) {
                Set entries = this.batches.entrySet();
                String time = ExposeHelper.formatTime(System.currentTimeMillis());
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ExposeEvent event = (ExposeEvent) entry.getKey();
                    ExposeBatch batch = (ExposeBatch) entry.getValue();
                    if (event != null && batch != null) {
                        batch.reportOnceExpose(time, reporter);
                        batch.reportAnalytics(reporter);
                    }
                }

            }
        }
    }

    /**
     * Replaces any earlier set with an empty one, so views that are already visible count as new
     * and are notified and recorded again.
     */
    public static void registerRoot(ExposeRoot root) {
        sRoots.put(root, new HashSet<View>());
        checkExpose(root);
    }

    /**
     * Views still marked visible are told they are now hidden.
     */
    public static void unregisterRoot(View root) {
        Set<View> shown = sRoots.remove(root);
        if (shown != null) {
            notifyVisible(shown, false);
        }
    }

    /**
     * The root's timing option, or the shared root configuration when it gives none.
     */
    public static ExposeOption getOption(ExposeRoot root) {
        ExposeStatsSource stats = root == null ? null : root.getRootViewOption();
        ExposeOption option = stats == null ? null : stats.getOption();
        return option == null ? ExposeConfigs.rootConfig : option;
    }

    /**
     * Looks for the exposable views now visible inside the root (less its padding): a view newly
     * seen is told so and its items are recorded; a view no longer seen is told so too. With no
     * timing option set the exposure is reported at once, else the root reports it when it ends.
     */
    public static void checkExpose(ExposeRoot root) {
        // Stops for roots that are not registered, are disabled or are not a View.
        Set<View> shown = sRoots.get(root);
        if (shown == null || !root.isEnable() || !(root instanceof View)) {
            return;
        }
        View rootView = (View) root;
        Rect area = new Rect();
        // A root that is not shown or is fully off screen clears its visible set and reports its
        // queued events.
        if (!rootView.isShown() || !rootView.getGlobalVisibleRect(area)) {
            onRootHidden(root);
            return;
        }
        ExposeStatsSource stats = root.getRootViewOption();
        int minVisible = 0;
        if (stats != null) {
            // Padding shrinks the area the children must fall into; for example, a 0..1080 wide
            // area with padding 40 on each side leaves 40..1040.
            area.set(area.left + stats.getPaddingLeft(), area.top + stats.getPaddingTop(),
                    area.right - stats.getPaddingRight(), area.bottom - stats.getPaddingBottom());
            minVisible = stats.getMinVisible();
        }
        Set<View> nowShown = new HashSet<>();
        collectVisible(rootView, area, minVisible, nowShown);

        // Views that were visible before but are not now get false; views in both sets get no
        // notification.
        Set<View> gone = new HashSet<>(shown);
        gone.removeAll(nowShown);
        notifyVisible(gone, false);
        ExposeOption option = getOption(root);
        List reportTypes = root.getReportTypesToReport();
        for (View view : nowShown) {
            // Only views that newly appear are notified and recorded.
            if (shown.contains(view)) {
                continue;
            }
            // The cast holds because collectVisible adds only exposure.ExposeCallback views.
            exposure.ExposeCallback callback = (exposure.ExposeCallback) view;
            callback.onExposeVisibleChangeCallback(true);
            ExposeEvent event = callback.getReportType();
            if (event == null) {
                continue;
            }
            ExposeView exposeView = view instanceof ExposeView ? (ExposeView) view : null;
            for (ExposeDataProvider provider : callback.getItemsToDoExpose()) {
                if (provider != null) {
                    ExposeHelper.recordExpose(exposeView, event, provider.getExposeAppData(), provider);
                }
            }
            // With neither delayed nor end reporting the event is reported now; otherwise it is
            // queued once on the root for onRootHidden.
            if (!option.getReportAtDelayed() && !option.getReportAtExposeEnd()) {
                ExposeHelper.reportEvent(exposeView, event, option, false);
            } else if (reportTypes != null && !reportTypes.contains(event)) {
                reportTypes.add(event);
            }
        }
        shown.clear();
        shown.addAll(nowShown);
    }

    /**
     * The root is no longer shown: its views are told so and what it waits to report is reported.
     */
    public static void onRootHidden(ExposeRoot root) {
        // Clearing the set lets the same views count as new when the root is shown again.
        Set<View> shown = sRoots.get(root);
        if (shown != null) {
            notifyVisible(shown, false);
            shown.clear();
        }
        List reportTypes = root.getReportTypesToReport();
        if (reportTypes != null) {
            // Each queued event is reported with no view and the final flag set to true.
            for (Object event : reportTypes) {
                ExposeHelper.reportEvent(null, (ExposeEvent) event, getOption(root), true);
            }
        }
    }

    private static void notifyVisible(Set<View> views, boolean visible) {
        for (View view : views) {
            ((exposure.ExposeCallback) view).onExposeVisibleChangeCallback(visible);
        }
    }

    /**
     * An exposable child is added when it is visible enough and is searched further only if
     * canDeepExpose; other children are always searched, so a hidden exposable child can still
     * have its descendants added.
     */
    private static void collectVisible(View parent, Rect area, int minVisible, Set<View> out) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof exposure.ExposeCallback) {
                if (isVisibleIn(child, area, minVisible)) {
                    out.add(child);
                }
                if (!((exposure.ExposeCallback) child).canDeepExpose()) {
                    continue;
                }
            }
            collectVisible(child, area, minVisible, out);
        }
    }

    /**
     * Whether at least minVisible percent of the view (and at least one pixel) shows in the area.
     */
    private static boolean isVisibleIn(View view, Rect area, int minVisible) {
        // intersect also trims rect to the overlap, and longs keep the area times 100 from
        // overflowing. Example: a 200x100 view with 200x50 showing and minVisible 50 gives
        // 10000*100 >= 20000*50, so the result is true.
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || !rect.intersect(area)) {
            return false;
        }
        long whole = (long) view.getWidth() * view.getHeight();
        long seen = (long) rect.width() * rect.height();
        return whole > 0 && seen > 0 && seen * 100 >= whole * minVisible;
    }
}
