/*
 * Keeps the hover targets of an external hover manager in step with the menu items on screen, and
 * calls that manager only by reflection. The manager comes from a tag on the activity's decor view
 * or from setHoverManager. setRecyclerView must run first so there is a list to scan. Each
 * scheduleUpdate posts a debounced message to the main thread. The handler for that message scans
 * the laid-out children, clears the old targets and registers the new ones with sizes in dp, all
 * only while isHoverAvailable holds.
 */
package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HoverSceneManager {
    /**
     * Shared by all instances and used as the tag key on the decor view. It is looked up once, and
     * looked up again on later calls while it is still 0.
     */
    private static int shadowColorResId = 0;

    /**
     * These three lists run in parallel: index i of each holds one target view and that view's
     * width and height in dp, as last registered.
     */
    private java.util.List targetViews = new ArrayList();
    private java.util.List anchorWidths = new ArrayList();
    private java.util.List anchorHeights = new ArrayList();
    private VLinearMenuView menuView;
    private boolean enabled = true;
    private RecyclerView recyclerView;
    /**
     * Bound to the main looper, so the reflective calls reach the hover manager on the UI thread.
     * Message code 255 is the only one it acts on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (255 == msg.what && hoverManager != null) {
                // Checked again here because state can change during the delay between scheduling
                // and delivery.
                if (!isHoverAvailable()) {
                    return;
                }
                List tempTargetViews = new ArrayList();
                List widths = new ArrayList();
                List heights = new ArrayList();

                Object singleScene = collectTargets(tempTargetViews,widths,heights);
                // If the Scene class can't be loaded, this returns before clearTargets, so the
                // targets already registered stay in place.
                Class sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
                if (sceneClass == null) {
                    return;
                }
                // Old targets are removed from the manager before the new set is added.
                // clearTargets also empties the three member lists, which the next lines refill
                // from the fresh scan.
                clearTargets();
                VCollectionUtils.clearAndAddAll(targetViews, tempTargetViews);
                VCollectionUtils.clearAndAddAll(anchorWidths, widths);
                VCollectionUtils.clearAndAddAll(anchorHeights, heights);

                VReflectionUtils.invokeMethod(hoverManager, "addHoverTargets", new Class[]{
                        List.class, View.class, sceneClass, List.class, List.class, int.class
                }, new Object[]{
                        tempTargetViews, recyclerParent, singleScene, widths, heights, 8
                });
                VReflectionUtils.invokeMethod(hoverManager, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                VReflectionUtils.invokeMethod(hoverManager, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
            }
        }
    };

    private Object hoverManager;
    private ViewGroup rootView;
    private ViewGroup recyclerParent;

    public HoverSceneManager(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * A null anchor appends nothing, so the three lists keep equal lengths. itemRoot is read
     * whenever an anchor exists.
     */
    private static void addTargetInfo(List tempTargetViews, List widths, List heights, View tempView, View itemRoot) {
        if (tempView == null) {
            return;
        }
        tempTargetViews.add(tempView);
        // anchor size in dp plus horizontal / vertical padding, capped by the item root size
        int anchorWidth = VResUtils.px2Dp(tempView.getMeasuredWidth()) + 22;
        int anchorHeight = VResUtils.px2Dp(tempView.getMeasuredHeight()) + 10;
        int itemRootWidth = VResUtils.px2Dp(itemRoot.getMeasuredWidth());
        int itemRootHeight = VResUtils.px2Dp(itemRoot.getMeasuredHeight());
        // Example: an anchor measuring 40 x 24 dp becomes 62 x 34; inside a 56 x 48 dp item root
        // the target is 56 x 34.
        int targetWidth = Math.min(anchorWidth, itemRootWidth);
        int targetHeight = Math.min(anchorHeight, itemRootHeight);
        widths.add(targetWidth);
        heights.add(targetHeight);
    }

    private boolean isHoverAvailable() {
        return menuView.getResponsiveState() != null && menuView.getResponsiveState().device == 2 && enabled && menuView.isAttachedToWindow();
    }

    private Class loadClass(String clazzName) {
        Class clazz = null;
        try {
            clazz = Class.forName(clazzName);
        } catch (Exception e) {
            clazz = null;
        }
        return clazz;
    }

    private Object collectTargets(List tempTargetViews,List widths, List heights) {
        // Only children currently attached to the RecyclerView are scanned, so items scrolled out
        // of view get no target until a later update.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            View itemRoot = child.findViewById(R.id.item_root);
            View tempView = child.findViewById(R.id.item_anchorview);
            addTargetInfo(tempTargetViews, widths, heights, tempView, itemRoot);
        }
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
    }

    /**
     * With removeWhat set, any pending message with the same code is dropped first, so a burst of
     * calls produces one update, delay ms after the last call.
     */
    private void postMessage(Message message, boolean removeWhat, long delay) {
        if (message == null) {
            return;
        }
        if (removeWhat) {
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Does nothing once a manager is held. Otherwise it needs hover availability plus an activity
     * with a window, and hoverManager stays null if any step fails or the tag is absent.
     */
    public void ensureHoverManager() {
        if (hoverManager != null) {
            return;
        }
        if (!isHoverAvailable()) {
            return;
        }
        final Context context = menuView.getContext();
        final Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final View decorView = window.getDecorView();
        final String SHADOW_KEY = "vigour_shadow_light_background";
        if (shadowColorResId == 0) {
            shadowColorResId = VResUtils.getIdentifier(context, SHADOW_KEY, "color", context.getPackageName());
        }
        hoverManager = VViewUtils.getTag(decorView, shadowColorResId);
    }

    /**
     * Without a manager this returns at once and leaves the member lists untouched. Removal on the
     * manager is keyed by recyclerParent.
     */
    public void clearTargets() {
        if (hoverManager == null) {
            return;
        }
        targetViews.clear();
        anchorHeights.clear();
        anchorWidths.clear();
        VReflectionUtils.invokeMethod(hoverManager, "clearTargetsByParent",
                new Class[]{View.class}, new Object[]{recyclerParent});
    }

    /**
     * Targets are cleared on the old manager before the swap, then a rebuild is queued for the new
     * one.
     */
    public void setHoverManager(Object hoverManager) {
        clearTargets();
        this.hoverManager = hoverManager;
        scheduleUpdate();
    }

    /**
     * A repeated value is ignored. Disabling clears the targets at once; enabling tries to fetch
     * the manager and queues a rebuild.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (!enabled) {
            clearTargets();
            return;
        }
        ensureHoverManager();
        scheduleUpdate();
    }

    /**
     * recyclerParent becomes the key for adding and clearing targets.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.rootView = (ViewGroup) menuView.getRootView();
        this.recyclerParent = (ViewGroup) this.recyclerView.getParent();
    }

    /**
     * Returns while no list is set. The post runs on the view's queue, and the message then waits
     * a further 100 ms, replacing any pending one.
     */
    public void scheduleUpdate() {
        if (recyclerView == null) {
            return;
        }
        ensureHoverManager();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                postMessage(handler.obtainMessage(255), true, 100);
            }
        });
    }
}
