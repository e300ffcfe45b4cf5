/*
 * Drives scroll-linked blur on the bars above and below a RecyclerView. adapt uses adaptBlur when
 * the device is Android 15 or later and the cached global blur setting is on; otherwise it uses
 * adaptNoBlur. Both setups look for a NestedScrollLayout ancestor by layoutId and install one
 * callback on it. When there is none, they add a RecyclerView scroll listener instead. In the blur
 * setup, each scroll event asks a RecycleViewScrollBlur to compute alpha values, which come back
 * through a ScrollBlurCallback and are applied by BlurTarget wrappers chosen by view type. The
 * blur setting is read once into a static cache that every call shares until refreshBlurEnabled
 * runs.
 */
package blur.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.RecycleViewScrollBlur;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

import java.lang.reflect.Field;

public abstract class BlurAdapter {

    /**
     * Tri-state cache: null means not read yet. isBlurEnabled fills it on first use and
     * refreshBlurEnabled overwrites it. It is static, so every adapter and every BlurTarget in the
     * process sees the same value.
     */
    private static Boolean cachedBlurEnabled = null;

    /**
     * Picks one of the two setups. It returns without installing anything when builder or its
     * RecyclerView is null. adaptBlur repeats the version and setting checks, so calling it
     * directly is guarded the same way.
     */
    public static void adapt(BlurAdapterBuilder builder) {
        if (builder == null) {
            return;
        }

        if (builder.recyclerView == null) {
            LogUtils2.info("OSAdapter", "adapterBlur recyclerView == null.");
            return;
        }
        // The context is only used to read the setting the first time. After that, the cached
        // value is returned whatever context is passed.
        if (VersionUtils.isAtLeastAndroid15() && isBlurEnabled(builder.recyclerView.getContext())) {
            adaptBlur(builder);
        } else {
            adaptNoBlur(builder);
        }
    }

