/*
 * Animates the current ViewPager2 page from its card form into a full-height page, then finishes
 * the activity. prepare captures the current page, its side pages and header views plus layout
 * dimensions; startEnterAnimation runs three 400 ms animators together that fade the overlays,
 * fade in the card layout and grow the image layout while shrinking its margins and corner radius;
 * reset cancels animators, restores alpha, margins and heights, and drops the captured views.
 * Calls must go prepare, startEnterAnimation, reset: reset clears imageLayout, so starting again
 * without a new prepare finishes the activity at once.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.preview_module.pager.view.PreviewActivity;

import app.magazine2.MagazineMethodProvider;

/**
 * description: 主要实现ViewPager页面切换时动画
 */
public class PageTransitionAnimator {

    private int pageHeight;//界面高度
    private int topInset;//前景图高度
    private int marginStart;//前景图左右margin
    private float cornerRadius;//前景图圆角
    private int marginTop;//前景图上边距
    private int headOriginMarginTop;//headContainer原始顶部边距
    private int headOriginMarginStart;//headContainer原始开始边距

    private View headContainer;//HeadContainer布局
    private View doubleColumnContainer;//DoubleColumnContainer布局
    //当前item的布局
    private GeneralRoundFrameLayout imageLayout;
    private View optionsLayout;
    private View buttonLayout;
    private View titleView;
    private View clockView;
    //前一个界面view（左滑时）
    private View previousPageView;
    //后一个界面view（右滑时）
    private View nextPageView;

    private ViewPager2 viewPager;
    /**
     * The page found by prepare; reset does not clear it, so afterwards only imageLayout decides
     * whether the enter animation can run.
     */
    private BaseWallPagerFrameLayout wallpaperLayout;

    private int screenHeight;
    private float pageAlpha;//进入时左右页面的透明值

    private int pendingOffset;

    private AnimatorSet hideAnimator;
    /**
     * Held so reset can cancel the enter animation while it runs.
     */
    private AnimatorSet showAnimator;

    private boolean prepared = false;

    /**
     * 更新alpha
     *
     * @param element     最开始的透明度
     * @param curElements 左右页的开始透明度
     * @param animation   值
     */
    private void updateAlphas(float element, float curElements, ValueAnimator animation) {
        // Overlay alpha falls twice as fast as the fraction and is clamped at 0: fraction 0.25
        // gives element 0.5, and from 0.5 on it stays 0. The double-column container instead fades
        // linearly over the whole run, and the side pages follow the doubled rate from their own
        // starting alpha.
        float alpha = element * (1 - animation.getAnimatedFraction() * 2);
        if (alpha < 0) alpha = 0.0f;
        //标签、控制栏等alpha变化
        ViewAlphaUtil.setAlphaForViews(alpha, false, optionsLayout, headContainer, buttonLayout, titleView, clockView);
        //双列三列的透明度变化
        ViewAlphaUtil.setAlphaForViews(element * (1 - animation.getAnimatedFraction()), false, doubleColumnContainer);
        //左右页面透明度变化
        ViewAlphaUtil.setAlphaForViews(curElements * (1 - animation.getAnimatedFraction() * 2), false, previousPageView, nextPageView);
    }

    /**
     * 更新alpha
     *
     * @param cardLayout 圆角布局
     * @param animation  值
     */
    private static void updateLayoutAlpha(GeneralRoundFrameLayout cardLayout, ValueAnimator animation) {
        // The value is layoutAlpha's float, running 0 to 1, and is applied directly as the card's
        // alpha.
        float value = (float) animation.getAnimatedValue();
        if (cardLayout != null) {
            cardLayout.setAlpha(value);
        }
    }



