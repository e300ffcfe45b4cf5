/*
 * Animated stack of short text chips that scroll upward one after another, cycling through a list
 * of strings. startBarrageViewAnimation creates the first TextView and slides it in. Each chip
 * then drives its own chain through animator end callbacks: slide in, then zero, one or two upward
 * moves depending on singLines and twoLines, then slide out and removal. The next chip is
 * generated and slid in together with the current chip's first move, or with its slide-out in
 * single-line mode. mIsStart gates every step, and window visibility changes stop and restart the
 * chain.
 */
package com.quadedor.vv.ad.view.barrage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.view.BezierInterpolator;
import com.torviria.core.utils.VRoundedCornerDrawable;

import java.util.ArrayList;
import java.util.List;

public class AdSmallVideoBarrageView extends RelativeLayout {
    private static final String TAG = "AdSmallVideoBarrageView";
    private static final int TEXT_SIZE_DP = 12;
    private static final int TEXT_SIZE_DP_BIG_FONT = 20;
    private static final int TEXT_WEIGHT = 55;
    private static final int TEXT_HEIGHT = 28;
    private static final int TEXT_HEIGHT_BIG_FONT = 35;
    private static final long BARRAGE_START_DELAY = 400;
    /**
     * Static finals are set once when the class initializes, so PlatformMode is read only then:
     * mode five uses 1300 ms gaps, 300 ms moves and a 4dp gap, otherwise 2000 ms, 1000 ms and 8dp.
     */
    private static final long BARRAGE_GAP_MIN_DURATION = PlatformMode.isModeFive() ? 1300L : 2000L;
    private static final long BARRAGE_ANIM_MIN_DURATION = PlatformMode.isModeFive() ? 300L : 1000L;
    private static final float PROGRESS_1 = 1.0f;
    private static final int TEXT_GAP = PlatformMode.isModeFive() ? 4 : 8;
    private boolean twoLines;    // set animation upStream
    /**
     * When true, each chip slides out right after sliding in, and this flag outranks twoLines in
     * the slide-out offsets; with neither flag set, chips travel through three rows.
     */
    private boolean singLines;
    /**
     * Own copy of the texts, replaced only by a non-empty setBarrageItemList call and emptied by
     * clearBarrage.
     */
    private List<String> itemText = new ArrayList<>();
    /**
     * These hold the latest slide-out, second-row move, slide-in and combined set;
     * removeAnimAndItem strips their listeners and cancels them.
     */
    private ObjectAnimator mLastItemAnim;
    private ObjectAnimator mSecondItemAnim;
    private ObjectAnimator mSlideInAnim;
    private AnimatorSet mSlideInAnimSet;
    private BarrageListener mListener;
    /**
     * mTextIndex is the next text to show and wraps to 0 once it reaches mTextCount, so with three
     * texts the order is 0, 1, 2, 0.
     */
    private int mTextIndex;
    private int mTextCount;
    /**
     * Set by start and cleared by stop; each chained step checks it first, so callbacks that fire
     * after a stop do nothing.
     */
    private boolean mIsStart = false;
    protected boolean mIsThird;

    @ColorInt
    private int bgAnimColor;
    @ColorInt
    private int txtAnimColor;
    /**
     * When false, the chip gets its final text color on the first slide-in frame instead of on the
     * last.
     */
    private boolean mNeedFadeInAlp;
    private int mMaxEms;
    private Context mContext;
    private VRoundedCornerDrawable mRoundedCornerDrawable;

    public AdSmallVideoBarrageView(Context context) {
        this(context, null);
    }

