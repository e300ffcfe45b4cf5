/*
 * Process-wide singleton that binds grid rules to views and keeps them in step with configuration
 * changes. bindGrid, called directly or by initFromAttributes after it builds a GridRule from XML
 * attributes, creates a GridIndentDelegate per view. It records the delegate in three stores and
 * registers one GridLifecycleCallbacks per hosting Activity, keyed by the activity's identity
 * hash. The callbacks hold views weakly and debounce configuration changes into refreshView calls
 * on the main thread. On destruction they unbind the activity's views and the activity itself, and
 * reset the singleton once no delegates remain. filterBreakPoint fans a breakpoint out to every
 * delegate.
 */
package com.torviria.widget.responsive.grid.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridContainerProvider;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.R;
import com.torviria.widget.responsive.ResponsiveState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import layout.breakpoint.ViewBreakPointListener;
import grid.GridRule;

public final class GridManager implements GridContainerProvider {
    /**
     * Every bound delegate in bind order; filterBreakPoint walks it. bindGrid removes the delegate
     * a view had before, so each bound view has one entry here.
     */
    private final ArrayList gridDelegates;
    /**
     * Keyed by System.identityHashCode of the Activity, so each activity gets at most one
     * callbacks object.
     */
    private final Map lifecycleCallbacks;
    /**
     * Holds each bound view strongly until unbindView or reset.
     */
    private final Map gridRules;
    /**
     * Set by every bindGrid call whatever the view, and cleared by reset.
     */
    private GridIndentDelegate lastGridDelegate;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile GridManager instance;
    /**
     * View to its current delegate; when this becomes empty on activity destruction the whole
     * manager is reset.
     */
    private final Map delegatesByView = new ConcurrentHashMap();

    /**
     * Returns the context itself when it is an Activity; for a ContextWrapper it follows the
     * getBaseContext chain until an Activity turns up, and returns null otherwise.
     */
    public static Activity findActivity(Context context) {
        return context instanceof Activity ? (Activity) context : context instanceof ContextWrapper ? (Activity) findMatchingContext((ContextWrapper) context, new HashSet(), new ContextFilter() {
            @Override // com.torviria.widget.responsive.grid.container.GridManager.ContextFilter
            public boolean accept(Object obj) {
                return isActivity((Context) obj);
            }

            public boolean isActivity(Context context) {
                return context instanceof Activity;
            }
        }) : null;
    }

    /**
     * Has a side effect: the activity's callbacks are registered here if they were not already.
     * Returns null without an activity, and also before Q or after a failed registration, since
     * nothing is stored then.
     */
    private GridLifecycleCallbacks getLifecycleCallbacks(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        registerLifecycleCallbacks(activity);
        return (GridLifecycleCallbacks) this.lifecycleCallbacks.get(Integer.valueOf(System.identityHashCode(activity)));
    }

    /**
     * Tests the base context before recording the wrapper, then recurses into the base. Example: a
     * theme wrapper around an Activity returns the Activity on the first step. The visited set
     * stops a wrapper chain that loops back on itself, and a base that is neither accepted nor a
     * wrapper ends the search with null.
     */
    private static Context findMatchingContext(ContextWrapper contextWrapper, Set visited, ContextFilter contextFilter) {
        Context baseContext = contextWrapper.getBaseContext();
        if (contextFilter.accept(baseContext)) {
            return baseContext;
        }
        String identity = identityString(contextWrapper);
        if (visited.contains(identity)) {
            return null;
        }
        visited.add(identity);
        if (baseContext instanceof ContextWrapper) {
            return findMatchingContext((ContextWrapper) baseContext, visited, contextFilter);
        }
        return null;
    }

    public static GridManager getInstance() {
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built from hashCode rather than the identity hash, so two distinct wrappers with equal hash
     * codes and class would look like one.
     */
    private static String identityString(Object obj) {
        return obj != null ? obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()) : "";
    }

    private GridManager() {
        this.gridDelegates = new ArrayList();
        this.lifecycleCallbacks = new ConcurrentHashMap();
        this.gridRules = new ConcurrentHashMap();
    }

