/*
 * Static helpers that connect a TitleBar to a scrolling page inside a NestedScrollLayout, plus two
 * small view utilities. Both bind methods pick one of two layouts. On newer ROMs the title bar
 * floats, content scrolls under it, and the content gets its top padding after the bar's first
 * layout. Otherwise the parent is padded down below the bar. In both layouts, scroll changes and
 * nested flings feed a scroll-blur helper whose callback sets the bar's blur alpha, background and
 * divider, and tapping the title returns the content to the top.
 */
package com.vivo.preview_module.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.NestScrollViewScrollBlur;
import com.torviria.core.blur.RecycleViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.ScrollBarBuilder;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.preview_module.R;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

/**
 * Has only static members and is declared abstract, so it cannot be instantiated directly.
 */
public abstract class UiHelper {
    private static final String TAG = "UiHelper";

    /**
     * Sets the scroll view's OnScrollChangeListener, which replaces any listener set on it
     * earlier.
     */
    public static void bindScrollViewTitleBar(Context context, TitleBar titleBar,
                                              NestedScrollLayout parentLayout, NestedScrollView scrollView) {
        boolean useFloatStyle = BuildFeatures.isRomAtLeast15();
        if (useFloatStyle) {
            boolean isFullGesture = CommonUtil2.isGestureNavigationOn(context);
            // 全面屏手势下底部工具条高度为48dp，作为padding进行填充
            parentLayout.setPadding(0,0,0, isFullGesture ? VPixelUtils.dp2Px(48.0F) : 0);
        } else {
            // Fixed style: the bar sits above the content, so the parent is pushed down by the
            // bar's measured height.
            parentLayout.setPadding(0,titleBar.getMeasureHeight(), 0, 0);
        }
        // Tapping the title smooth-scrolls the view back to y 0.
        titleBar.setOnTitleClickListener(view -> {
            onScrollViewTitleClick(scrollView, view);
        });

        if (useFloatStyle) {
            // The bar's real height is known only after layout, so the top padding is applied in
            // the first global layout pass. The listener then removes itself so it runs once. The
            // scroll view's bottom padding is reset to 0 here.
            titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.setPadding(scrollView.getPaddingLeft(), titleBar.getHeight(),
                            scrollView.getPaddingRight(), 0);
                    titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // The native scroll bar is hidden, so only the blur visuals react to scrolling.
        scrollView.setVerticalScrollBarEnabled(false);
        NestScrollViewScrollBlur scrollBlur = new NestScrollViewScrollBlur();
        ScrollBlurCallback callback = new ScrollBlurCallback() {
            @Override
            public void onScrollTopCalculated(float scrollPercent) {
                // Only the floating style uses the percent. Blur alpha follows it, and the divider
                // shows as soon as it is above 0; a value of 0.0 at the very top hides it.
                if (useFloatStyle) {
                    titleBar.setVToolbarBlurAlpha(scrollPercent);
                    titleBar.setSupportCustomBackgroundBlur(true);
                    titleBar.setCustomVToolBarBackground(
                            new ColorDrawable(context.getColor(R.color.vivo_magazine_page_color)));

                    titleBar.setTitleDividerVisibility(scrollPercent > 0.0f);
                }
            }

            @Override
            public void onScrollBottomCalculated(float scrollPercent) {
            }
        };

        parentLayout.setNestedListener(new NestedScrollCallback() {
            @Override
            public void onOverScrollReset() {
            }

            @Override
            public void onNestedScrollChanged(View view, int scrollX, int scrollY, int oldX, int oldY) {
            }

            @Override
            public void onFling(float velocityY) {
                // Flings go through the nested blur calculation with the fling velocity and the
                // shared corner radius.
                scrollBlur.calculateNestedScroll(scrollView, ThemeConstants.cornerRadiusPx, 0, titleBar,
                        null, velocityY, callback);

                // In the fixed style the divider follows the fling direction instead: it is shown
                // for a negative velocity and hidden for zero or a positive one.
                if (!useFloatStyle) {
                    if (velocityY < 0) {
                        titleBar.setTitleDividerVisibility(true);
                    } else {
                        titleBar.setTitleDividerVisibility(false);
                    }
                }
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {

            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change recomputes the blur from the current position.
                scrollBlur.calculateScroll(scrollView, ThemeConstants.cornerRadiusPx, 0, titleBar,
                        null, callback);
            }
        });

    }

    /**
     * Same wiring as bindScrollViewTitleBar, but for a RecyclerView and with a fast scroller
     * added. Gesture padding uses the real navigation bar height instead of a fixed 48dp.
     */
    public static void bindRecyclerViewTitleBar(Context context, TitleBar titleBar,
                                                NestedScrollLayout parentLayout, RecyclerView recyclerView) {
        boolean useFloatStyle = BuildFeatures.isRomAtLeast15();
        if (useFloatStyle) {
            boolean isFullGesture = CommonUtil2.isGestureNavigationOn(context);
            // 全面屏手势下将nav bar的高度作为padding进行填充
            parentLayout.setPadding(0,0,0, isFullGesture ? CommonUtil2.getNavigationBarHeight(context) : 0);
        } else {
            parentLayout.setPadding(0, titleBar.getMeasureHeight(), 0, 0);
        }
        titleBar.setOnTitleClickListener(view -> {
            onRecyclerTitleClick(recyclerView, view);
        });

        // The thumb is offset by the bar's measured height so it starts below the bar. It starts
        // disabled, and only the floating-style layout listener turns it on, so in the fixed style
        // it stays off.
        FastScroller scrollBar = new ScrollBarBuilder(recyclerView)
                .setThumbMargins(0, titleBar.getMeasureHeight(), 0, 0)
                .resetDefaults().build();
        scrollBar.setScrollBarEnabled(false);

        if (useFloatStyle) {
            titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 标题栏布局完成后按其高度设置顶部padding，并回滚相应距离
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), titleBar.getHeight(),
                            recyclerView.getPaddingRight(), VPixelUtils.dp2Px(48.0F));
                    recyclerView.scrollBy(0, -titleBar.getHeight());
                    titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The scroll bar is enabled only now, after the padding and the scroll offset
                    // have been set.
                    scrollBar.setScrollBarEnabled(true);
                }
            });
        }

        recyclerView.setVerticalScrollBarEnabled(false);
        RecycleViewScrollBlur scrollBlur = new RecycleViewScrollBlur();
        ScrollBlurCallback callback = new ScrollBlurCallback() {
            @Override
            public void onScrollTopCalculated(float scrollPercent) {
                // Same rule as in the scroll-view binding: only the floating style reacts, and the
                // divider shows once the percent is above 0.
                if (useFloatStyle) {
                    titleBar.setVToolbarBlurAlpha(scrollPercent);
                    titleBar.setSupportCustomBackgroundBlur(true);
                    titleBar.setCustomVToolBarBackground(
                            new ColorDrawable(context.getColor(R.color.vivo_magazine_page_color)));

                    titleBar.setTitleDividerVisibility(scrollPercent > 0.0f);
                }
            }

            @Override
            public void onScrollBottomCalculated(float scrollPercent) {

            }
        };
        parentLayout.setNestedListener(new NestedScrollCallback() {
            @Override
            public void onOverScrollReset() {

            }

            @Override
            public void onNestedScrollChanged(View view, int scrollX, int scrollY, int oldX, int oldY) {

            }

            @Override
            public void onFling(float velocityY) {
                // The fast scroller is told about the fling as well, so its thumb keeps pace with
                // nested scrolling.
                scrollBar.updateScrollOffset(velocityY);
                scrollBlur.calculateNestedScroll(recyclerView, ThemeConstants.cornerRadiusPx, 0, titleBar,
                        null, velocityY, callback);

                if (!useFloatStyle) {
                    if (velocityY < 0) {
                        titleBar.setTitleDividerVisibility(true);
                    } else {
                        titleBar.setTitleDividerVisibility(false);
                    }
                }
            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollEnd() {

            }
        });

        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateScroll(recyclerView, ThemeConstants.cornerRadiusPx, 0, titleBar,
                        null, callback);
            }
        });
    }

    /**
     * Walks up at most maxDepth ancestors and returns the nearest ViewPager2, or null. Example:
     * maxDepth 2 checks only the parent and the grandparent, and maxDepth 0 or a view with no
     * parent returns null.
     */
    public static ViewPager2 findViewPager(View view, int maxDepth) {
        ViewParent viewParent = view.getParent();
        int depth = 0;
        while (viewParent != null && depth < maxDepth) {
            LogUtils2.debug(TAG, "viewParent:" + viewParent);
            depth++;
            if (viewParent instanceof ViewPager2) {
                return (ViewPager2) viewParent;
            }
            viewParent = viewParent.getParent();
        }

        return null;
    }

    private static void onRecyclerTitleClick(RecyclerView recyclerView, View view) {
        // Only a VRecyclerView scrolls back to the top; any other RecyclerView ignores the title
        // tap.
        if (recyclerView instanceof VRecyclerView) {
            ((VRecyclerView) recyclerView).onKeyScrollTopBack();
        }
    }

    private static void onScrollViewTitleClick(NestedScrollView scrollView, View view) {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Marks the icon's drawable as auto-mirrored so it flips under a right-to-left layout
     * direction, then sets it on the view again. Returns false only for a null icon.
     */
    public static boolean mirrorBackIcon(ImageView backIcon) {
        if (backIcon == null) {
            LogUtils2.error(TAG, "getBackMirrored, backView is null.");
            return false;
        }

        Drawable drawable = backIcon.getDrawable();
        drawable.setAutoMirrored(true);
        backIcon.setImageDrawable(drawable);
        return true;
    }
}
