/*
 * Plays like effects on a detail page in two forms. One is a large Lottie burst placed around a
 * tap point on the activity's content view or window. The other is a Lottie overlay inserted at
 * child index 1 of the like icon's parent while the icon is hidden. isAnimAvailable checks the
 * cached remote entries for a location (2 for the tap burst, 1 for the icon) to decide whether a
 * downloaded animation may replace the bundled JSON files. Every overlay detaches itself and
 * clears its listeners when it ends, and animateLikeIcon animates the icon's own scale and alpha
 * without Lottie.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.RenderMode;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener;
import com.quadedor.vv.baselibrary.utils.AnimationUtils2;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.UgcCustomLottieAnimationView;
import com.quadedor.vv.baselibrary.view.WrapperLottieAnimationView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.AnimInfo;
import com.quadedor.vv.online.storage.AnimInfoCache;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞动效帮助类.
 */
public abstract class DetailLikeAnimHelper {
    /**
     * 双击屏幕上出现的点赞动画.
     */
    private static final String[] lottieFiles =
            SmallVideoFacade.getInstance().getDetailLikeDoubleClickLottieFiles();
    /**
     * 点赞动画资源文件夹.
     */
    private static final String lottieAssets =
            SmallVideoFacade.getInstance().getDetailLikeDoubleClickLottieAssets();
    /**
     * 点赞图标动画合集.
     */
    private static AnimatorSet animatorSet;