    /**
     * Returns the pixel offset of the last entry whose type code is 5, or 0 when there is none or
     * the id is 0. The array is recycled before returning.
     */
    private int readDimensionOffset(Context context, int arrayResId) {
        if (arrayResId == 0) {
            return 0;
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int offset = 0;
        for (int i = 0; i < typedArray.length(); i++) {
            if (typedArray.getType(i) == 5) {
                offset = typedArray.getDimensionPixelOffset(i, 0);
            }
        }
        typedArray.recycle();
        return offset;
    }

    /**
     * Synchronized so that two concurrent binds in one activity register only one callbacks
     * object. Registration and storing happen only from Q on; on a failure the error is logged and
     * nothing is stored.
     */
    private synchronized void registerLifecycleCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }
        int activityId = System.identityHashCode(activity);
        if (this.lifecycleCallbacks.containsKey(Integer.valueOf(activityId))) {
            return;
        }
        GridLifecycleCallbacks gridLifecycleCallbacks = new GridLifecycleCallbacks();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.registerActivityLifecycleCallbacks(gridLifecycleCallbacks);
                this.lifecycleCallbacks.put(Integer.valueOf(activityId), gridLifecycleCallbacks);
            }
        } catch (Exception e) {
            VLogUtils.e("GridManager", "registerActivityLifecycleCallbacks error=", e);
        }
    }

    /**
     * Re-applies the view's current resource configuration to its delegate; the view is expected
     * to be bound, since the delegate from the map is used directly.
     */
    public void refreshView(View view) {
        if (view == null) {
            return;
        }
        GridIndentDelegate gridIndentDelegate = (GridIndentDelegate) this.delegatesByView.get(view);
        gridIndentDelegate.handleConfigChange(view.getContext().getResources().getConfiguration());
    }

    /**
     * A new delegate is made on every call and replaces any older delegate bound to the same
     * view. The context lookup at the end dereferences the view, so view must not
     * be null.
     */
    public void bindGrid(View view, GridRule gridRule, boolean listenBreakPoint) {
        // The delegate is created before any checks, so even a call that later fails has already
        // replaced lastGridDelegate.
        this.lastGridDelegate = new GridIndentDelegate(view);
        if (listenBreakPoint) {
            gridRule.setBreakPointChangeListener(new ViewBreakPointListener(view));
        }
        this.lastGridDelegate.bindGridRule(gridRule);
        this.gridDelegates.add(this.lastGridDelegate);
        if (view != null) {
            // put returns the view's previous delegate, or null, which is then taken out of the
            // list. Example: binding V twice gives [d1], then [d1, d2], and finally [d2].
            this.gridDelegates.remove(this.delegatesByView.put(view, this.lastGridDelegate));
        }
        if (view != null && gridRule != null) {
            this.gridRules.put(view, gridRule);
        }
        // The first bind in an activity registers its callbacks here, so later configuration
        // changes refresh this view.
        GridLifecycleCallbacks gridLifecycleCallbacks = getLifecycleCallbacks(view.getContext());
        if (gridLifecycleCallbacks != null) {
            gridLifecycleCallbacks.addView(view);
        }
    }

    /**
     * Iterates a copy so that entries can be removed during the loop. Callbacks are emptied and
     * dropped from the map but stay registered with their activities; each one unregisters itself
     * when its activity is destroyed and it finds it is no longer the stored entry.
     */
    public void clearLifecycleCallbacks() {
        for (Iterator iterator = new ConcurrentHashMap(this.lifecycleCallbacks).entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            GridLifecycleCallbacks gridLifecycleCallbacks = (GridLifecycleCallbacks) entry.getValue();
            if (gridLifecycleCallbacks != null) {
                gridLifecycleCallbacks.clearViews();
            }
            this.lifecycleCallbacks.remove(entry.getKey());
        }
        this.lifecycleCallbacks.clear();
    }

    /**
     * Forwards to each delegate in bind order, ignores their results and always returns true.
     */
    @Override // com.torviria.widget.responsive.GridContainerProvider
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        for (int i = 0; i < this.gridDelegates.size(); i++) {
            ((GridIndentDelegate) this.gridDelegates.get(i)).filterBreakPoint(breakPoint, configuration, responsiveState, obj);
        }
        return true;
    }

    /**
     * Returns the most recently bound delegate, which need not belong to the caller's view; null
     * after reset or before any bind.
     */
    @Override // com.torviria.widget.responsive.GridContainerProvider
    public GridContainer getGridContainer() {
        return this.lastGridDelegate;
    }

    /**
     * Null for a view that was never bound, or after unbindView or reset.
     */
    public GridRule getGridRule(View view) {
        return (GridRule) this.gridRules.get(view);
    }

    /**
     * A builder is created only when at least one grid attribute is present, so plain views are
     * never bound. When attributes exist, the rule is bound with breakpoint listening on.
     */
    public void initFromAttributes(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        GridRule.GridRuleBuilder builder = null;
        if (typedArray.hasValue(R.styleable.GridLayout_vGridAdapter)) {
            builder = new GridRule.GridRuleBuilder();
            // 1 maps to "permut", 2 to "indent", and any other value, including the default 0, to
            // "spring".
            int gridAdapter = typedArray.getInt(R.styleable.GridLayout_vGridAdapter, 0);
            if (gridAdapter != 1) {
                if (gridAdapter != 2) {
                    builder.setGridAdapter("spring");
                } else {
                    builder.setGridAdapter("indent");
                }
            } else {
                builder.setGridAdapter("permut");
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vGridReference)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            // 1 selects "component"; any other value, including the default 0, selects "window".
            if (typedArray.getInt(R.styleable.GridLayout_vGridReference, 0) != 1) {
                builder.setGridReference("window");
            } else {
                builder.setGridReference("component");
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vMinOp)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            // The same array resource is read twice: once as a typed array for a dimension offset
            // and once as ints. Length 1 passes one value; lengths 2 and 3 replace the second
            // value with the offset when it is non-zero. Example: ints [4, 24] with no dimension
            // entry give setMinOp(4, 24). Other lengths set nothing, and the small, medium and
            // large ops below follow the same rule.
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vMinOp, 0);
            if (resourceId != 0) {
                int dimensionOffset = readDimensionOffset(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length == 3) {
                            builder.setMinOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset, intArray[2]);
                        }
                    } else {
                        builder.setMinOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                    }
                } else {
                    builder.setMinOp(intArray[0]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vSmallOp)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vSmallOp, 0);
            if (resourceId != 0) {
                int dimensionOffset = readDimensionOffset(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length == 3) {
                            builder.setSmallOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset, intArray[2]);
                        }
                    } else {
                        builder.setSmallOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                    }
                } else {
                    builder.setSmallOp(intArray[0]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vMediumOp)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vMediumOp, 0);
            if (resourceId != 0) {
                int dimensionOffset = readDimensionOffset(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length == 3) {
                            builder.setMediumOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset, intArray[2]);
                        }
                    } else {
                        builder.setMediumOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                    }
                } else {
                    builder.setMediumOp(intArray[0]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vLargeOp)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vLargeOp, 0);
            if (resourceId != 0) {
                int dimensionOffset = readDimensionOffset(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length == 3) {
                            builder.setLargeOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset, intArray[2]);
                        }
                    } else {
                        builder.setLargeOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                    }
                } else {
                    builder.setLargeOp(intArray[0]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vMaxOp)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vMaxOp, 0);
            if (resourceId != 0) {
                int dimensionOffset = readDimensionOffset(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length == 3) {
                            builder.setMaxOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                        }
                    } else {
                        builder.setMaxOp(intArray[0], dimensionOffset == 0 ? intArray[1] : dimensionOffset);
                    }
                } else {
                    builder.setMaxOp(intArray[0]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vGridColumn)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            // Only arrays of length 3 or 5 are used, with no dimension substitution; other lengths
            // leave the column unset. Gutter and margin below follow the same rule.
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vGridColumn, 0);
            if (resourceId != 0) {
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 3) {
                    if (length == 5) {
                        builder.setGridColumn(intArray[0], intArray[1], intArray[2], intArray[3], intArray[4]);
                    }
                } else {
                    builder.setGridColumn(intArray[0], intArray[1], intArray[2]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vGridGutter)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vGridGutter, 0);
            if (resourceId != 0) {
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 3) {
                    if (length == 5) {
                        builder.setGridGutter(intArray[0], intArray[1], intArray[2], intArray[3], intArray[4]);
                    }
                } else {
                    builder.setGridGutter(intArray[0], intArray[1], intArray[2]);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.GridLayout_vGridMargin)) {
            if (builder == null) {
                builder = new GridRule.GridRuleBuilder();
            }
            int resourceId = typedArray.getResourceId(R.styleable.GridLayout_vGridMargin, 0);
            if (resourceId != 0) {
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length != 3) {
                    if (length == 5) {
                        builder.setGridMargin(intArray[0], intArray[1], intArray[2], intArray[3], intArray[4]);
                    }
                } else {
                    builder.setGridMargin(intArray[0], intArray[1], intArray[2]);
                }
            }
        }
        // Recycled before binding because the builder already holds every value it needs.
        typedArray.recycle();
        if (builder != null) {
            bindGrid(view, builder.build(), true);
        }
    }

    /**
     * Before Q nothing was registered, so only the map entry is removed.
     */
    public void unbindActivity(Activity activity) {
        int activityId = System.identityHashCode(activity);
        VLogUtils.d("GridManager", "unbindActivity activity=" + activity + ",activityId=" + activityId);
        GridLifecycleCallbacks gridLifecycleCallbacks = (GridLifecycleCallbacks) this.lifecycleCallbacks.get(Integer.valueOf(activityId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.unregisterActivityLifecycleCallbacks(gridLifecycleCallbacks);
        }
        this.lifecycleCallbacks.remove(Integer.valueOf(activityId));
    }

    /**
     * Clears the view from all three stores and from its activity's set. Looking up the callbacks
     * registers them for the activity if none exist yet.
     */
    public void unbindView(View view) {
        if (view != null) {
            this.gridRules.remove(view);
            this.gridDelegates.remove(this.delegatesByView.get(view));
            this.delegatesByView.remove(view);
            GridLifecycleCallbacks gridLifecycleCallbacks = getLifecycleCallbacks(view.getContext());
            if (gridLifecycleCallbacks != null) {
                gridLifecycleCallbacks.removeView(view);
            }
        }
    }

    /**
     * After this, the next getInstance builds a fresh manager; callers that kept the old reference
     * still see an emptied one.
     */
    public void reset() {
        synchronized (this.gridRules) {
            this.gridRules.clear();
        }
        synchronized (this.delegatesByView) {
            this.delegatesByView.clear();
        }
        synchronized (this.gridDelegates) {
            this.gridDelegates.clear();
        }
        clearLifecycleCallbacks();
        this.lastGridDelegate = null;
        instance = null;
    }

    /**
     * One per activity. Views sit in a weak-key set, so views that are garbage collected drop out
     * without an explicit unbind.
     */
    public class GridLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private final Set views = Collections.newSetFromMap(new WeakHashMap());
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Refreshes every view still tracked for this activity.
         */
        private final Runnable refreshRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                for (View view : (Set<View>) GridLifecycleCallbacks.this.views) {
                    if (view != null) {
                        // Goes through the singleton rather than the enclosing manager instance.
                        GridManager.getInstance().refreshView(view);
                    }
                }
            }
        };

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
        }

        void addView(View view) {
            this.views.add(view);
        }

        void removeView(View view) {
            this.views.remove(view);
        }

        void clearViews() {
            this.views.clear();
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            VLogUtils.d("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
            // If the map no longer holds this object for the activity, for example after
            // clearLifecycleCallbacks or reset, it only unregisters itself and skips all
            // unbinding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && GridManager.this.lifecycleCallbacks.get(Integer.valueOf(System.identityHashCode(activity))) != this) {
                activity.unregisterActivityLifecycleCallbacks(this);
                return;
            }
            // Unbinds views before the activity so unbindView finds these callbacks; iterates a
            // copy since unbindView removes views from this set.
            Iterator it = new ArrayList(this.views).iterator();
            while (it.hasNext()) {
                GridManager.this.unbindView((View) it.next());
            }
            GridManager.this.unbindActivity(activity);
            // The map is shared across activities. Example: with one bound view in each of two
            // activities, destroying the first leaves one entry, and destroying the second empties
            // the map and resets the manager.
            if (GridManager.this.delegatesByView.isEmpty()) {
                GridManager.this.reset();
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityConfigurationChanged(Activity activity) {
            // Removing the pending refresh first collapses a burst of changes into a single
            // refresh 100 ms after the last one.
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.postDelayed(this.refreshRunnable, 100L);
        }
    }

    /**
     * Predicate that findMatchingContext uses to decide when a base context is the one sought.
     */
    interface ContextFilter {
        boolean accept(Object obj);
    }
}
