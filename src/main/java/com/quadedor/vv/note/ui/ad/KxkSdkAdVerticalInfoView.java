/*
 * Ad info view that inflates a MotionLayout holding a scrolling name text, a circular avatar and a
 * background mask. AdVerticalInfoScrollListener drives it from the scroller: animateAvatarSize on
 * start, then resetAvatarSize on a reset, or animateAvatarSize with restoreInitialState when a
 * cycle ends. restoreInitialState also rewinds the scroller through its package-visible fields and
 * handler. Static helpers split text into sentence lists and pick a mask color from an ad item,
 * and loadAvatar fetches the avatar with retries.
 */
package com.quadedor.vv.note.ui.ad;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.export.R;

import java.util.Arrays;
import java.util.List;

import target.ImageTarget;
import util.AppUtil;

public class KxkSdkAdVerticalInfoView extends RelativeLayout {
    AdsItem adItem;
    /**
     * restoreInitialState acts only while this is true and clears it; within this class it is
     * never set to true.
     */
    boolean transitioning = false;
    MotionLayout rootLayout;
    KxkSdkVerticalScrollTextView nameView;
    CircleImageView avatarView;
    View maskView;

    public KxkSdkAdVerticalInfoView(Context context) {
        super(context);
    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        inflate(context, R.layout.kxk_sdk_adsdk_ad_note_vertical_info_layout, this);
        rootLayout = findViewById(R.id.root_view);
        nameView = (KxkSdkVerticalScrollTextView) findViewById(R.id.adsdk_ad_vertical_name);
        avatarView = (CircleImageView) findViewById(R.id.adsdk_ad_vertical_avatar);
        maskView = findViewById(R.id.kxk_sdk_horizontal_bg_mask);

        avatarView.setBorderColor(R.color.kxk_color_stroke_page_light);

    }

    public KxkSdkAdVerticalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public final void restoreInitialState() {
        // The flag is cleared before any work, so a second call returns at once until the flag is
        // set again.
        if (!transitioning) {
            return;
        }
        transitioning = false;
        rootLayout.transitionToState(R.id.start);
        if (nameView == null) {
            return;
        }

        if (nameView.isRunning()) {
            // 当前正在运行时
            KxkSdkVerticalScrollTextView scrollTextView = nameView;
            if (scrollTextView.isRunning()) {
                if (scrollTextView.words != null && scrollTextView.words.size() != 0) {
                    // The index always ends at 0: the list is non-empty here, so size - 1 < 0 is
                    // false and 0 is kept. For example, size 3 gives 2 < 0, which is false, so the
                    // index stays 0.
                    scrollTextView.currentIndex = 0;
                    scrollTextView.currentIndex = scrollTextView.words.size() - 1 < 0
                        ? scrollTextView.words.size() - 1 : scrollTextView.currentIndex;
                    //设置原文
                    String lastMsg = scrollTextView.words.get(scrollTextView.currentIndex);
                    if (lastMsg != null) {
                        scrollTextView.secondTextView.setText(lastMsg);
                    }
                }

                // Posts an immediate message 1, a plain step that skips onScrollStart. The handler
                // then animates from index 0 onward, provided the scroller is still running when
                // the message arrives.
                if (scrollTextView.scrollHandler != null) {
                    KxkSdkVerticalScrollTextView.sendStepNow(scrollTextView.scrollHandler);
                }
            }
        }
    }

    /**
     * Runs on every animator frame and writes the animated pixel value to both width and height,
     * so the avatar stays square; requestLayout makes the new size take effect.
     */
    private void applyAvatarSize(ValueAnimator anim) {
        if (avatarView == null) {
            return;
        }
        int value = (int) anim.getAnimatedValue();
        avatarView.getLayoutParams().height = value;
        avatarView.getLayoutParams().width = value;
        avatarView.requestLayout();
    }

    // 头像在 36dp 和 48dp 之间缩放的动画
    static void animateAvatarSize(KxkSdkAdVerticalInfoView view, boolean expand) {
        // expand=true animates 36dp to 48dp and false animates 48dp to 36dp, each over 800 ms with
        // the same ease curve the scroll text uses. Nothing happens when the avatar was never
        // inflated.
        if (view.avatarView != null) {
            ValueAnimator animator = ValueAnimator.ofInt(
                ResourceUtils.dpToPx(expand ? 36.0F : 48.0F), ResourceUtils.dpToPx(!expand ? 36.0F : 48.0F));
            animator.setInterpolator(new PathInterpolator(0.40f, 0f, 0.60f, 1f));
            animator.setDuration(800);
            animator.addUpdateListener(anim -> view.applyAvatarSize(anim));
            animator.start();
        }
    }

    /**
     * Snaps to 48dp with no animation, the same size the expand animation ends at.
     */
    final void resetAvatarSize() {
        if (avatarView != null) {
            avatarView.getLayoutParams().height = ResourceUtils.dpToPx(48.0F);
            avatarView.getLayoutParams().width = ResourceUtils.dpToPx(48.0F);
            avatarView.requestLayout();
        }
    }


    /**
     * Loads url as a center-cropped bitmap through Glide, but only while the host activity is
     * alive and url is non-empty. A failure retries with retry - 1 while that stays above 0, so
     * retry = 3 makes at most three attempts and retry = 1 makes one. After the last failure the
     * url is stored as the view's tag.
     */
    final void loadAvatar(final ImageView view, final String url, final int retry) {
        if (AppUtil.isActivityAlive(getContext()) && !TextUtils.isEmpty(url)) {
            Glide
                .with(getContext())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ugc_video_default_user_icon)
                .load(url)
                .into(new ImageTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap decodedBitmap = (Bitmap) resource;
                        if (decodedBitmap != null && !decodedBitmap.isRecycled() && view != null) {
                            view.setImageDrawable(new BitmapDrawable(decodedBitmap));
                            // A cleared tag marks a successful load; a non-null tag holds the url
                            // whose loading failed.
                            view.setTag(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (view == null) {
                            return;
                        }
                        if (retry - 1 > 0 && !TextUtils.isEmpty(url)) {
                            loadAvatar(view, url, retry - 1);
                        } else {
                            view.setTag(url);
                        }
                    }
                });
        }
    }

    static List<String> splitSentences(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Splits at runs of Chinese or ASCII sentence punctuation, so "a，b！！c。" gives [a, b,
            // c]. String.split drops trailing empty pieces but keeps a leading one, so ",a" gives
            // ["", "a"]. The result is a fixed-size list backed by the array.
            String[] words = content.split("[。，？！；,?!;]+");
            return Arrays.asList(words);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the third entry of adsItem.color as a color string, and only when the list has more
     * than two entries. A null item, a short list or any parse failure falls back to the common
     * dark mask color.
     */
    public static int getMaskColor(AdsItem adsItem) {
        if (adsItem != null && adsItem.color != null && adsItem.color.size() > 2) {
            try {
                return Color.parseColor(adsItem.color.get(2));
            } catch (Throwable e) {
                return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
            }
        }
        return ResourceUtils.getColor(R.color.kxk_color_mask_common_dark);
    }

}
