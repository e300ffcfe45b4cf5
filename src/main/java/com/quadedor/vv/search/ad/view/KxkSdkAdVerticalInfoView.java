/*
 * A compact ad info strip for vertical ad videos: a round avatar and a vertically scrolling line
 * of text over a tinted mask, inside a MotionLayout that moves between a start state and an end
 * state. bindAd loads the avatar, tints the mask and wires up the scroll listener, and bindBarrage
 * fills the scrolling text. expand and collapse drive the MotionLayout and the scroller, and
 * isExpanded makes repeated calls do nothing. The scroller's callbacks shrink the avatar from 48dp
 * to 36dp on each tick; when onScrollChanged reports false, they grow it back and collapse the
 * strip while scrolling goes on.
 */
package com.quadedor.vv.search.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;

import target.ImageTarget;

import util.AppUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KxkSdkAdVerticalInfoView extends RelativeLayout {
    private MotionLayout motionLayout;
    private KxkSdkVerticalScrollTextView scrollTextView;
    private CircleImageView avatarView;
    private View bgMaskView;

    /**
     * Guards expand and collapse so that each acts only when the state really changes.
     */
    boolean isExpanded = false; // 是否已展开

    private AdsItem adItem;

    /**
     * Does not inflate the layout; only the constructors that take attributes call initViews, so
     * with this one every view field stays null.
     */
    public KxkSdkAdVerticalInfoView(Context context) {
        super(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.kxk_sdk_adsdk_ad_vertical_info_layout, this);

        motionLayout = findViewById(R.id.root_view);
        scrollTextView = findViewById(R.id.adsdk_ad_vertical_name);
        avatarView = findViewById(R.id.adsdk_ad_vertical_avatar);
        bgMaskView = findViewById(R.id.kxk_sdk_horizontal_bg_mask);
        avatarView.setBorderColor(R.color.kxk_color_stroke_page_light);
    }

    public final void expand() {
        if (isExpanded) {
            return;
        }
        isExpanded = true;
        // Animates to the MotionLayout's end state; scrolling is started only when it is not
        // already running.
        motionLayout.transitionToEnd();
        if (scrollTextView != null && !scrollTextView.isRunning()) {
            scrollTextView.startScroll();
        }
    }

    public final void collapse(boolean stopScroll) {
        if (!isExpanded) {
            return;
        }
        isExpanded = false;
        // Targets the start constraint set by its id.
        motionLayout.transitionToState(R.id.start);
        if (scrollTextView != null) {
            // With stopScroll false, a running scroller is restarted rather than stopped, and an
            // idle one stays idle; the scroll listener uses this path.
            if (stopScroll) {
                scrollTextView.stopScroll();
            } else {
                if (scrollTextView.isRunning()) {
                    scrollTextView.restart();
                }
            }
        }
    }

    public final void bindAd(AdsItem adsItem) {
        // A null ad leaves the previous binding in place.
        if (adsItem == null) {
            return;
        }
        this.adItem = adsItem;

        String avatar = UgcSdkUnifyAdUtils.getAdAvatarUrl(adItem, false, "");
        loadAvatar(avatarView, avatar, 3);
        // Reset to 48dp at once, so a view left at an animated size starts from full size.
        applyAvatarSize();

        // 更新背景颜色
        if (bgMaskView != null) {
            bgMaskView.setBackgroundColor(parseBackgroundColor(adItem));
        }

        // 文字白色
        scrollTextView.setTextColor(ResourceUtils.getColor(R.color.small_video_common_color_white));

        // 设置滚动监听器
        scrollTextView.setOnScrollListener(new KxkSdkVerticalScrollTextView.ScrollListener() {
            @Override
            public void onScrollChanged(boolean to) {
                // 根据滚动结果调整头像大小
                if (to) {
                    // 直接恢复为48dp
                    applyAvatarSize();
                } else {
                    if (avatarView != null) {
                        // 使用 PathInterpolator 从36dp变为48dp
                        int from = ResourceUtils.dpToPx(36);
                        int to2 = ResourceUtils.dpToPx(48);
                        ValueAnimator anim = ValueAnimator.ofInt(from, to2);
                        // Cubic Bezier with control points (0.4, 0) and (0.6, 1): slow start,
                        // faster middle, slow end.
                        final PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0, 0.6f, 1f);
                        anim.setInterpolator(pathInterpolator);
                        anim.setDuration(800);
                        anim.addUpdateListener(animation -> onAvatarSizeChanged(animation));
                        anim.start();
                    }
                    // Runs right after the animation starts, not when it ends, so the collapse
                    // transition and the avatar growth overlap.
                    collapse(false);
                }
            }

            @Override
            public void onScrollTick() {
                // Each tick starts a new 800 ms shrink from 48dp, whatever size the avatar has at
                // that moment.
                if (avatarView != null) {
                    // 从48dp变为36dp
                    int from = ResourceUtils.dpToPx(48);
                    int to = ResourceUtils.dpToPx(36);
                    ValueAnimator anim = ValueAnimator.ofInt(from, to);
                    final PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0, 0.6f, 1f);
                    anim.setInterpolator(pathInterpolator);
                    anim.setDuration(800);
                    anim.addUpdateListener(animation -> onAvatarSizeChanged(animation));
                    anim.start();
                }
            }
        });
    }


    private static int parseBackgroundColor(AdsItem adItem) {
        // 取第三个颜色
        if (adItem != null && adItem.color != null && adItem.color.size() > 2) {
            try {
                return Color.parseColor(adItem.color.get(2));
            } catch (Throwable ignore) {
                return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
            }
        }
        return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
    }

    private void applyAvatarSize() {
        if (avatarView == null) {
            return;
        }
        int sizeDp = 48;
        // The layout params are changed in place, so requestLayout is needed before the new size
        // is measured.
        avatarView.getLayoutParams().height = ResourceUtils.dpToPx(sizeDp);
        avatarView.getLayoutParams().width = ResourceUtils.dpToPx(sizeDp);
        avatarView.requestLayout();
    }

    /**
     * 处理头像大小动画变化
     *
     * @param animation 属性动画
     */
    private void onAvatarSizeChanged(final ValueAnimator animation) {
        if (avatarView == null) {
            return;
        }
        // The animator was built with ofInt, so the value is an integer pixel size; width and
        // height are set equal to keep the avatar square.
        int animValue = (int) (animation.getAnimatedValue());
        avatarView.getLayoutParams().height = animValue;
        avatarView.getLayoutParams().width = animValue;
        avatarView.requestLayout();
    }

    private void loadAvatar(ImageView imageView, String avatarUrl, int retryTimes) {
        // Skips the load when the hosting activity is gone or the URL is empty, and then no retry
        // happens either.
        if (!AppUtil.isActivityAlive(getContext()) || TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        ImageTarget<Bitmap> requestListener = new ImageTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource == null || resource.isRecycled()) {
                    return;
                }
                if (imageView != null) {
                    imageView.setImageDrawable(new BitmapDrawable(resource));
                    // A null tag marks success; after the last failed attempt the tag holds the
                    // URL instead.
                    imageView.setTag(null);
                }
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                if (imageView == null) {
                    return;
                }
                // Traced from bindAd's 3: the first failure retries with 2, the second with 1, and
                // the third gives 0 and stops, so three requests in all.
                final int newRetryTimes = retryTimes - 1;
                if (newRetryTimes > 0 && !TextUtils.isEmpty(avatarUrl)) {
                    loadAvatar(imageView, avatarUrl, newRetryTimes);
                } else {
                    imageView.setTag(avatarUrl);
                }
            }
        };
        // Loaded as a Bitmap and centre-cropped, with the default user icon shown while it loads.
        Glide.with(getContext()).asBitmap()
                .centerCrop().placeholder(R.drawable.ugc_video_default_user_icon).load(avatarUrl).into(requestListener);

    }

    public final void bindBarrage(AdsItem adItem, String barrage, String fallBarrage) {
        // An ad already set by bindAd takes priority over the argument; this.adItem must be
        // non-null after this step, because its barrageList is read below.
        if (this.adItem == null) {
            this.adItem = adItem;
        }
        List<String> texts = new ArrayList<>();
        // The first line is the barrage, or fallBarrage when the barrage is null or empty.
        // Example: an empty barrage, no barrageList and fallBarrage "Nice,try it!" give ["Nice,try
        // it!", "Nice", "try it"].
        texts.add(TextUtils.isEmpty(barrage) ? fallBarrage : barrage);
        if (!CollectionUtils.isCollectionEmpty(this.adItem.barrageList)) {
            texts.addAll(this.adItem.barrageList);
        } else {
            List<String> shortTexts = splitBarrageText(fallBarrage);
            if (!CollectionUtils.isCollectionEmpty(shortTexts)) {
                texts.addAll(shortTexts);
            }
        }
        if (scrollTextView == null) {
            // Looked up again for a view built without initViews.
            scrollTextView = findViewById(R.id.adsdk_ad_vertical_name);
        }
        if (scrollTextView != null) {
            scrollTextView.setDataSource(texts);
        }
    }

    /**
     * 将弹幕文案按标点分割成多条
     */
    private static List<String> splitBarrageText(String barrage) {
        if (TextUtils.isEmpty(barrage)) {
            return null;
        }
        try {
            // Splits on runs of the listed full-width and ASCII punctuation. split drops trailing
            // empty strings, but a leading separator gives an empty first entry, and the result is
            // a fixed-size list.
            String[] tokens = barrage.split("[。，？！；,?!;]+");
            return Arrays.asList(tokens);
        } catch (Exception e) {
            return null;
        }
    }

}