    public AdSmallVideoBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSmallVideoBarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Default chip background with radius 4; setSlideInColor builds a fresh one on each
        // slide-in frame and setSlideOutColor reuses the latest.
        mRoundedCornerDrawable = DelegatingCornerProvider.getInstance().createCornerDrawable(mContext
                , 4, Color.parseColor("#80333333"));
    }

    private void generateBarrageItem() {
        // Builds one hidden chip for the next text, adds it, and prepares mSlideInAnim for it; the
        // caller starts that animation or plays it in a set.
        if (!mIsStart) {
            return;
        }
        // After clearBarrage mTextCount is 0, so the index stays 0 and the size check below leaves
        // the chip without text.
        if (mTextIndex >= mTextCount) {
            mTextIndex = 0;
        }
        int textIndex = mTextIndex;
        mTextIndex++;

        TextView view = new TextView(mContext);
        if (itemText != null && itemText.size() > textIndex) {
            view.setText(itemText.get(textIndex));
        }
        // isBigFont returns false, so this is 12 sp with a 28dp height.
        view.setTextSize(isBigFont() ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP, getTextSize());
        FontTypeFaceUtils.applyWeight(view, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setSingleLine(true);
        view.setTextColor(getResources().getColor(R.color.kxk_ad_render_small_video_card_tag));
        view.setPadding(ResourceUtils.dpToPx(12), 0, ResourceUtils.dpToPx(11), 0);
        view.setHeight(ResourceUtils.dpToPx(getTextHeight()));
        // A positive mMaxEms caps the width, but mode three then overrides it with 9.
        if (mMaxEms > 0) {
            view.setMaxEms(mMaxEms);
        }
        if (PlatformMode.isModeThree()) {
            view.setMaxEms(9);
        }
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setY(ResourceUtils.dpToPx(getTextHeight()));
        // Taps reach the listener only in mode five and when the view is not marked third.
        if (!mIsThird) {
            if (PlatformMode.isModeFive()) {
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onBarrageClick();
                    }
                });
            }
        }

        // Kept GONE until its slide-in actually starts, which covers the start delay or gap delay
        // before that.
        view.setVisibility(GONE);
        addView(view);

        initSlideIn(view);
    }

    /**
     * With defaults (28dp rows, 8dp gap) slide-out runs -8 to -44dp in single-line mode, -44 to
     * -80dp in two-line mode and -80 to -116dp otherwise, one row plus one gap further up each
     * time.
     */
    private float getSlideOutEnd(int textHeight) {
        return -(float) (singLines ? ResourceUtils.dpToPx(textHeight + TEXT_GAP * 2) :
                (twoLines ? ResourceUtils.dpToPx(textHeight * 2 + TEXT_GAP * 3) :
                        ResourceUtils.dpToPx(textHeight * 3 + TEXT_GAP * 4)));
    }

    /**
     * Each start offset is the row where that mode's chain leaves the chip before its slide-out.
     */
    private float getSlideOutStart(int textHeight) {
        return -(float) (singLines ? ResourceUtils.dpToPx(TEXT_GAP) :
                (twoLines ? ResourceUtils.dpToPx(textHeight + TEXT_GAP * 2) :
                        ResourceUtils.dpToPx(textHeight * 2 + TEXT_GAP * 3)));
    }

    private int getTextHeight() {
        return isBigFont() ? TEXT_HEIGHT_BIG_FONT : TEXT_HEIGHT;
    }

    private int getTextSize() {
        return isBigFont() ? TEXT_SIZE_DP_BIG_FONT : TEXT_SIZE_DP;
    }

    /**
     * A zero field means not yet computed, so each color is resolved once; its alpha is scaled by
     * 1.065 and truncated, so 128 becomes 136.
     */
    private void initColor() {
        if (bgAnimColor == 0) {
            int rawColor = ResourceUtils.getColor(PlatformMode.isModeFive() ? //
                    R.color.kxk_ad_render_small_video_barrage_background :
                    R.color.kxk_ad_render_bg_container_common_black_dark_color);
            bgAnimColor = ColorUtils.setAlphaComponent(rawColor, (int) (Color.alpha(rawColor) * 1.065f));
        }
        if (txtAnimColor == 0) {
            int rawColor = ResourceUtils.getColor(PlatformMode.isModeFive() ? //
                    R.color.kxk_ad_render_small_video_card_tag :
                    R.color.kxk_ad_render_tag_page_text_ad_color);
            txtAnimColor = ColorUtils.setAlphaComponent(rawColor, (int) (Color.alpha(rawColor) * 1.065f));
        }
    }

    private void initSlideIn(final TextView view) {
        if (!mIsStart) {
            return;
        }
        // The chip rises from one text height below its origin to one gap above it, 28dp to -8dp
        // with defaults.
        final float textTransBottom = ResourceUtils.dpToPx(getTextHeight());
        final float textTransCenter = -ResourceUtils.dpToPx(TEXT_GAP);
        view.setTag(-1);
        // Listeners are removed before cancel so the replaced slide-in cannot call its end
        // listener and start a second chain.
        if (mSlideInAnim != null) {
            mSlideInAnim.removeAllListeners();
            mSlideInAnim.cancel();
        }
        mSlideInAnim = ObjectAnimator.ofFloat(view, "translationY", textTransBottom, textTransCenter);
        mSlideInAnim.setDuration(BARRAGE_ANIM_MIN_DURATION);
        mSlideInAnim.setInterpolator(new BezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
        mSlideInAnim.addUpdateListener(animation -> {
            // Maps the position to progress 0 at the start and 1 at the end; halfway is 10dp with
            // defaults.
            float value = ((float) animation.getAnimatedValue() - textTransBottom) / (textTransCenter - textTransBottom);
            setSlideInColor(view, value);
        });
        mSlideInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the current slide-in continues the chain; an older one that ends after
                // being replaced is ignored.
                if (animation != mSlideInAnim) {
                    return;
                }
                if (singLines) {
                    slideOutAnim(view);
                } else {
                    transAnimRunFirst(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
    }

    private boolean isBigFont() {
        return false;
    }

    /**
     * Each tracked animator loses its listeners before cancel, but children of the cancelled set
     * can still call back; those calls stop at the mIsStart check, so both callers have it false
     * here.
     */
    private void removeAnimAndItem() {
        if (mLastItemAnim != null) {
            mLastItemAnim.removeAllListeners();
            mLastItemAnim.cancel();
            mLastItemAnim = null;
        }
        if (mSecondItemAnim != null) {
            mSecondItemAnim.removeAllListeners();
            mSecondItemAnim.cancel();
            mSecondItemAnim = null;
        }

        if (mSlideInAnimSet != null) {
            mSlideInAnimSet.removeAllListeners();
            mSlideInAnimSet.cancel();
            mSlideInAnimSet = null;
        }
        if (mSlideInAnim != null) {
            mSlideInAnim.removeAllListeners();
            mSlideInAnim.cancel();
            mSlideInAnim = null;
        }
        removeAllViews();
    }

    private void setSlideInColor(TextView view, float value) {
        mRoundedCornerDrawable = DelegatingCornerProvider.getInstance().createCornerDrawable(mContext
                , 4, Color.parseColor("#80333333"));
        // Once progress reaches 1, or when there is no fade-in, the chip gets its final text color
        // and no shader; earlier frames with fade-in only set the background.
        boolean endColor = value >= PROGRESS_1;
        if (endColor || !mNeedFadeInAlp) {
            view.getPaint().setShader(null);
            view.setTextColor(ResourceUtils.getColor(PlatformMode.isModeFive() ? //
                    R.color.kxk_ad_render_small_video_card_tag :
                    R.color.kxk_ad_render_ad_name_color));
            view.setBackground(mRoundedCornerDrawable);
        } else {
            view.setBackground(mRoundedCornerDrawable);
        }
    }

    private void setSlideOutColor(TextView view, float value) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // The chip is hidden once the slide-out reaches its end; earlier frames only reset its
        // background.
        if (value >= PROGRESS_1) {
            view.getPaint().setShader(null);
            view.setVisibility(GONE);
        } else {
            view.setBackground(mRoundedCornerDrawable);
        }
    }

    private void slideOutAnim(final TextView view) {
        if (!mIsStart) {
            return;
        }
        // In stacked modes a previous slide-out that is still running is cancelled, and its end
        // listener then removes that chip.
        if (mLastItemAnim != null && !singLines) {
            mLastItemAnim.cancel();
        }
        final int textHeight = getTextHeight();
        final float textTransTop = getSlideOutStart(textHeight);
        final float textTransBottom = getSlideOutEnd(textHeight);
        // hide last top item
        mLastItemAnim = ObjectAnimator.ofFloat(view, "translationY", textTransTop, textTransBottom);
        mLastItemAnim.addUpdateListener(animation -> {
            float value = ((float) animation.getAnimatedValue() - textTransTop) / (textTransBottom - textTransTop);
            setSlideOutColor(view, value);
        });

        // In single-line mode the next chip is built here, and its slide-in runs together with
        // this slide-out after the gap delay; the set's duration and interpolator apply to both.
        if (singLines) {
            generateBarrageItem();
            if (mSlideInAnimSet != null) {
                mSlideInAnimSet.cancel();
            }
            mSlideInAnimSet = new AnimatorSet();
            mSlideInAnimSet.playTogether(mSlideInAnim, mLastItemAnim);
            mSlideInAnimSet.setStartDelay(BARRAGE_GAP_MIN_DURATION);
            mSlideInAnimSet.setInterpolator(new BezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
            mSlideInAnimSet.setDuration(BARRAGE_ANIM_MIN_DURATION);
            mSlideInAnimSet.start();
        } else {
            // Stacked modes only slide this chip out here, because the next chip was already
            // started by transAnimRunFirst.
            mLastItemAnim.setInterpolator(new BezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
            mLastItemAnim.setDuration(BARRAGE_ANIM_MIN_DURATION);
            mLastItemAnim.setStartDelay(BARRAGE_GAP_MIN_DURATION);
            mLastItemAnim.start();
        }

        // Added after start but still inside the start delay, so it sees the end and removes the
        // chip from the layout.
        mLastItemAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 两行滚动上去，并行启动新文案
     */
    private void transAnimRunFirst(final TextView view) {
        // Runs in stacked modes when a chip finishes sliding in: it rises one row (-8 to -44dp
        // with defaults) while the next chip slides into the bottom row, both after the gap delay.
        if (!mIsStart) {
            return;
        }
        final int textHeight = getTextHeight();
        Animator firstItemAnim = ObjectAnimator.ofFloat(view, "translationY",
                -(float) ResourceUtils.dpToPx(TEXT_GAP),
                -(float) ResourceUtils.dpToPx(textHeight + TEXT_GAP * 2));

        firstItemAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Two-line mode slides the chip out from this row, while three-line mode moves it
                // up once more.
                if (twoLines) {
                    slideOutAnim(view);
                } else {
                    transAnimRunSecond(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // generateBarrageItem replaces mSlideInAnim, so the set below plays the new chip's
        // slide-in, not this chip's.
        generateBarrageItem();
        if (mSlideInAnimSet != null) {
            mSlideInAnimSet.cancel();
        }
        mSlideInAnimSet = new AnimatorSet();
        mSlideInAnimSet.playTogether(mSlideInAnim, firstItemAnim);
        mSlideInAnimSet.setStartDelay(BARRAGE_GAP_MIN_DURATION);
        mSlideInAnimSet.setInterpolator(new BezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
        mSlideInAnimSet.setDuration(BARRAGE_ANIM_MIN_DURATION);
        mSlideInAnimSet.start();
    }

    private void transAnimRunSecond(final TextView view) {
        if (!mIsStart) {
            return;
        }
        final int textHeight = getTextHeight();
        // Moves the chip from the second row to the third, -44 to -80dp with defaults, and its end
        // listener then slides the chip out.
        if (mSecondItemAnim != null) {
            mSecondItemAnim.cancel();
        }
        mSecondItemAnim = ObjectAnimator.ofFloat(view, "translationY",
                -ResourceUtils.dpToPx(textHeight + TEXT_GAP * 2),
                -ResourceUtils.dpToPx(textHeight * 2 + TEXT_GAP * 3)).setDuration(BARRAGE_ANIM_MIN_DURATION);
        mSecondItemAnim.setStartDelay(BARRAGE_GAP_MIN_DURATION);
        mSecondItemAnim.setInterpolator(new BezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
        mSecondItemAnim.start();
        mSecondItemAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutAnim(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void addListener(BarrageListener listener) {
        mListener = listener;
    }

    /**
     * Afterwards startBarrageViewAnimation returns at once until a new list is set.
     */
    public void clearBarrage() {
        stopBarrageViewAnimation();
        itemText.clear();
        mTextIndex = 0;
        mTextCount = 0;
    }

    public boolean hasBarrageList() {
        return itemText != null && itemText.size() > 0;
    }

    public boolean isBarrageStart() {
        return mIsStart;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE and VISIBLE are handled; INVISIBLE leaves any running chain as it is.
        if (visibility == GONE) {
            stopBarrageViewAnimation();
        }
        if (visibility == VISIBLE) {
            requestLayout();
            startBarrageViewAnimation();
        }
    }

    public void setBarrageItemList(List<String> content) {
        // A null or empty list is ignored and the old texts stay; mTextIndex is not reset, but a
        // shorter list wraps back to 0 on the next chip.
        if (content != null && content.size() > 0) {
            itemText.clear();
            itemText.addAll(content);
            mTextCount = content.size();
        }
    }

    public void setIsThird(boolean isThird) {
        mIsThird = isThird;
    }

    public void setMaxEms(int maxEms) {
        mMaxEms = maxEms;
    }

    public void setNeedFadeInAlp(boolean needFadeIn) {
        mNeedFadeInAlp = needFadeIn;
    }

    public void setUp2SingLines(boolean singLines) {
        this.singLines = singLines;
    }

    public void setUp2TwoLines(boolean twoLines) {
        this.twoLines = twoLines;
    }

    public void startBarrageViewAnimation() {
        // Returns without doing anything while already running or when there are no texts.
        if (mIsStart || itemText.size() == 0) return;
        initColor();

        // mIsStart is still false here, so callbacks fired by these cancels return early; it is
        // set only afterwards.
        removeAnimAndItem();
        VideoLog.debug(TAG, "startBarrageViewAnimation");
        mIsStart = true;
        generateBarrageItem();

        // Only the first chip gets the 400 ms start delay; later slide-ins run inside sets with
        // the gap delay.
        if (mSlideInAnim != null) {
            mSlideInAnim.setStartDelay(BARRAGE_START_DELAY);
            mSlideInAnim.start();
        }
    }

    public void stopBarrageViewAnimation() {
        VideoLog.debug(TAG, "stopBarrageViewAnimation");
        // Cleared before removeAnimAndItem so every step triggered by the cancels stops at its
        // mIsStart check.
        mIsStart = false;
        removeAnimAndItem();
    }

    public interface BarrageListener {
        void onBarrageClick();
    }

}