    /**
     * Exits silently below Android 15, and logs and exits when the RecyclerView is missing or blur
     * is off. On the fallback path each call adds another RecyclerView scroll listener, so calling
     * it twice for the same list attaches two listeners.
     */
    public static void adaptBlur(BlurAdapterBuilder builder) {
        if (builder == null) return;
        if (!VersionUtils.isAtLeastAndroid15()) {
            return;
        }
        if (builder.recyclerView == null) {
            LogUtils2.info("OSAdapter", "adapterBlur recyclerView == null.");
            return;
        }

        if (!isBlurEnabled(builder.recyclerView.getContext())) {
            LogUtils2.info("OSAdapter", "adapterBlur !isBlurEnable.");
            return;
        }

        // Set before the targets are built and before any scroll callback can reach applyAlpha.
        VBlurUtils.setGlobalViewBlurEnabled(true);


        // Built once here and captured by the callbacks below. A view that is null or not one of
        // the three supported types gets a target whose applyScroll returns at once.
        BlurTarget bottomTarget = createBlurTarget(builder.bottomView, builder.bottomDrawable);
        BlurTarget topTarget = createBlurTarget(builder.topView, builder.topDrawable);
        NestedScrollLayout nestedScrollLayout = null;
        // A layoutId of 0 skips the lookup. Both that case and a lookup that yields null lead to
        // the RecyclerView listener branch below.
        if (builder.layoutId != 0) {
            //获取ContainerView
            nestedScrollLayout = ViewUtil.findParentByClassAndId(builder.recyclerView, NestedScrollLayout.class, builder.layoutId);
        }
        LogUtils2.info("OSAdapter", ":adapterBlur "
                + ",nestedScrollLayout:" + nestedScrollLayout
                + ",recyclerView:" + builder.recyclerView
                + ",topView:" + builder.topView
                + ",bottomView:" + builder.bottomView
                + ""
        );

        // One helper per call, shared by the scroll and fling callbacks so both update the same
        // object.
        RecycleViewScrollBlur scrollBlur = new RecycleViewScrollBlur();
        //设置滚动高斯效果阈值
        if (builder.blurMode == 0) {
            setCriticalBlurValue(scrollBlur, 0.00f);
        }
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setNestedListener(new NestedScrollCallback() {
                @Override
                public void onNestedScrollChanged(View recyclerView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Forwarded first, so a caller that supplies nestedListener still sees every
                    // event this callback receives.
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onNestedScrollChanged(recyclerView, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                    // Blur runs only when no scrollCondition is set or it returns false. This path
                    // passes both the top and bottom views, while the RecyclerView fallback passes
                    // null for the bottom one.
                    if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                        scrollBlur.calculateScroll(builder.recyclerView, builder.blurMode, 0, builder.topView, builder.bottomView, blurCallback);
                    }
                    //设置标题分隔显示
                    if (builder.scrollListener != null) {
                        // The divider shows once the list has left its top: an offset of 0 hides
                        // it, and any positive offset, for example 12, shows it.
                        int scrollOffset = builder.recyclerView.computeVerticalScrollOffset();
                        builder.scrollListener.setVisible(scrollOffset > 0);
                    }
                }

                @Override
                public void onScrollStart() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onScrollStart();
                    }
                }

                @Override
                public void onFling(float velocityY) {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onFling(velocityY);
                    }
                    // Passes the fling velocity together with both views to the helper's
                    // nested-scroll calculation, under the same scrollCondition gate as ordinary
                    // scrolls.
                    if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                        scrollBlur.calculateNestedScroll(builder.recyclerView, builder.blurMode, 0, builder.topView, builder.bottomView, velocityY, blurCallback);
                    }
                    //设置标题分隔显示
                    if (builder.scrollListener != null) {
                        // A negative velocity shows the divider without reading the offset. A
                        // velocity of 0 or more falls back to the offset check, so a fling while
                        // the offset is still 0 hides it.
                        if (velocityY < 0) {
                            builder.scrollListener.setVisible(true);
                        } else {
                            int scrollOffset = builder.recyclerView.computeVerticalScrollOffset();
                            builder.scrollListener.setVisible(scrollOffset > 0);
                        }
                    }
                }

                @Override
                public void onScrollEnd() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onScrollEnd();
                    }
                }

                @Override
                public void onOverScrollReset() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onOverScrollReset();
                    }
                }

                // Declared as a field of the anonymous listener so that one callback instance is
                // reused for every event. The methods above can use it because they only run after
                // the object is constructed.
                private final ScrollBlurCallback blurCallback = new ScrollBlurCallback() {
                    @Override
                    public void onScrollBottomCalculated(float v) {
                        // Checked again when the value arrives. blurScrollListener still receives
                        // the value when the condition suppresses the target update.
                        if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                            bottomTarget.applyScroll(v);
                        }
                        if (builder.blurScrollListener != null) {
                            builder.blurScrollListener.onScrollBottomCalculated(v);
                        }
                    }

                    @Override
                    public void onScrollTopCalculated(float v) {
                        if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                            topTarget.applyScroll(v);
                        }
                        if (builder.blurScrollListener != null) {
                            builder.blurScrollListener.onScrollTopCalculated(v);
                        }
                    }
                };
            });
        } else {
            // Fallback when there is no NestedScrollLayout. Only RecyclerView scroll events drive
            // the blur, with no fling handling and no divider toggling, and bottomView is passed
            // to calculateScroll as null.
            builder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                        scrollBlur.calculateScroll(recyclerView, builder.blurMode, 0, builder.topView, null, blurCallback);
                    }
                }

                // Same logic as the nested-path callback. bottomTarget is only updated if the
                // helper reports a bottom value.
                private final ScrollBlurCallback blurCallback = new ScrollBlurCallback() {
                    @Override
                    public void onScrollBottomCalculated(float v) {
                        if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                            bottomTarget.applyScroll(v);
                        }
                        if (builder.blurScrollListener != null) {
                            builder.blurScrollListener.onScrollBottomCalculated(v);
                        }
                    }

                    @Override
                    public void onScrollTopCalculated(float v) {
                        if (builder.scrollCondition == null || !builder.scrollCondition.shouldUpdate()) {
                            topTarget.applyScroll(v);
                        }
                        if (builder.blurScrollListener != null) {
                            builder.blurScrollListener.onScrollTopCalculated(v);
                        }
                    }
                };
            });
        }
    }


    /**
     * Sets up event forwarding and divider syncing without any blur. Unlike adaptBlur, it checks
     * neither the Android version nor the blur setting. Each call also attaches a new listener.
     */
    public static void adaptNoBlur(BlurAdapterBuilder builder) {
        if (builder == null) return;
        if (builder.recyclerView == null) {
            LogUtils2.info("OSAdapter", "adapterBlur recyclerView == null.");
            return;
        }

        NestedScrollLayout nestedScrollLayout = null;
        if (builder.layoutId != 0) {
            //获取ContainerView
            nestedScrollLayout = ViewUtil.findParentByClassAndId(builder.recyclerView, NestedScrollLayout.class, builder.layoutId);
        }
        LogUtils2.info("OSAdapter", ":adapterNoBlur "
                + ",nestedScrollLayout:" + nestedScrollLayout
                + ",recyclerView:" + builder.recyclerView
                + ",topView:" + builder.topView
                + ",bottomView:" + builder.bottomView
                + ""
        );

        if (nestedScrollLayout != null) {
            // Same forwarding and divider rules as the blur path, with the scroll and fling blur
            // steps left out.
            nestedScrollLayout.setNestedListener(new NestedScrollCallback() {
                @Override
                public void onNestedScrollChanged(View recyclerView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onNestedScrollChanged(recyclerView, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                    //设置标题分隔显示
                    if (builder.scrollListener != null) {
                        int scrollOffset = builder.recyclerView.computeVerticalScrollOffset();
                        builder.scrollListener.setVisible(scrollOffset > 0);
                    }
                }

                @Override
                public void onScrollStart() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onScrollStart();
                    }
                }

                @Override
                public void onFling(float velocityY) {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onFling(velocityY);
                    }
                    //设置标题分隔显示
                    if (builder.scrollListener != null) {
                        if (velocityY < 0) {
                            builder.scrollListener.setVisible(true);
                        } else {
                            int scrollOffset = builder.recyclerView.computeVerticalScrollOffset();
                            builder.scrollListener.setVisible(scrollOffset > 0);
                        }
                    }

                }

                @Override
                public void onScrollEnd() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onScrollEnd();
                    }
                }

                @Override
                public void onOverScrollReset() {
                    if (builder.nestedListener != null) {
                        builder.nestedListener.onOverScrollReset();
                    }
                }

            });
        } else {
            builder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * The view's runtime type is tested in order: TitleBar, then VBlurLinearLayout, then VToolbar,
     * so a view matching an earlier type never reaches the later checks. Any other view, including
     * null, gets a target built with a null view and a null drawable, so the passed drawable is
     * discarded.
     */
    private static BlurTarget createBlurTarget(View view, Drawable drawable) {
        if (view instanceof TitleBar) {
            return new BlurTarget((TitleBar) view, drawable) {
                @Override
                void applyAlpha(View view, float alpha) {
                    applyTitleBarAlpha((TitleBar) view, alpha);
                }

                @Override
                void resetView(View view) {
                    resetTitleBar((TitleBar) view);
                }

                // TitleBar and VToolbar both set the blur alpha and then turn on custom background
                // blur on every scroll event, through their own setters.
                void applyTitleBarAlpha(TitleBar view, float alpha) {
                    view.setVToolbarBlurAlpha(alpha);
                    view.setSupportCustomBackgroundBlur(true);
                }

                void resetTitleBar(TitleBar view) {

                }
            };
        } else if (view instanceof VBlurLinearLayout) {
            return new BlurTarget((VBlurLinearLayout) view, drawable) {
                @Override
                void applyAlpha(View view, float alpha) {
                    applyLayoutAlpha((VBlurLinearLayout) view, alpha);
                }

                @Override
                void resetView(View view) {
                    resetLayout((VBlurLinearLayout) view);
                }

                // Applies the alpha in two ways: as material alpha through VBlurUtils, and as the
                // layout's own blur alpha.
                void applyLayoutAlpha(VBlurLinearLayout layout, float alpha) {
                    VBlurUtils.setMaterialAlpha(layout, alpha);
                    layout.setBlurAlpha(alpha);
                }

                void resetLayout(VBlurLinearLayout layout) {

                }
            };
        } else if (view instanceof VToolbar) {
            return new BlurTarget((VToolbar) view, drawable) {
                @Override
                void applyAlpha(View view, float alpha) {
                    applyToolbarAlpha((VToolbar) view, alpha);
                }

                @Override
                void resetView(View view) {
                    resetToolbar((VToolbar) view);
                }

                void applyToolbarAlpha(VToolbar view, float alpha) {
                    view.setVToolbarBlureAlpha(alpha);
                    view.setSuportCustomBackgroundBlur(true);
                }

                void resetToolbar(VToolbar view) {

                }
            };
        } else {
            return new BlurTarget(null, null) {
                @Override
                void applyAlpha(View view, float alpha) {

                }

                @Override
                void resetView(View view) {

                }
            };
        }
    }

    /**
     * Pairs one bar view with a fallback background. Subclasses define how an alpha is applied and
     * how the view is reset when blur is off.
     */
    private abstract static class BlurTarget {
        private final View view;
        protected Drawable background;

        public BlurTarget(View view, Drawable background) {
            this.view = view;
            this.background = background;
        }

        abstract void applyAlpha(final View view, final float alpha);

        /**
         * Reads the cached setting on every event, so a refreshBlurEnabled call takes effect on
         * the next scroll without rebuilding targets. When blur is off, the background is set only
         * if the view does not already hold that exact Drawable instance, which avoids a
         * setBackground call per scroll. resetView then runs.
         */
        void applyScroll(float alpha) {
            if (view == null) {
                return;
            }
            boolean isBlurEnable = isBlurEnabled(view.getContext());
            if (isBlurEnable) {
                applyAlpha(view, alpha);
            } else {
                if (background != null && view.getBackground() != background) {
                    view.setBackground(background);
                }
                resetView(view);
            }
        }

        abstract void resetView(final View view);

    }

    /**
     * A null context returns false and leaves the cache untouched. Otherwise the first call with a
     * non-null context fixes the value until refreshBlurEnabled runs.
     */
    public static boolean isBlurEnabled(Context context) {
        if (context == null) {
            return false;
        }
        if (cachedBlurEnabled == null) {
            cachedBlurEnabled = StatusBarUtils.isGlobalBlurEnabled(context);
        }
        return cachedBlurEnabled;
    }

    /**
     * Re-reads the setting. Installed targets see it on their next applyScroll, but the blur or
     * no-blur choice adapt already made is not redone.
     */
    public static void refreshBlurEnabled(Context context) {
        if (context == null) {
            return;
        }
        cachedBlurEnabled = StatusBarUtils.isGlobalBlurEnabled(context);
    }

    /**
     * Sets the blur scroll critical value of the scroll blur helper by reflection.
     */
    private static void setCriticalBlurValue(RecycleViewScrollBlur vblurHelper, float blurCritical) {
        // Any failure, such as field b not existing or not holding a float, is logged as a
        // warning, and the helper keeps its previous value.
        try {
            Field field = RecycleViewScrollBlur.class.getDeclaredField("b");
            field.setAccessible(true);
            field.setFloat(vblurHelper, blurCritical);
        } catch (Exception e) {
            LogUtils2.warn("OSAdapter", "setBlurCritical exception:" + e);
        }
    }

}