    /**
     * 更新尺寸
     *
     * @param marginTop      imageview上边距
     * @param marginStart    render左边距
     * @param originRadius   imageview圆角
     * @param cardLayout     当前背景布局父layout，也是render布局
     * @param headMarginTop  headContainerMarginTop
     * @param headMarginStart   headContainerMarginStart
     * @param animation      值
     */
    private void updateCornersAndBounds(int marginTop, int marginStart, float originRadius, GeneralRoundFrameLayout cardLayout, int headMarginTop, int headMarginStart, ValueAnimator animation) {
        if (imageLayout == null) {
            return;
        }

        // Margins and radius shrink linearly with the fraction: with marginTop 40 and fraction 0.5
        // the top margin is 20, and at fraction 1 all margins and the radius reach 0.
        int updateTopMargin = (int) (marginTop * (1 - animation.getAnimatedFraction()));
        int updateStartMargin = (int) (marginStart * (1 - animation.getAnimatedFraction()));
        float radius = originRadius * (1 - animation.getAnimatedFraction());
        if (radius < 0) radius = 0.0f;

        //修改render布局和背景布局的圆角
        imageLayout.setCornerRadius(radius);
        if (cardLayout != null) {
            cardLayout.setCornerRadius(radius);
        }

        //headContainer
        ViewUtil.setMargins(headContainer, (int) (headMarginTop * (1 - animation.getAnimatedFraction())), (int) (headMarginStart * (1 - animation.getAnimatedFraction())), 0, 0);
        //修改render布局和背景布局的marginTop/marginStart（背景布局保留垂直方向的margin）
        ViewUtil.setMargins(imageLayout, updateTopMargin, updateStartMargin, updateTopMargin, 0);
        // The animated Integer runs from the card's height to the screen height, so image and card
        // layouts grow together.
        ViewUtil.setHeight(imageLayout, (Integer) animation.getAnimatedValue());

        ViewUtil.setMargins(cardLayout, updateTopMargin, updateStartMargin, updateTopMargin, 0);
        ViewUtil.setHeight(cardLayout, (Integer) animation.getAnimatedValue());
    }


