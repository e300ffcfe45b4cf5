/*
 * Keeps the toolbar's navigation button, logo, menu children and edit-layout buttons registered
 * with a hover effect object, which is read from a tag on the activity's decor view and driven
 * only through reflection. setHoverViewGroup must run first to supply the internal toolbar and
 * edit layout. updateHoverTargets then looks up the effect, posts to the toolbar and sends one
 * delayed main-thread message. The handler gathers the current views with their sizes in dp, skips
 * the work when they match the last registered lists, and otherwise replaces the old targets with
 * the new ones.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.j_2;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarHoverMananger {

    private static final String TAG = "VToolBarHoverMananger";
    /**
     * sendMsgDelay removes any queued message with this code before sending, so several requests
     * within 100 ms collapse into a single run.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 255;
    /**
     * Passed as the last argument of addHoverTargets.
     */
    private static final int HOVER_VIEW_RADIUS = 8;
    /**
     * The last registered views, with widths and heights at the same index; the handler compares
     * against them, and removeHoverTargets empties them.
     */
    private List<View> mCurTargets = new ArrayList<>();
    private List<Integer> mCurWidths = new ArrayList<>();
    private List<Integer> mCurHeights = new ArrayList<>();
    //hover通过在decorview的特定tag位获取
    private Object mHoverEffect;
    //hover效果view的根布局
    private ViewGroup mHoverEffectRootView;
    //toolbar的hovergroup
    private ViewGroup mTrargetGroupView;
    //hover是否启用
    private boolean hoverEffectEnable = true;
    /**
     * Static cache of the resource identifier used as the decor-view tag key; 0 means it has not
     * been resolved yet, so the lookup repeats until it returns nonzero.
     */
    private static int sVigourShadowLightBackground = 0;
    private VToolbar mToolbar; //用于做view查找的根对象
    private VToolbarInternal mVToolbarInternal;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Does nothing until an effect object is held and checkHoverAvaliable passes at
            // delivery time, not only at send time.
            if (MSG_WHAT_UPDATE_HOVER == msg.what && mHoverEffect != null && checkHoverAvaliable()) {
                List<View> targets = new ArrayList<>();
                List<Integer> widths = new ArrayList<>();
                List<Integer> heights = new ArrayList<>();
                Object sence = getHoverParams_sence(targets, widths, heights);
                // List equals compares element by element, so identical views in the same order
                // with the same dp sizes leave the registration untouched.
                if(mCurTargets.equals(targets) && mCurWidths.equals(widths) && mCurHeights.equals(heights)){
                    return;
                }
                // If the class cannot be loaded, the handler returns before clearing anything, so
                // the previous targets stay registered.
                Class<?> cls = forNameClass("com.vivo.widget.hover.base.Scene");
                if (cls == null) {
                    return;
                }
                // removeHoverTargets empties the cached lists, so the lists must be refilled after
                // this call and not before it.
                removeHoverTargets();
                VCollectionUtils.clearAndAddAll(mCurTargets, targets);
                VCollectionUtils.clearAndAddAll(mCurWidths, widths);
                VCollectionUtils.clearAndAddAll(mCurHeights, heights);
                // The Class array must match the target method's signature exactly for the
                // reflective lookup to find it.
                VReflectionUtils.invokeMethod(mHoverEffect, "addHoverTargets"
                        , new Class[]{List.class, View.class, cls, List.class, List.class, int.class}
                        , new Object[]{targets, mTrargetGroupView, sence, widths, heights, HOVER_VIEW_RADIUS});

                // After registration the effect recomputes target positions and resets its pointer
                // state with false.
                VReflectionUtils.invokeMethod(mHoverEffect, "updateAllTargetsPosition"
                        , new Class[]{}
                        , new Object[]{});
                VReflectionUtils.invokeMethod(mHoverEffect, "resetPointer"
                        , new Class[]{boolean.class}
                        , new Object[]{false});
            }
        }
    };

    public VToolBarHoverMananger(VToolbar toolbar) {
        this.mToolbar = toolbar;
    }

    //添加控件到设置容器里面
    private static void addView2Targets(List<View> list, List<Integer> widths, List<Integer> heights, View view) {
        // Null views are skipped entirely, so the three lists stay the same length; a view not yet
        // measured is recorded as 0 by 0 dp.
        if (view == null) {
            return;
        }
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        list.add(view);
        widths.add(VResUtils.px2Dp(view.getMeasuredWidth()));
        heights.add(VResUtils.px2Dp(view.getMeasuredHeight()));
    }

    /**
     * Hover runs only when the responsive state's b equals MODEL2 (2), the enable flag is set and
     * the toolbar is attached to a window.
     */
    private boolean checkHoverAvaliable() {
        return mVToolbarInternal.mResponsiveState != null
                && mVToolbarInternal.mResponsiveState.b == BuildConfig.MODEL2
                && hoverEffectEnable
                && mToolbar.isAttachedToWindow();
    }

    /**
     * Returns null rather than throwing when the class is not present.
     */
    private Class<?> forNameClass(String str) {
        Class<?> cls = null;
        try {
            cls = Class.forName(str);
        } catch (Exception e) {
        }
        return cls;
    }

    //获取控制的view和关键参数
    private Object getHoverParams_sence(List<View> list, List<Integer> widths, List<Integer> heights) {
        // Collection order is nav button, logo, menu children by index, then the left and right
        // edit buttons. For example, with all of them present and three menu children, each list
        // gets 7 entries.
        if (mVToolbarInternal != null) {
            addView2Targets(list, widths, heights, mVToolbarInternal.getNavButtonView());
            addView2Targets(list, widths, heights, mVToolbarInternal.getLogoView());
            ViewGroup menuLayout = mVToolbarInternal.getMenuLayout();
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = menuLayout.getChildAt(i);
                addView2Targets(list, widths, heights, childAt);
            }
        }
        if (mVEditLayout != null) {
            addView2Targets(list, widths, heights, mVEditLayout.getLeftButton());
            addView2Targets(list, widths, heights, mVEditLayout.getRightButton());
        }

        // The returned scene is built reflectively with the no-argument constructor; it is null if
        // that fails.
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    /**
     * A null message is ignored.
     */
    private void sendMsgDelay(Message message, boolean reCreate, long delayMillis) {
        if (message != null) {
            if (reCreate) {
                mHandler.removeMessages(message.what);
            }
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    //从decorview查找此对象
    public void findHoverEffectfromDecorView() {
        // An effect already held is kept. If any lookup step fails the field stays null, so a
        // later call tries again.
        if (mHoverEffect != null) {
            return;
        }
        if (!checkHoverAvaliable()) {
            return;
        }
        Context context = mToolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        Object object = VViewUtils.getTag(decorView, sVigourShadowLightBackground);
        mHoverEffect = object;
    }

    public Object getHoverEffect() {
        return mHoverEffect;
    }

    /**
     * Besides asking the effect to drop every target under the toolbar, this clears the cache so
     * the next handler run registers again even when the targets are unchanged.
     */
    public void removeHoverTargets() {
        if (mHoverEffect == null) {
            return;
        }
        mCurTargets.clear();
        mCurWidths.clear();
        mCurHeights.clear();
        VReflectionUtils.invokeMethod(mHoverEffect
                , "clearTargetsByParent"
                , new Class[]{View.class}
                , new Object[]{mTrargetGroupView});
    }

    /**
     * The old effect's targets are removed before the swap; the update is then scheduled against
     * the new object.
     */
    public void setHoverEffect(Object hoverEffect) {
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void setHoverEffectEnable(boolean enable) {
        // Repeating the current value does nothing. Disabling removes the targets, and enabling
        // first finds the effect and then schedules registration.
        if (hoverEffectEnable == enable) {
            return;
        }
        hoverEffectEnable = enable;
        if (!enable) {
            removeHoverTargets();
            return;
        }
        findHoverEffectfromDecorView();
        updateHoverTargets();
    }

    private VEditLayout mVEditLayout;

    /**
     * Must run before any update, because the handler reads mVToolbarInternal and uses the toolbar
     * itself as the parent group for targets.
     */
    public void setHoverViewGroup(@NonNull VToolbarInternal vInternal, @NonNull VEditLayout vEditLayout) {
        mVToolbarInternal = vInternal;
        mVEditLayout = vEditLayout;
        mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        mTrargetGroupView = mToolbar;
    }


    /**
     * Posting through the toolbar, then waiting 100 ms, defers reading measured sizes; each call
     * replaces any pending update message.
     */
    public void updateHoverTargets() {
        findHoverEffectfromDecorView();
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 100);
            }
        });
    }

}
