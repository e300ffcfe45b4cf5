/*
 * Lays out toolbar menu items in a horizontal row sorted by each item's order, and animates items
 * as they are added or removed. creatMenuItem and addCustomView build a VMenuItemImpl bound to the
 * shared VToolbarInternal and insert its view through addMenuViewByOrder. Clicks reach onClick,
 * which looks up the item and passes it to the registered OnMenuItemClickListener.
 * startMenuAnimation measures the item view, deferring through post while the width is zero, then
 * fades and scales the item as its siblings slide. The AnimationEndListener always gets an end
 * call, with a null animator when nothing animates.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;

import animation2.AnimationEndListener;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ToolbarStyleUtils;
import com.torviria.widget.toolbar.VToolbar;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
/**
 * @hide
 */
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "VActionMenuViewInternal";
    /**
     * Consulted on every drawChild call to decide whether children are invalidated again.
     */
    private final VToolbar mVToolbar;
    /**
     * Passed to each VMenuItemImpl this container creates.
     */
    private final VToolbarInternal mVToolbarInternal;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public VActionMenuViewInternal(Context context, VToolbar mVToolbar, VToolbarInternal mVToolbarInternal) {
        // Passes -1 for both style arguments; the id below is set only on this construction path.
        this(context, (AttributeSet) null, -1, -1, mVToolbar, mVToolbarInternal);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int theme, int defStyleAttr, VToolbar mVToolbar, VToolbarInternal mVToolbarInternal) {
        super(context, attrs, theme, defStyleAttr);
        this.mVToolbarInternal = mVToolbarInternal;
        this.mVToolbar = mVToolbar;
        init();
        // Called with false so that views which are scaled or translated during menu animations
        // are not clipped at this container's edges.
        VViewUtils.setClipChildrenClipToPadding(this, false);
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
        this.mOnMenuItemClickListener = mOnMenuItemClickListener;
    }

    /**
     * Animates a menu item being added or removed; waits for a layout pass when the view has no measured width yet.
     */
    public void startMenuAnimation(final VMenuItemImpl vMenuItemImpl, final boolean isAddView, final int type, final AnimationEndListener animationEndListener) {
        final View vmenuview = vMenuItemImpl.getMenuViewMergeActionView();
        // With no view there is nothing to animate, but the listener still gets an end call with a
        // null animator so the caller's flow goes on.
        if (vmenuview == null) {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(null);
            }
            return;
        }
        // Type -256 skips the animation and ends it immediately in the same way.
        if (type == -256) {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(null);
            }
            return;
        }
        // Measured with zero specs; a positive width lets the animation start now, otherwise the
        // work is posted and reads the view's laid-out size when it runs.
        int[] viewMeasureWidthHeight = VViewUtils.getViewMeasureWidthHeight(vmenuview, 0, 0);
        if (viewMeasureWidthHeight[0] > 0) {
            startMenuAnimationInternal(vMenuItemImpl, isAddView, type, viewMeasureWidthHeight, animationEndListener);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    int[] viewWidthHeight = VViewUtils.getViewWidthHeight(vmenuview);
                    startMenuAnimationInternal(vMenuItemImpl, isAddView, type, viewWidthHeight, animationEndListener);
                }
            });
        }
    }

    /**
     * Fades and scales the item view while its sibling items slide by the item's width.
     */
    private void startMenuAnimationInternal(VMenuItemImpl vMenuItemImpl, boolean isAddView, int type, int[] viewWidthHeight, final AnimationEndListener animationEndListener) {
        // Checked again because the posted path runs later, when the item's view may be gone.
        View vmenuview = vMenuItemImpl.getMenuViewMergeActionView();
        if (vmenuview == null) {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(null);
            }
            return;
        }
        // The item's width is the slide distance; for a 96 px item, siblings move from 96 to 0
        // when it is added and from 0 to 96 when it is removed.
        float offset = viewWidthHeight[0];
        // Only type 1 animates; any other type ends at once with a null animator.
        if (type == 1) {
            float[] transx;
            if (isAddView) {
                transx = new float[]{offset, 0};
            } else {
                transx = new float[]{0, offset};
            }
            float[] vview_sea;
            if (isAddView) {
                vview_sea = new float[]{0, 1};
            } else {
                vview_sea = new float[]{1, 0};
            }
            // Alpha and both scales share one value array, so the item grows in from 0 when added
            // and shrinks out to 0 when removed.
            ObjectAnimator vviewAplpha = ObjectAnimator.ofFloat(vmenuview, "alpha", vview_sea);
            ObjectAnimator vviewScaleX = ObjectAnimator.ofFloat(vmenuview, "scaleX", vview_sea);
            ObjectAnimator vviewScaleY = ObjectAnimator.ofFloat(vmenuview, "scaleY", vview_sea);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(300L);
            mAnimatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            mAnimatorSet.playTogether(vviewAplpha, vviewScaleY, vviewScaleX);
            // Each call to playTogether adds the sibling animators to the same set, so they start
            // together with the item's fade and scale and share the 300 ms duration and
            // interpolator.
            final List<VMenuItemImpl> menuItemArrayList = ToolbarStyleUtils.getSiblingItems(this, vMenuItemImpl);
            for (VMenuItemImpl item : menuItemArrayList) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(item.getMenuViewMergeActionView(), "translationX", transx);
                mAnimatorSet.playTogether(objectAnimator);
            }
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Sibling translations are reset to 0 at the end so the items rest at their
                    // layout positions; a cancelled AnimatorSet also calls onAnimationEnd after
                    // onAnimationCancel, so this reset runs then too.
                    for (int i = 0; i < menuItemArrayList.size(); i++) {
                        VMenuItemImpl imp = VCollectionUtils.getItem(menuItemArrayList, i);
                        if (imp != null) {
                            View menuViewMergeActionView = imp.getMenuViewMergeActionView();
                            if (menuViewMergeActionView != null) {
                                VViewUtils.setTranslationX(menuViewMergeActionView, 0);
                            }
                        }
                    }
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationRepeat(animation);
                    }
                }
            });
            mAnimatorSet.start();
        } else {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * 插入一个自定义的视图menu
     */
    public VMenuItemImpl addCustomView(int itemId, int menuOrder, View customView) {
        VMenuItemImpl vMenuItemImpl = new VMenuItemImpl(getContext());
        // Unlike creatMenuItem, the caller's view becomes the action view, and UI mode -1 is used.
        vMenuItemImpl.initActionView(itemId, menuOrder, customView, null, mVToolbarInternal);
        vMenuItemImpl.setGravity(Gravity.CENTER);
        vMenuItemImpl.setMenuViewUIMode(-1);
        // The container's click handler is attached only when the custom view has no click
        // listener of its own, so a listener set by the caller is kept.
        if (!customView.hasOnClickListeners()) {
            vMenuItemImpl.setOnClickListener(this);
        }
        VViewUtils.setClickAnimByTouchListener(customView);
        // Custom views get the full height of the row, while regular items get WRAP_CONTENT in
        // both directions.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The custom view itself is inserted, not a wrapper, at the position given by its order.
        addMenuViewByOrder(customView, menuOrder, lp);
        return vMenuItemImpl;
    }

    /**
     * 根据id移除booy中的view
     */
    public boolean removeMenuItem(int id) {
        // Returns false when no view matches the id, leaving the children unchanged.
        View viewById = ToolbarStyleUtils.findMenuViewById(this, id);
        if (viewById == null) {
            return false;
        }
        removeView(viewById);
        return true;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * 构造vmenuitem
     */
    public VMenuItemImpl creatMenuItem(int itemId, int menuOrder, CharSequence title, int uiParentType) {
        VMenuItemImpl vMenuItemImpl = new VMenuItemImpl(getContext());
        vMenuItemImpl.initVMenuView(itemId, menuOrder, title, mVToolbarInternal);
        vMenuItemImpl.setGravity(Gravity.CENTER);
        vMenuItemImpl.setMenuViewUIMode(uiParentType);
        vMenuItemImpl.setOnClickListener(this);
        // The touch click animation is added only in domestic style and never for item id 3873.
        if (VRomVersionUtils.isDomesticStyle(getContext()) && vMenuItemImpl.getItemId() != 3873) {
            VViewUtils.setClickAnimByTouchListener(vMenuItemImpl.getVMenuView());
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addMenuViewByOrder(vMenuItemImpl.getVMenuView(), menuOrder, lp);
        return vMenuItemImpl;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean flag = super.drawChild(canvas, child, drawingTime);
        // After each child is drawn, it is invalidated again while the toolbar's flag is set, so
        // it redraws on the next frame.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return flag;
    }

    public void loadVToolbarColorFromAttrs(TypedArray a, boolean setdefault) {
        // Colour attributes reach only VMenuItemView children; custom views added through
        // addCustomView are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VMenuItemView) {
                ((VMenuItemView) childAt).loadVToolbarColorFromAttrs(a, setdefault);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when there is no listener or the view maps to no item; the
        // listener's boolean result is not used.
        VMenuItemImpl menuItemImpl = ToolbarStyleUtils.getMenuItemImpl(v);
        if (mOnMenuItemClickListener != null && menuItemImpl != null) {
            mOnMenuItemClickListener.onMenuItemClick(menuItemImpl);
        }
    }

    /**
     * menu的表现形式从左侧至右边追加
     */
    private void addMenuViewByOrder(View view, int listOrder, LinearLayout.LayoutParams lp) {
        // Scans from the last child backward and inserts just after the first child whose order is
        // at most listOrder. With orders [1, 3, 5] and listOrder 4, the child with 5 is passed, 3
        // matches at i = 2, and the view goes between 3 and 5. Equal orders land after the
        // existing ones, and if no child qualifies the index stays 0.
        int index = 0;
        for (int i = getChildCount(); i >= 0; i--) {
            // getChildAt returns null for index -1 when i reaches 0, which ends the loop; children
            // without a menu item are skipped.
            View childAt = getChildAt(i - 1);
            if (childAt != null) {
                VMenuItemImpl menuItemImpl = ToolbarStyleUtils.getMenuItemImpl(childAt);
                //能找到可比较的
                if (menuItemImpl != null) {
                    //不断获取到最前面一个 listOrder较小的 childIndex
                    if (menuItemImpl.getOrder() <= listOrder) {
                        index = i;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        this.addView(view, index, lp);
    }
}