    /**
     * Needs prepare to have captured the page; with no context nothing happens, and with no page
     * or image layout the activity is finished at once without animating.
     */
    public void startEnterAnimation(final Context context, final GeneralRoundFrameLayout cardLayout) {
        if (context == null) {
            return;
        }

        if (wallpaperLayout == null || imageLayout == null) {
            ActivityUtils.finishActivity(context);
            return;
        }

        //修改render布局和背景布局的translationX以及padding
        imageLayout.setTranslationX(0);
        imageLayout.setPadding(0, 0, 0, 0);
        if (cardLayout != null) {
            cardLayout.setTranslationX(0);
            cardLayout.setPadding(0, 0, 0, 0);
        }


        //记录开始相关属性
        int marginTop = ViewUtil.getMarginByGravity(imageLayout, Gravity.START);//瀑布流imageview上边距
        int marginStart = ViewUtil.getMarginByGravity(imageLayout, Gravity.TOP);//瀑布流imageview左右边距
        int frontImageHeight = imageLayout.getHeight();
        int height = CommonUtil2.getScreenSize(context)[1];//界面高度
        float frontCornerRadius = imageLayout.getCornerRadius();//图片圆角
        float elements = previousPageView != null ? previousPageView.getAlpha() : (nextPageView != null ? nextPageView.getAlpha() : 0.0f);//左右页面透明度
        int headMarginTop = ViewUtil.getMarginByGravity(headContainer, Gravity.START);//headcontainer顶部边距
        int headMarginStart = ViewUtil.getMarginByGravity(headContainer, Gravity.TOP);//headcontainer开始边距

        //开启属性变化动画
        ValueAnimator alpha = ValueAnimator.ofInt(100, 0);
        alpha.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
        alpha.setDuration(400);
        alpha.addUpdateListener(animation -> updateAlphas(1.0f, elements, animation));
        ValueAnimator layoutAlpha = ValueAnimator.ofFloat(0.0f, 1.0f);
        layoutAlpha.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
        layoutAlpha.setDuration(400);
        layoutAlpha.addUpdateListener(animation -> updateLayoutAlpha(cardLayout, animation));
        // Drives both size and geometry: its value is the layout height, and its fraction scales
        // margins and radius.
        ValueAnimator bounds = ValueAnimator.ofInt(frontImageHeight, height);
        bounds.setInterpolator(new PathInterpolator(0.26f, 0.4f, 0.2f, 1.0f));
        bounds.setDuration(400);
        bounds.addUpdateListener(animation -> updateCornersAndBounds(marginTop, marginStart, frontCornerRadius, cardLayout, headMarginTop, headMarginStart, animation));
        bounds.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Skipped while PreviewActivity reports the keyguard as showing.
                if (!PreviewActivity.keyguardShowing) {
                    MagazineMethodProvider.invokeSync(context, 7);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs after a cancel from reset, since ValueAnimator.cancel reports
                // onAnimationEnd as well, so cancelling still finishes the activity.
                ActivityUtils.finishActivity(context);
            }
        });
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(alpha, layoutAlpha, bounds);
        showAnimator.start();
    }

    //初始化属性，前置操作
    public void prepare(Context context, ViewPager2 viewPager) {
        if (prepared) {
            return;
        }
        // Set before any check, so a prepare that returns early still blocks further prepares
        // until reset clears the flag.
        prepared = true;
        if (context == null) {
            return;
        }

        if (viewPager == null) {
            return;
        }

        // Each early return leaves the later fields null, and startEnterAnimation then finishes
        // the activity instead of animating.
        if (viewPager.getChildCount() == 0) {
            return;
        }

        this.viewPager = viewPager;

        // ViewPager2's first child is expected to be its internal RecyclerView, whose layout
        // manager resolves page views by adapter position.
        View child = viewPager.getChildAt(0);
        if (!(child instanceof RecyclerView)) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) child;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        View view = layoutManager.findViewByPosition(this.viewPager.getCurrentItem());
        if (!(view instanceof BaseWallPagerFrameLayout)) {
            return;
        }

        // Only a BaseWallPagerFrameLayout page supplies the image, options, button, title and
        // clock views gathered below.
        wallpaperLayout = (BaseWallPagerFrameLayout) view;


        // Header and column containers are looked up in the activity, not the page, so they are
        // found only when context is an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            headContainer = activity.findViewById(R.id.headContainer);
            doubleColumnContainer = activity.findViewById(R.id.double_column_container);
            headOriginMarginTop = ViewUtil.getMarginByGravity(headContainer, Gravity.TOP);
            headOriginMarginStart = ViewUtil.getMarginByGravity(headContainer, Gravity.START);
        }

        imageLayout = wallpaperLayout.getImageLayout();
        optionsLayout = wallpaperLayout.getOptionsLayout();
        buttonLayout = wallpaperLayout.getButtonLayout();
        titleView = wallpaperLayout.getTitleView();
        clockView = wallpaperLayout.getClockView();
        // Neighbour pages are null when the current item is first or last, or when they are not
        // laid out.
        previousPageView = layoutManager.findViewByPosition(this.viewPager.getCurrentItem() - 1);
        nextPageView = layoutManager.findViewByPosition(this.viewPager.getCurrentItem() + 1);

        pageHeight = wallpaperLayout.getRootView().getMeasuredHeight();
        topInset = CommonUtil2.getLockScreenPageHeight(context);

        // These dimensions are what reset restores the image layout's margins to; they are not
        // read from its current layout params.
        marginStart = (int) context.getResources().getDimension(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start);
        cornerRadius = (int) context.getResources().getDimension(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius);
        marginTop = (int) context.getResources().getDimension(R.dimen.vivo_magazine_lock_screen_page_front_image_margin_top);
        screenHeight = CommonUtil2.getScreenSize(context)[1];

        pageAlpha = 1.0f;
    }

    //重置状态，后置操作
    public void reset() {
        // Cancelling first stops update listeners from writing alpha and margins after they are
        // restored below.
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        // Cleared so the next prepare captures fresh views.
        prepared = false;

        // The image layout returns to the lock-screen page height and preset margins; the card
        // layout passed to startEnterAnimation is not restored here.
        if (imageLayout != null) {
            // Margins are restored in the order start, top, start, which is not the order used
            // while animating.
            ViewUtil.setHeight(imageLayout, topInset);
            ViewUtil.setMargins(imageLayout, marginStart, marginTop, marginStart, 0);
            imageLayout = null;
        }

        if (headContainer != null) {
            headContainer.setAlpha(1.0f);
            ViewUtil.setMargins(headContainer, headOriginMarginStart, headOriginMarginTop, 0, 0);
            headContainer = null;
        }

        if (clockView != null) {
            clockView.setAlpha(1.0f);
            clockView = null;
        }

        if (doubleColumnContainer != null) {
            doubleColumnContainer.setAlpha(1.0f);
            doubleColumnContainer = null;
        }

        if (optionsLayout != null) {
            optionsLayout.setAlpha(1.0f);
            optionsLayout = null;
        }

        if (buttonLayout != null) {
            buttonLayout.setAlpha(1.0f);
            buttonLayout = null;
        }

        if (titleView != null) {
            titleView.setAlpha(1.0f);
            titleView = null;
        }

        // Side pages get pageAlpha, which is 1 after a full prepare and 0 after a previous reset.
        if (previousPageView != null) {
            previousPageView.setAlpha(pageAlpha);
            previousPageView = null;
        }

        if (nextPageView != null) {
            nextPageView.setAlpha(pageAlpha);
            nextPageView = null;
        }

        pendingOffset = 0;

        pageAlpha = 0;


        // If prepare stopped before reading the root height, pageHeight is still 0 here, so the
        // first call sets a zero height before wrap_content replaces it.
        if (viewPager != null) {
            ViewUtil.setHeight(viewPager, pageHeight);
            ViewUtil.setHeight(viewPager, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewPager.requestLayout();
            viewPager = null;
        }
        pageHeight = 0;
    }
}