    /**
     * 播放点赞动画.
     *
     * @param screenX x坐标
     * @param screenY y坐标
     * @param activity activity
     * @return 播放动画的 LottieAnimationView，创建失败时返回 null
     */
    public static LottieAnimationView playLikeAnimation(int screenX, int screenY, Activity activity) {
        // A null activity returns null and adds no view, so callers must handle a null return here
        // and in the failure case below.
        if (activity == null) {
            VideoLog.info("LikeAnimHelper", "Activity is null.");
            return null;
        }
        // 是否可以播放网络动画
        LottieAnimationView lottieAnimationView;
        // The remote animation is used only when the first location-2 entry is inside its time and
        // version window and all of its URLs are cached.
        if (isAnimAvailable(2)) {
            //  播放网络动画
            lottieAnimationView = createNetworkLottieView(activity);
        } else {
            // 播放本地随机动画
            lottieAnimationView = createRandomLottieView(activity);
        }
        // Null means the view could not be built, because the create methods catch and log the
        // exception. Nothing is added to the layout in that case.
        if (lottieAnimationView == null) {
            return lottieAnimationView;
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The view is three times the like-animation dimensions. For example, if both dimensions
        // are 100 px, the view is 300 x 300 px.
        int scale = 3;
        int widthPx =
                scale * ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_like_animate_width);
        int heightPx =
                scale * ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_like_animate_height);
        // 以点击位置为中心，并向上偏移100像素
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
        // For a 300 x 300 view and a tap at (540, 960), the margins are left 540 - 150 = 390 and
        // top 960 - 150 - 100 = 710. Near the screen edges the margins can be negative.
        params.setMargins(screenX - widthPx / 2, screenY - heightPx / 2 - 100, 0, 0);
        contentView.addView(lottieAnimationView, params);
        lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        // Merge paths are off by default in Lottie, so they are enabled here to let shapes that
        // use them render.
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        // The end listener removes the view from the same parent it was added to and then drops
        // all listeners, so each burst is temporary and nothing keeps a reference to it
        // afterwards.
        lottieAnimationView.addAnimatorListener(
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束，移除VIEW
                        contentView.removeView(lottieAnimationView);
                        lottieAnimationView.removeAllAnimatorListeners();
                    }
                });
        // For a remote view the composition may still be downloading at this point. The view is
        // returned straight away in either case.
        lottieAnimationView.playAnimation();
        return lottieAnimationView;
    }

    /**
     * 在窗口 DecorView 上播放点赞动画.
     */
    public static LottieAnimationView playLikeAnimationInWindow(int screenX, int screenY, Activity activity) {
        if (activity == null) {
            VideoLog.info("LikeAnimHelper", "Activity is null.");
            return null;
        }
        // 是否可以播放网络动画
        LottieAnimationView lottieAnimationView;
        if (isAnimAvailable(2)) {
            // 播放网络动画
            lottieAnimationView = createNetworkLottieView(activity);
        } else {
            // 播放本地随机动画
            lottieAnimationView = createRandomLottieView(activity);
        }
        if (lottieAnimationView == null) {
            return lottieAnimationView;
        }
        // This method follows the same flow as playLikeAnimation, except that the burst is added
        // to the window's DecorView. The margins below are therefore measured from the DecorView's
        // origin rather than from the content view's.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        int scale = 3;
        int widthPx =
                scale * ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_like_animate_width);
        int heightPx =
                scale * ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_like_animate_height);
        // 以点击位置为中心，并向上偏移100像素
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
        params.setMargins(screenX - widthPx / 2, screenY - heightPx / 2 - 100, 0, 0);
        contentView.addView(lottieAnimationView, params);
        lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        lottieAnimationView.addAnimatorListener(
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束，移除VIEW
                        contentView.removeView(lottieAnimationView);
                        lottieAnimationView.removeAllAnimatorListeners();
                    }
                });
        lottieAnimationView.playAnimation();
        return lottieAnimationView;
    }

    /**
     * 创建网络动画Lottie View.
     *
     * @param activity activity
     * @return LottieAnimationView
     */
    private static LottieAnimationView createNetworkLottieView(Activity activity) {
        // 取位置为2的网络动画
        List<AnimInfo> animInfoList = AnimInfoCache.getInstance().items;
        // Only the first location-2 entry is read. Its URL beans are copied so that one can be
        // picked at random.
        List<AnimInfo.UrlBean> memoryData = new ArrayList<>();
        for (AnimInfo item : animInfoList) {
            if (item.getLocation() == 2L) {
                memoryData.addAll(item.getMUrlBeans());
                break;
            }
        }
        // 随机选取一个网络动画
        int memorySize = memoryData.size();
        // Random.nextInt throws when memorySize is 0, so an entry with no URL falls back to a
        // bundled file.
        if (memorySize == 0) {
            return createRandomLottieView(activity);
        }
        // randomIndex lies in 0..memorySize-1; with three URLs it is 0, 1 or 2. If the download
        // fails, the same number is reused as the index of a bundled file.
        int randomIndex = (new Random()).nextInt(memorySize);
        AnimInfo.UrlBean urlBean = memoryData.get(randomIndex);
        UgcCustomLottieAnimationView lottieAnimationView = null;
        try {
            // 创建LottieAnimationView，用来播放动画
            lottieAnimationView = new UgcCustomLottieAnimationView(activity);
            // fromUrl downloads and parses the JSON as a LottieTask, and its result arrives later
            // through the listeners below. The view is therefore returned before it has a
            // composition.
            LottieTask<LottieComposition> task =
                    LottieCompositionFactory.fromUrl(
                            GlobalContext.get(), urlBean.animUrl);
            // The lambdas need an effectively final reference, and lottieAnimationView is assigned
            // twice above.
            UgcCustomLottieAnimationView createdView = lottieAnimationView;
            task.addListener(
                            result -> DetailLikeAnimHelper.setComposition(createdView, result))
                    .addFailureListener(throwable -> {
                        // On a download or parse failure, the bundled file with the same index as
                        // the chosen remote URL, or the first one if no such file exists, is
                        // loaded into the same view.
                        fallbackToLocalAnimation(randomIndex, memorySize, createdView, throwable);
                    });
        } catch (Exception e) {
            // If the constructor throws, null is returned and the caller adds nothing. If a later
            // step throws, the view is still returned, but without the download listeners.
            VideoLog.printStackTrace(e);
        }

        return lottieAnimationView;
    }

    /**
     * 创建随机动画Lottie View.
     *
     * @param activity activity
     * @return LottieAnimationView
     */
    private static LottieAnimationView createRandomLottieView(Activity activity) {
        // 播放本地随机动画
        int size = lottieFiles.length;
        // nextInt(size) returns a value from 0 to size-1. lottieFiles must therefore not be empty,
        // because nextInt throws for a bound of zero.
        int index = (new Random()).nextInt(size);
        index = index >= 0 || index < size - 1 ? index : 0;
        String lottieFilePath = lottieFiles[index];
        LottieAnimationView lottieAnimation = null;
        try {
            lottieAnimation = new WrapperLottieAnimationView(activity);
            // Images referenced by the bundled JSON are looked up in the lottieAssets folder, and
            // setAnimation loads the chosen file by its asset path.
            lottieAnimation.setImageAssetsFolder(DetailLikeAnimHelper.lottieAssets);
            lottieAnimation.setAnimation(lottieFilePath);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return lottieAnimation;
    }

    /**
     * 兜底播放本地动画.
     *
     * @param index              index
     * @param size               size
     * @param lottieAnimationView LottieAnimationView
     * @param throwable          Throwable
     */
    private static void fallbackToLocalAnimation(
            int index, int size, UgcCustomLottieAnimationView lottieAnimationView, Throwable throwable) {
        VideoLog.printStackTrace(throwable);
        String lottieFilePath = lottieFiles[0];
        // Keeps the index only when it lies within lottieFiles; otherwise the first file is used.
        index = index >= 0 && index < lottieFiles.length ? index : 0;
        // For example, with two bundled files, remote index 1 keeps file 1, while remote index 4
        // falls back to file 0.
        lottieFilePath = lottieFiles[index];
        // The fallback is loaded into the view that was already returned and attached, so no
        // second view is created.
        lottieAnimationView.setImageAssetsFolder(lottieAssets);
        lottieAnimationView.setAnimation(lottieFilePath);
    }

    /**
     * 设置动画资源.
     *
     * @param lottieAnimationView LottieAnimationView
     * @param composition    composition
     */
    private static void setComposition(
            UgcCustomLottieAnimationView lottieAnimationView, LottieComposition composition) {
        // This runs from the fromUrl success listener, on the view that createNetworkLottieView
        // already handed to its caller.
        lottieAnimationView.setComposition(composition);
    }

    /**
     * 播放点赞Icon动画.
     *
     * @param isLike      是否点赞
     * @param context     上下文
     * @param item        父布局
     * @param likeImageVu 点赞图标
     */
    public static void playLikeIconAnimation(
            final boolean isLike, Context context, ViewGroup item, final ImageView likeImageVu) {
        if (context == null) {
            VideoLog.info("LikeAnimHelper", "Context is null.");
            return;
        }
        // 每次播放点赞动画前先移除上一次残留动画
        if (item.getChildAt(1) != null) {
            item.removeViewAt(1);
        }
        String animJson = SmallVideoFacade.getInstance().getDetailLikeAnimJson();
        String cancelAnimJson = SmallVideoFacade.getInstance().getDetailLikeCancelAnimJson();
        final int selectedId = R.drawable.kxk_sdk_icon_like_state_select;
        final int normalId = R.drawable.kxk_sdk_icon_like_state_normal;
        // 父布局
        final ViewGroup parentLayout = item;
        // A new overlay is created on every call, sized to fill the parent.
        final LottieAnimationView lottieAnimation = new WrapperLottieAnimationView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 点赞图标
        final ImageView imageView = likeImageVu;
        // Both branches hide the icon, insert the overlay at index 1 and play it. The parent must
        // already have at least one child, because addView at index 1 in an empty ViewGroup throws
        // IndexOutOfBoundsException.
        if (isLike) {
            lottieAnimation.setAnimation(animJson);
            ViewUtils2.setViewVisibility(imageView, View.GONE);
            parentLayout.addView(lottieAnimation, 1, params);
            lottieAnimation.addAnimatorListener(
                    new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the like animation ends, the icon reappears with the selected
                            // drawable, the overlay is removed and its listeners are dropped.
                            parentLayout.removeView(lottieAnimation);
                            ViewUtils2.setViewVisibility(imageView, View.VISIBLE);
                            imageView.setImageResource(selectedId);
                            lottieAnimation.removeAllAnimatorListeners();
                        }
                    });
            lottieAnimation.playAnimation();
        } else {
            lottieAnimation.setAnimation(cancelAnimJson);
            ViewUtils2.setViewVisibility(imageView, View.GONE);
            parentLayout.addView(lottieAnimation, 1, params);
            lottieAnimation.addAnimatorListener(
                    new CancelLikeEndListener(
                            parentLayout, lottieAnimation, imageView, normalId, normalId));
            lottieAnimation.playAnimation();
        }
    }

    /**
     * 播放点赞Icon动画.
     *
     * @param isLike      是否点赞
     * @param imageVu     ImageView
     * @param resId       图标资源
     */
    public static void animateLikeIcon(final boolean isLike, final ImageView imageVu, int resId) {
        if (imageVu == null) {
            return;
        }
        if (isLike) {
            // The new drawable is set before animating, so the bounce already shows the new icon.
            imageVu.setImageResource(resId);
            // The static animatorSet is replaced on every call; a set started by an earlier call
            // is not cancelled here.
            animatorSet = new AnimatorSet();
            float str1 = 0.9f;
            float str2 = 0.5f;
            float str3 = 1.2f;
            float str4 = 1.0f;
            // Scale moves 0.9 -> 0.5 -> 1.2 -> 1.0, a dip and an overshoot that settle at normal
            // size, while alpha rises from 0.5 to 1.0. The set's 250 ms duration and
            // AccelerateInterpolator apply to all three animators.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageVu, "scaleX", str1, str2, str3, str4);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageVu, "scaleY", str1, str2, str3, str4);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imageVu, "alpha", str2, str4);
            animatorSet.setDuration(250);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.play(alpha).with(scaleX).with(scaleY);
            AnimationUtils2.startAnimatorSet(animatorSet);
            alpha.setDuration(100);
            alpha.start();
        } else {
            // Unliking shrinks both axes from 1 to 0.3 over 150 ms, with the old drawable still
            // showing.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageVu, "scaleX", 1, 0.3f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageVu, "scaleY", 1, 0.3f);

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            AnimationUtils2.startAnimatorSet(animatorSet);

            // At the end, ScaleResetListener restores scale 1 and swaps in resId, so the icon
            // jumps back to full size showing the new drawable.
            animatorSet.addListener(new ScaleResetListener(imageVu, resId));
        }
    }

    /**
     * 动画是否可用.
     *
     * @param location 位置
     * @return boolean
     */
    public static boolean isAnimAvailable(int location) {
        List<AnimInfo> allAnimInfo = AnimInfoCache.getInstance().items;
        // An empty cache list, as judged by Utils.isEmpty, means no remote animation is available.
        if (Utils.isEmpty(allAnimInfo)) {
            return false;
        }
        long timeNow = System.currentTimeMillis();
        int appVersionCode = AppInfoUtils.getVersionCode();
        // Only the first entry whose location matches decides the result; later entries with the
        // same location are never examined.
        for (AnimInfo anim : allAnimInfo) {
            if (anim.getLocation() != location) {
                continue;
            }
            // Both time bounds are inclusive and compared with System.currentTimeMillis. A current
            // time exactly equal to gmtStart or gmtEnd still passes.
            if (timeNow < anim.gmtStart || timeNow > anim.gmtEnd) {
                // 未到开启时间或已结束
                return false;
            }
            // A version bound of -1 turns that check off. For example, startVersion 120 with
            // endVersion -1 accepts version code 120 and every later one.
            if (anim.getStartVersion() != -1 && appVersionCode < anim.startVersion) {
                // 版本号未到
                return false;
            }
            if (anim.endVersion != -1 && appVersionCode > anim.endVersion) {
                // 版本号已过
                return false;
            }
            // Every URL of the entry must be cached. An entry with no URLs passes this loop;
            // createNetworkLottieView handles that case by falling back to a bundled file.
            for (AnimInfo.UrlBean bean : anim.getMUrlBeans()) {
                if (!bean.isCached) {
                    return false;
                }
            }
            return true;
        }
        // If no entry has the requested location, the remote animation counts as unavailable.
        return false;
    }

    /**
     * 移除点赞动画.
     *
     * @param item 移除动画视图的父布局
     */
    public static void removeLikeAnimation(ViewGroup item) {
        if (item == null) {
            return;
        }
        // Removes whatever view is at index 1, the slot the icon overlays are inserted into. A
        // parent with one child or none is left unchanged.
        if (item.getChildAt(1) != null) {
            item.removeViewAt(1);
        }
    }

    /**
     * 使用网络动画.
     *
     * @param context context
     * @param item    item
     * @param likeBtn likeBtn
     */
    public static void playLikeIconAnimationFromNetwork(
            final boolean isLike, Context context, ViewGroup item, final ImageView likeBtn) {
        if (context == null) {
            VideoLog.info("LikeAnimHelper", "Context is null.");
            return;
        }
        // A leftover view in slot 1 is cleared first, in the same way as in playLikeIconAnimation.
        if (item.getChildAt(1) != null) {
            item.removeViewAt(1);
        }
        final int normalId = R.drawable.kxk_sdk_icon_like_state_normal;
        // 父布局
        final ViewGroup parentLayout = item;
        final UgcCustomLottieAnimationView lottieAnimation = new UgcCustomLottieAnimationView(context);
        lottieAnimation.setVisibility(View.VISIBLE);
        // 点赞图标
        final ImageView imageView = likeBtn;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The first location-1 entry supplies both the animation URLs and the selected-icon value
        // that ImageLoader shows once the animation ends.
        List<AnimInfo> allAnimInfo = AnimInfoCache.getInstance().items;
        List<AnimInfo.UrlBean> animBean = new ArrayList<AnimInfo.UrlBean>();
        String selectId = "";
        for (AnimInfo item1 : allAnimInfo) {
            if (item1.getLocation() == 1L) {
                animBean.addAll(item1.getMUrlBeans());
                selectId = item1.getSelectIcon();
                break;
            }
        }
        final String selectIcon = selectId;
        // Only the first URL of the entry is played. The cache must hold a location-1 entry with
        // at least one URL, because get(0) on an empty list throws IndexOutOfBoundsException
        // outside the try below.
        AnimInfo.UrlBean urlBean = animBean.get(0);
        try {
            if (isLike) {
                LottieTask<LottieComposition> task =
                        LottieCompositionFactory.fromUrl(
                                GlobalContext.get(), urlBean.animUrl);
                task
                        .addListener(
                                result -> {
                                    // On success the composition is set and the icon is loaded
                                    // with selectIcon while it is still hidden. The overlay then
                                    // plays, and the same image is loaded again when it ends.
                                    DetailLikeAnimHelper.setCompositionAndPlay(
                                            lottieAnimation, context, selectIcon, imageView, parentLayout, params, result);
                                })
                        .addFailureListener(
                                throwable -> {
                                    // On a download or parse failure, the bundled like JSON plays
                                    // in the same view, and the icon still ends showing
                                    // selectIcon.
                                    DetailLikeAnimHelper.fallbackToJsonAnimation(
                                            lottieAnimation,
                                            context,
                                            parentLayout,
                                            params,
                                            imageView,
                                            selectIcon,
                                            throwable);
                                });
            } else {
                // Unliking needs no download. The bundled cancel JSON plays, and LikeEndListener
                // restores the icon with the normal drawable, because both int slots receive
                // normalId.
                String cancelAnimJson = SmallVideoFacade.getInstance().getDetailLikeCancelAnimJson();
                lottieAnimation.setAnimation(cancelAnimJson);
                imageView.setVisibility(View.GONE);
                parentLayout.removeView(lottieAnimation);
                parentLayout.addView(lottieAnimation, 1, params);
                lottieAnimation.addAnimatorListener(
                        new LikeEndListener(parentLayout, lottieAnimation, imageView, normalId, normalId));
                lottieAnimation.playAnimation();
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously here are caught. The download listeners run
            // later, outside this try.
            VideoLog.printStackTrace(e);
        }
    }

    private static void setCompositionAndPlay(
            UgcCustomLottieAnimationView lottieAnimation,
            Context context,
            String selectId,
            ImageView imageView,
            ViewGroup parentLayout,
            FrameLayout.LayoutParams params,
            LottieComposition result) {
        // The downloaded composition is set before playAnimationThenShowImage starts playback, so
        // the overlay shows the remote animation.
        lottieAnimation.setComposition(result);
        ImageLoader.getInstance().display(context, selectId, imageView);
        playAnimationThenShowImage(context, parentLayout, lottieAnimation, params, imageView, selectId);
    }

    private static void fallbackToJsonAnimation(
            UgcCustomLottieAnimationView lottieAnimation,
            Context context,
            ViewGroup parentLayout,
            FrameLayout.LayoutParams params,
            ImageView imageView,
            String selectId,
            Throwable throwable) {
        VideoLog.printStackTrace(throwable);
        // The bundled like JSON replaces the failed download in the view the caller already
        // created, so the end-of-animation handling stays the same.
        String animJson = SmallVideoFacade.getInstance().getDetailLikeAnimJson();
        lottieAnimation.setAnimation(animJson);
        playAnimationThenShowImage(context, parentLayout, lottieAnimation, params, imageView, selectId);
    }

    private static void playAnimationThenShowImage(
            Context context,
            ViewGroup parentLayout,
            LottieAnimationView lottieAnimation,
            FrameLayout.LayoutParams params,
            ImageView imageView,
            String selectId) {
        imageView.setVisibility(View.GONE);
        // Removing the overlay first keeps addView from throwing if the overlay already has a
        // parent. Index 1 then holds it above the child at index 0.
        parentLayout.removeView(lottieAnimation);
        parentLayout.addView(lottieAnimation, 1, params);
        lottieAnimation.addAnimatorListener(
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the animation ends, the overlay is detached and the icon is shown
                        // with the selectIcon image. All listeners are then removed so a later
                        // playback does not run this handler again.
                        parentLayout.removeView(lottieAnimation);
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(context, selectId, imageView);
                        lottieAnimation.removeAllAnimatorListeners();
                    }
                });
        lottieAnimation.playAnimation();
    }
}
