/*
 * Hosts one seekbar inside a RelativeLayout and forwards progress, range, thumb, tick, toast and
 * styling calls to it. The seekbar is either a custom VBaseSeekbar built by SeekbarViewFactory or
 * a platform SeekBar, and it may have a start view and an end view on either side. The constructor
 * reads dimension defaults and styled attributes, then initOnceBase or initProgressBar builds the
 * child. addSeekbarView attaches the side views first, so their ids can anchor the seekbar's
 * END_OF and START_OF rules. initProgressBar clears mBaseSeekbar and mSeekbar and assigns at most
 * one of them, and isCustomSeekbar gates the features that exist only on the custom bar. Some
 * calls reach the platform SeekBar through reflection, and lookup or invocation failures there are
 * swallowed.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.List;

abstract class VSeekbarBaseCompat extends RelativeLayout implements SeekbarRangeApi {

    private static final String TAG = "VSeekbarBaseCompat";
    protected Context mContext;
    /**
     * Set by initAttributes with a default of true, then overwritten by each initProgressBar call
     * with the value of its argument.
     */
    protected boolean isCompatible = false;
    /**
     * Starts from the overseas build flag and is passed to the factory as its new-style flag;
     * nothing in this class changes it afterwards.
     */
    protected boolean isNewStyle = SeekbarDrawableUtils.overSeas;
    /**
     * Remembered so that setThumb can apply the same style again after the thumb is replaced.
     */
    protected boolean vigourStyle = false;
    protected boolean isProgressInThumbCenter = true;
    protected boolean isAllowStretch = true;
    protected boolean isShowEffectColor = true;
    protected boolean isShowThumbMaterial = false;
    /**
     * Read once in initParams; setVigourStyle compares it with 13 before trying the reflective
     * call on a platform SeekBar.
     */
    protected float mCurrentRomVersion;
    protected SeekbarViewFactory vSeekbarFactory;
    /**
     * The custom bar; while it is non-null, mSeekbar is null and most calls are routed here.
     */
    protected VBaseSeekbar mBaseSeekbar;
    /**
     * The platform SeekBar, used only when initProgressBar took the compatible branch; it is null
     * whenever mBaseSeekbar is set.
     */
    protected SeekBar mSeekbar;
    /**
     * Kept from the last initProgressBar call so that changeStretchStartEndView can add the
     * seekbar again with the same height.
     */
    private int seekbarHeight;
    /**
     * Each side view is either passed in by the caller, created from an attribute drawable, or
     * left null when neither source exists.
     */
    private View mStartStretchView;
    private View mEndStretchView;
    /**
     * Set by the first initOnceBase call so that later calls return without rebuilding.
     */
    private boolean isInited = false;
    private boolean isAdapterFontSize = false;
    /**
     * Font size level limit passed to VViewUtils.viewAutoSize; it is -1 when the attribute is
     * absent.
     */
    private int limitFontSize = -1;
    /**
     * Sizes and margins of the side views. They are seeded from attributes, then replaced by any
     * RelativeLayout params a supplied view already carries, so later rebuilds reuse those values.
     */
    private int startViewWith;
    private int startViewHeight;
    private int endViewWidth;
    private int endViewHeight;
    private int startViewMarginStart;
    private int startViewMarginEnd;
    private int endViewMarginStart;
    private int endViewMarginEnd;
    private Drawable startViewDrawable;
    private Drawable endViewDrawable;
    /**
     * Pixel defaults read from dimension resources in the constructor; initAttributes falls back
     * to them, so they must be assigned before it runs.
     */
    private final int START_AND_END_MARGIN;
    private final int START_END_VIEW_WITH;
    private final int STRETCH_VIEW_MARGIN_SEEKBAR;


    public VSeekbarBaseCompat(Context context) {
        this(context, null);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        START_AND_END_MARGIN = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_stretch_view_margin_start_end);
        START_END_VIEW_WITH = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_start_end_icon_view_width);
        STRETCH_VIEW_MARGIN_SEEKBAR = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_stretch_view_margin_seekbar);
        // initParams sets mContext and the factory that later builds use, and initAttributes needs
        // the three constants above for its defaults, so this order of steps matters.
        initParams(context);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        // Clipping is changed in a posted task, because the parent is not yet known at this point.
        setSeekbarClip();
    }

    /**
     * Builds without caller-supplied side views, so only attribute drawables can provide them.
     */
    protected void initProgressBar(boolean isCompatible, int mWidth, int seekbarHeight, boolean isStyled) {
        initProgressBar(isCompatible, mWidth, seekbarHeight, isStyled, null, null);
    }

    /**
     * 按海外版与兼容模式创建对应的 seekbar，并与两端伸缩视图一起加入布局
     */
    protected void initProgressBar(boolean isCompatible, int mWidth, int seekbarHeight, boolean isStyled, View startView,
                                   View endView) {
        this.isCompatible = isCompatible;
        this.seekbarHeight = seekbarHeight;
        // Removing every child and clearing both references lets this method run again as a full
        // rebuild; the previous seekbar and side views leave the layout.
        removeAllViews();
        mBaseSeekbar = null;
        mSeekbar = null;
        // Views passed by the caller take priority; ensureStretchViews fills only a side that is
        // still null, using that side's attribute drawable.
        this.mStartStretchView = startView;
        this.mEndStretchView = endView;
        ensureStretchViews();
        try {
            // Overseas builds always use the custom bar. Compatible mode picks the styled factory
            // method, and otherwise the new-style one is used. There is no null check on this
            // path; an exception thrown here is caught below and logged.
            if (SeekbarDrawableUtils.overSeas) {
                if (isCompatible) {
                    mBaseSeekbar = vSeekbarFactory.createStyledSeekbar(mContext, isStyled, isNewStyle);
                } else {
                    mBaseSeekbar = vSeekbarFactory.createNewStyleSeekbar(mContext, isStyled, isNewStyle);
                }
                mBaseSeekbar.setAllowStretch(isAllowStretch);
                mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                // When either side view exists, width -1 (MATCH_PARENT) lets the START_OF and
                // END_OF rules fit the bar into the gap between the views; otherwise the caller's
                // width is used.
                if (mStartStretchView != null || mEndStretchView != null) {
                    addSeekbarView(mBaseSeekbar, -1, this.seekbarHeight);
                } else {
                    addSeekbarView(mBaseSeekbar, mWidth, this.seekbarHeight);
                }
            } else {
                // Domestic builds use the custom bar unless compatible mode is on and
                // isRom14DomesticOrAbove returns false; only that combination reaches the platform
                // SeekBar branch.
                if (!(isCompatible && !SeekbarDrawableUtils.isRom14DomesticOrAbove(mContext))) {
                    if (isStyled) {
                        mBaseSeekbar = vSeekbarFactory.createStyledSeekbar(mContext, true, isNewStyle);
                    } else {
                        mBaseSeekbar = vSeekbarFactory.createSeekbar(mContext, false);
                    }
                    // A null from the factory leaves the layout empty, because removeAllViews has
                    // already run, and also skips the night-mode step below.
                    if (mBaseSeekbar == null) {
                        return;
                    }
                    mBaseSeekbar.setAllowStretch(isAllowStretch);
                    mBaseSeekbar.setProgressInThumbCenter(isProgressInThumbCenter);
                    if (mStartStretchView != null || mEndStretchView != null) {
                        addSeekbarView(mBaseSeekbar, -1, this.seekbarHeight);
                    } else {
                        addSeekbarView(mBaseSeekbar, mWidth, this.seekbarHeight);
                    }
                } else {
                    if (isStyled) {
                        mSeekbar = vSeekbarFactory.createBasicSeekBar(mContext);
                    } else {
                        // Looks up a style by name in another package. An id of 0 means the style
                        // was not found, so the library's own SeekBar style is used instead.
                        int resId = VResUtils.getIdentifier(mContext, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                        if (resId == 0) {
                            resId = R.style.Widget_TorviRia_SeekBar;
                        }
                        mSeekbar = new SeekBar(mContext, null, 0, resId);
                    }
                    if (mSeekbar == null) {
                        return;
                    }
                    if (mStartStretchView != null || mEndStretchView != null) {
                        addSeekbarView(mSeekbar, -1, this.seekbarHeight);
                    } else {
                        addSeekbarView(mSeekbar, mWidth, this.seekbarHeight);
                    }
                }
            }
        } catch (Exception e) {
            // Fields assigned before the exception keep their values, so mBaseSeekbar may be set
            // even though it was never added to the layout.
            VLogUtils.e(TAG, "vprogressSeekbar init error:" + e.getMessage());
        }
        if (mBaseSeekbar != null) {
            // Runs after the try block and only for the custom bar, so it is applied even when
            // adding the bar to the layout threw.
            VReflectionUtils.setNightMode(mBaseSeekbar, 0);
        }
    }

    /**
     * Adds the current side views again; addSeekbarView calls this on every build.
     */
    private void attachStretchViews() {
        addStretchViews(mStartStretchView, mEndStretchView);
    }

    /**
     * Each non-null view is first resized for font size if that is enabled, and given an id if it
     * has none so the seekbar rules can point to it. It is then taken out of its previous parent,
     * because a view can have only one parent. Finally it is added aligned to the parent's start
     * or end, centred vertically, and handed to the custom bar.
     */
    private void addStretchViews(View startView, View endView) {
        adjustStretchViewSize(startView, endView);
        RelativeLayout.LayoutParams layoutParams = null;
        if (startView != null) {
            if (startView.getId() == NO_ID) {
                startView.setId(generateViewId());
            }
            // The view's own params object is reused and changed in place, and its width, height
            // and margins become the stored values for later rebuilds.
            layoutParams = getStretchLayoutParams(startView);
            if (layoutParams != null) {
                startViewWith = layoutParams.width;
                startViewHeight = layoutParams.height;
                startViewMarginStart = layoutParams.getMarginStart();
                startViewMarginEnd = layoutParams.getMarginEnd();
            } else {
                // With no usable params, the stored size is used; marginStart is set just below on
                // both branches.
                layoutParams = new LayoutParams(startViewWith, startViewHeight);
                layoutParams.setMarginEnd(startViewMarginEnd);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Always applied, so for a view that already had params this only writes back its own
            // marginStart.
            layoutParams.setMarginStart(startViewMarginStart);
            ViewParent parent = startView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(startView);
            }
            addView(startView, layoutParams);
            mStartStretchView = startView;
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setStartStretchView(startView);
            }
        }
        if (endView != null) {
            if (endView.getId() == NO_ID) {
                endView.setId(generateViewId());
            }
            // Mirrors the start side, but aligned to the parent's end, with marginEnd written on
            // both branches.
            layoutParams = getStretchLayoutParams(endView);
            if (layoutParams != null) {
                endViewWidth = layoutParams.width;
                endViewHeight = layoutParams.height;
                endViewMarginStart = layoutParams.getMarginStart();
                endViewMarginEnd = layoutParams.getMarginEnd();
            } else {
                layoutParams = new LayoutParams(endViewWidth, endViewHeight);
                layoutParams.setMarginStart(endViewMarginStart);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMarginEnd(endViewMarginEnd);
            ViewParent parent = endView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(endView);
            }
            addView(endView, layoutParams);
            mEndStretchView = endView;
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setEndStretchView(endView);
            }
        }
    }

    /**
     * The side views are attached before the seekbar's params are built, so their ids exist for
     * the END_OF and START_OF rules. The effect colour and thumb material flags are applied here
     * because the custom bar exists only from this point.
     */
    private void addSeekbarView(View progressBar, int mWidth, int seekbarHeight) {
        if (progressBar == null) {
            return;
        }
        attachStretchViews();
        setShowEffectColor(isShowEffectColor);
        setShowThumbMaterial(isShowThumbMaterial);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, seekbarHeight);
        // Both blocks add the same rules, so a view of neither type would get only vertical
        // centring.
        if (progressBar instanceof VBaseSeekbar) {
            if (mStartStretchView != null) {
                layoutParams.addRule(RelativeLayout.END_OF, mStartStretchView.getId());
            }
            if (mEndStretchView != null) {
                layoutParams.addRule(RelativeLayout.START_OF, mEndStretchView.getId());
            }
        }
        if (progressBar instanceof SeekBar) {
            if (mStartStretchView != null) {
                layoutParams.addRule(RelativeLayout.END_OF, mStartStretchView.getId());
            }
            if (mEndStretchView != null) {
                layoutParams.addRule(RelativeLayout.START_OF, mEndStretchView.getId());
            }
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(progressBar, layoutParams);
    }

    private View createStartStretchView() {
        return createImageView(startViewDrawable);
    }

    private View createEndStretchView() {
        return createImageView(endViewDrawable);
    }

    /**
     * Returns null when no drawable was given in the attributes, which leaves that side without a
     * view.
     */
    private View createImageView(Drawable imageDrawable) {
        if (imageDrawable == null || mContext == null) {
            return null;
        }
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(imageDrawable);
        return imageView;
    }

    /**
     * Only RelativeLayout params count; params of any other class are treated as absent, so the
     * stored sizes are used.
     */
    private LayoutParams getStretchLayoutParams(View view) {
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) view.getLayoutParams();
        }
        return null;
    }

    /**
     * Does nothing unless isAdapterFontSize is set. A positive width or height already on the view
     * wins over the stored size, while MATCH_PARENT, WRAP_CONTENT or 0 fall back to it. For
     * example, params of 48 by WRAP_CONTENT with a stored 60 by 60 lead to viewAutoSize(view, 48,
     * 60, limitFontSize).
     */
    private void adjustStretchViewSize(View startView, View endView) {
        if (!isAdapterFontSize) {
            return;
        }
        if (startView != null) {
            RelativeLayout.LayoutParams layoutParams = getStretchLayoutParams(startView);
            int startW = startViewWith;
            int startH = startViewHeight;
            // Giving the view params here means addStretchViews finds them next and records them
            // as the stored values.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(startViewWith, startViewHeight);
                layoutParams.setMarginStart(startViewMarginStart);
                layoutParams.setMarginEnd(startViewMarginEnd);
                startView.setLayoutParams(layoutParams);
            } else {
                if (layoutParams.width > 0) {
                    startW = layoutParams.width;
                }
                if (layoutParams.height > 0) {
                    startH = layoutParams.height;
                }
            }
            VViewUtils.viewAutoSize(startView, startW, startH, limitFontSize);
        }
        if (endView != null) {
            RelativeLayout.LayoutParams layoutParams = getStretchLayoutParams(endView);
            int endW = endViewWidth;
            int endH = endViewHeight;
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(endViewWidth, endViewHeight);
                layoutParams.setMarginStart(endViewMarginStart);
                layoutParams.setMarginEnd(endViewMarginEnd);
                endView.setLayoutParams(layoutParams);
            } else {
                if (layoutParams.width > 0) {
                    endW = layoutParams.width;
                }
                if (layoutParams.height > 0) {
                    endH = layoutParams.height;
                }
            }
            VViewUtils.viewAutoSize(endView, endW, endH, limitFontSize);
        }
    }

    /**
     * Defaults: compatible mode, thumb-centred progress, stretch and effect colour are on, while
     * font adaptation and thumb material are off. Side view sizes fall back to
     * START_END_VIEW_WITH. Outer margins fall back to START_AND_END_MARGIN, and margins facing the
     * seekbar fall back to STRETCH_VIEW_MARGIN_SEEKBAR.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyleAttr, defStyleRes);
        isCompatible = mTypedArray.getBoolean(R.styleable.SeekBar_isCompatible, true);
        isProgressInThumbCenter = mTypedArray.getBoolean(R.styleable.SeekBar_isProgressInThumbCenter, true);
        isAdapterFontSize = mTypedArray.getBoolean(R.styleable.SeekBar_isAdapterFontSize, false);
        limitFontSize = mTypedArray.getInt(R.styleable.SeekBar_limitFontSizeLevel, -1);
        isAllowStretch = mTypedArray.getBoolean(R.styleable.SeekBar_isAllowStretch, true);
        isShowEffectColor = mTypedArray.getBoolean(R.styleable.SeekBar_isShowEffectColor, true);
        isShowThumbMaterial = mTypedArray.getBoolean(R.styleable.SeekBar_isShowThumbMaterial, false);
        startViewWith = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_startViewWidth, START_END_VIEW_WITH);
        startViewHeight = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_startViewHeight, START_END_VIEW_WITH);
        startViewMarginStart = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_startViewMarginStart,
                START_AND_END_MARGIN);
        startViewMarginEnd = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_startViewMarginEnd,
                STRETCH_VIEW_MARGIN_SEEKBAR);
        startViewDrawable = mTypedArray.getDrawable(R.styleable.SeekBar_startViewDrawable);
        endViewWidth = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_endViewWidth, START_END_VIEW_WITH);
        endViewHeight = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_endViewHeight, START_END_VIEW_WITH);
        endViewMarginEnd = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_endViewMarginEnd, START_AND_END_MARGIN);
        endViewMarginStart = mTypedArray.getDimensionPixelSize(R.styleable.SeekBar_endViewMarginStart,
                STRETCH_VIEW_MARGIN_SEEKBAR);
        endViewDrawable = mTypedArray.getDrawable(R.styleable.SeekBar_endViewDrawable);
        // The TypedArray must not be read after recycle, so all values are copied into fields
        // first.
        mTypedArray.recycle();
    }

    /**
     * Each instance gets its own factory, and the ROM version is read once here rather than on
     * every call.
     */
    protected void initParams(Context context) {
        mContext = context;
        mCurrentRomVersion = VRomVersionUtils.getCurrentRomVersion();
        vSeekbarFactory = new SeekbarViewFactory();
    }

    /**
     * Replaces one or both side views at runtime. Each new view is taken out of its parent and the
     * old one is removed before addStretchViews adds the new view. The seekbar is then removed and
     * added back with width -1, so its rules point to the new ids. Passing null for one side keeps
     * that side's current view.
     */
    public void changeStretchStartEndView(View startView, View endView) {
        if (startView == null && endView == null) {
            return;
        }
        if (startView != null) {
            if (startView.getParent() instanceof ViewGroup) {
                ((ViewGroup) startView.getParent()).removeView(startView);
            }
            removeView(mStartStretchView);
            addStretchViews(startView, null);
        }
        if (endView != null) {
            if (endView.getParent() instanceof ViewGroup) {
                ((ViewGroup) endView.getParent()).removeView(endView);
            }
            removeView(mEndStretchView);
            addStretchViews(null, endView);
        }
        // addSeekbarView also attaches both side views again through attachStretchViews; this
        // works because addStretchViews removes a view from this layout before adding it.
        if (mBaseSeekbar != null) {
            removeView(mBaseSeekbar);
            addSeekbarView(mBaseSeekbar, -1, seekbarHeight);
        }
        if (mSeekbar != null) {
            removeView(mSeekbar);
            addSeekbarView(mSeekbar, -1, seekbarHeight);
        }
    }

    /**
     * Builds with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). isInited is set after
     * initProgressBar returns, whatever child it produced, so later calls never rebuild.
     */
    protected void initOnceBase(boolean compatible, boolean isStyled) {
        VLogUtils.d(TAG, " initOnce compatible:" + compatible + " isInited:" + isInited);
        if (isInited) {
            return;
        }
        initProgressBar(compatible, -1, -2, isStyled);
        isInited = true;
    }

    /**
     * The custom path calls setProgressInternalThroughMode with all three flags false. The
     * platform path logs and returns when there is no seekbar.
     */
    public void setProgress(int progress) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, false,
                    false);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setProgress(progress);
        }
    }

    /**
     * Unlike setProgress(int), this does nothing and logs no error when neither seekbar exists.
     */
    public void setProgress(int progress, boolean animate) {
        VLogUtils.d(TAG, " setProgress:" + progress);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressInternalThroughMode(progress, false, animate,
                    false);
        } else if (mSeekbar != null) {
            mSeekbar.setProgress(progress, animate);
        }
    }

    /**
     * Values from the custom bar are reported relative to its setMinValue field; for example, an
     * internal min of 10 with setMinValue 10 reports 0. With no seekbar at all, the
     * SeekbarRangeApi default is returned.
     */
    @Override
    public int getMin() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getMin() - mBaseSeekbar.setMinValue;
        }
        if (mSeekbar != null) {
            return mSeekbar.getMin();
        }
        return SeekbarRangeApi.super.getMin();
    }

    @Override
    public void setMin(int minValue) {
        // The interface default runs first, and then the value goes to whichever seekbar exists.
        SeekbarRangeApi.super.setMin(minValue);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMin(minValue);
        }
        if (mSeekbar != null) {
            mSeekbar.setMin(minValue);
        }
    }


    @Override
    public int getMax() {
        // The same offset applies here: an internal max of 110 with setMinValue 10 reports 100.
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getMax() - mBaseSeekbar.setMinValue;
        }
        if (mSeekbar != null) {
            return mSeekbar.getMax();
        }
        return SeekbarRangeApi.super.getMax();
    }

    @Override
    public void setMax(int maxValue) {
        SeekbarRangeApi.super.setMax(maxValue);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMax(maxValue);
        }
        if (mSeekbar != null) {
            mSeekbar.setMax(maxValue);
        }
    }

    /**
     * Only the custom bar is updated, and the order depends on min. When min is below 100, min is
     * set before max. When min is 100 or more, max is set first, so (150, 300) applies max 300
     * before min 150.
     */
    public void setMinMax(int min, int max) {
        if (mBaseSeekbar != null) {
            if (min < 100) {
                mBaseSeekbar.setMin(min);
                mBaseSeekbar.setMax(max);
            } else {
                mBaseSeekbar.setMax(max);
                mBaseSeekbar.setMin(min);
            }
        }
    }

    /**
     * Returns early when there is no custom bar. Otherwise progressValue is clamped to the range
     * first: (0, 100, 150) sets 100, and (20, 100, 5) sets 20.
     */
    public void setMinMax(int min, int max, int progressValue) {
        if (mBaseSeekbar == null) {
            return;
        }
        setMinMax(min, max);
        int progress = progressValue;
        if (progressValue < min) {
            progress = min;
        } else if (progressValue > max) {
            progress = max;
        }
        setProgress(progress);
    }

    /**
     * Subtracts setMinValue in the same way as getMin; an internal progress of 35 with setMinValue
     * 10 returns 25. Returns 0 and logs when there is no seekbar.
     */
    public int getProgress() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getProgress() - mBaseSeekbar.setMinValue;
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return 0;
            }
            return mSeekbar.getProgress();
        }
    }

    public void enableHighlightProgress(boolean highlight) {
        // Like the other setters gated only by isCustomSeekbar, this has no effect when the layout
        // holds a platform SeekBar.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setEnableHighlightProgress(highlight);
        }
    }

    public void enableFollowSystemColor(boolean enabled) {
        setFollowSystemColor(enabled);
    }

    /**
     * Colour resource ids are resolved through VResUtils before being passed on;
     * setProgressColorInt takes colour values directly.
     */
    public void setProgressColor(int normalColorId, int standingColorId, int disableColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressColor(VResUtils.getColor(mContext, normalColorId), VResUtils.getColor(mContext, standingColorId), VResUtils.getColor(mContext, disableColorId));
        }
    }

    public void setProgressColorInt(int normalColor, int standingColor, int disableColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setProgressColor(normalColor, standingColor, disableColor);
        }
    }

    /**
     * Applied to whichever seekbar exists; with none, nothing happens.
     */
    public void setProgressDrawable(Drawable drawable) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setProgressDrawable(drawable);
        }
        if (mSeekbar != null) {
            mSeekbar.setProgressDrawable(drawable);
        }
    }

    public void setMinHeight(int minHeightPx) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinHeight(minHeightPx);
        }
    }

    public void setContinuous(boolean isContinuous) {
        // Takes effect only in overseas builds, and only on the custom bar.
        if (SeekbarDrawableUtils.overSeas) {
            if (mBaseSeekbar != null) {
                mBaseSeekbar.setContinuous(isContinuous);
            }
        }
    }

    /**
     * Only bars implementing VSeekbarColorEffect support this and the two setters below;
     * addSeekbarView calls this one and setShowThumbMaterial with the attribute values on every
     * build.
     */
    public void setShowEffectColor(boolean isShow) {
        if (!(mBaseSeekbar instanceof VSeekbarColorEffect)) {
            return;
        }
        ((VSeekbarColorEffect) mBaseSeekbar).setShowEffectColor(isShow);
    }

    public void setShowBorderLight(boolean isShow) {
        if (!(mBaseSeekbar instanceof VSeekbarColorEffect)) {
            return;
        }
        ((VSeekbarColorEffect) mBaseSeekbar).setShowBorderLight(isShow);
    }

    public void setShowThumbMaterial(boolean isShow) {
        if (!(mBaseSeekbar instanceof VSeekbarColorEffect)) {
            return;
        }
        ((VSeekbarColorEffect) mBaseSeekbar).setShowThumbMaterial(isShow);
    }

    /**
     * Only informs the custom bar about the view and does not add it to this layout;
     * changeStretchStartEndView does both.
     */
    public void setStartStretchView(View view) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setStartStretchView(view);
        }
    }

    public void setEndStretchView(View view) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEndStretchView(view);
        }
    }

    /**
     * Returns the view attached by initProgressBar or changeStretchStartEndView, or null when that
     * side has none.
     */
    public View getStretchStartView() {
        return mStartStretchView;
    }

    public View getStretchEndView() {
        return mEndStretchView;
    }

    public void setStretchRate(float rate) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setStretchRate(rate);
        }
    }

    /**
     * Returns null, after logging, when neither seekbar was created.
     */
    public ProgressBar getProgressBar() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar;
        }
        if (mSeekbar == null) {
            VLogUtils.e(TAG, "getProgressBar mSeekbar is null");
        }
        return mSeekbar;
    }

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setCustomLogicListener(customLogicListener);
        }
    }

    public void setThumb(Drawable thumb) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumb(thumb);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setThumb(thumb);
        }
        // The stored vigour style is applied again after the thumb is replaced, on either path.
        setVigourStyle(vigourStyle);
    }

    public void setThumbOffset(int thumbOffset) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbOffset(thumbOffset);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return;
            }
            mSeekbar.setThumbOffset(thumbOffset);
        }
    }

    public int getThumbOffset() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getThumbOffset();
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return 0;
            }
            return mSeekbar.getThumbOffset();
        }
    }

    public Drawable getThumb() {
        if (isCustomSeekbar()) {
            return mBaseSeekbar.getThumb();
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, " mSeekbar is null");
                return null;
            }
            return mSeekbar.getThumb();
        }
    }

    public void setThumbColorInt(int normalColor, int pressedColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(normalColor, pressedColor);
        }
    }

    public void setThumbColor(int normalColor, int pressedColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(VResUtils.getColor(mContext, normalColor), VResUtils.getColor(mContext, pressedColor));
        }
    }

    public void setThumbAllColorInt(int normalColor, int pressedColor, int unreachedColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(normalColor, pressedColor, unreachedColor);
        }
    }

    public void setThumbAllColor(int normalColorId, int pressedColorId, int unreachedColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(VResUtils.getColor(mContext, normalColorId),
                    VResUtils.getColor(mContext, pressedColorId),
                    VResUtils.getColor(mContext, unreachedColorId));
        }
    }

    /**
     * Uses the background colour for both the normal and the pressed state; the unreached colour
     * is passed separately.
     */
    public void setThumbAllColor(int backgroundId, int unreachedColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(VResUtils.getColor(mContext, backgroundId),
                    VResUtils.getColor(mContext, backgroundId),
                    VResUtils.getColor(mContext, unreachedColorId));
        }
    }

    public void setThumbAllColorInt(int backgroundColor, int unreachedColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(backgroundColor,
                    backgroundColor,
                    unreachedColor);
        }
    }

    public void setThumbColor(int backgroundColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(VResUtils.getColor(mContext, backgroundColorId), VResUtils.getColor(mContext, backgroundColorId));
        }
    }

    public void setThumbColorInt(int backgroundColor) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setThumbColor(backgroundColor, backgroundColor);
        }
    }

    /**
     * The ids are passed on unchanged, unlike setThumbColor, which resolves its ids through
     * VResUtils first.
     */
    public void setTickMarkColor(int unreachedColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(unreachedColorId);
        }
    }

    public void setTickMarkColor(int unreachedColorId, int reachedColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMarkColor(unreachedColorId, reachedColorId);
        }
    }

    public void setVigourStyle(boolean vigourStyle) {
        // The flag is stored even when no seekbar accepts it. On the platform path,
        // setVigourStyle(boolean) is looked up by reflection only when the ROM version is 13 or
        // above, and a missing method or a failed call is ignored.
        this.vigourStyle = vigourStyle;
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setVigourStyle(vigourStyle);
        } else {
            if (mSeekbar != null && mCurrentRomVersion >= 13) {
                try {
                    Class<? extends SeekBar> clazz = mSeekbar.getClass();
                    Method method = clazz.getMethod("setVigourStyle", Boolean.TYPE);
                    method.invoke(mSeekbar, vigourStyle);
                } catch (Exception e) {
                }
            }
        }
    }

    public void setEnableStick(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setEnableStick(enabled);
        }
    }

    public void enableStick(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableStick(enabled);
        }
    }

    public void setForceSeekbarChangeCallback(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setForceSeekbarChangeCallback(enabled);
        }
    }

    public void setTouchable(boolean enable) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setTouchable(enable);
        }
    }

    public void setAllowRefreshColorWhenAttach(boolean enable) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setAllowRefreshColorWhenAttach(enable);
        }
    }

    public void enableStrengthRound(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableStrengthRound(enabled);
        }
    }

    /**
     * Sets the same option as the isAllowStretch attribute, but only on the current custom bar;
     * the field keeps its value, so a rebuild applies the attribute value again.
     */
    public void setAllowStretchAnimator(boolean enabled) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setAllowStretch(enabled);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    public void enableClickAnim(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableClickAnim(enabled);
        }
    }

    public void setEnableBackgroundCorner(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setEnableBackgroundCorner(enabled);
        }
    }

    public void enableTrackAndThumbAnim(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableTrackAndThumbAnim(enabled);
        }
    }

    public void setCustomAnchor(ViewGroup viewGroup) {
        setCustomAnchor(viewGroup, false);
    }

    public void setCustomAnchor(ViewGroup viewGroup, boolean dismiss) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setCustomAnchor(viewGroup, dismiss);
        }
    }

    public void setToastMinWidth(int toastMinWidth) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidth(toastMinWidth);
        }
    }

    /**
     * The id is passed on unchanged, as with setToastTextColor below.
     */
    public void setToastColor(int toastColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastColor(toastColorId);
        }
    }

    public void setToastRightOverSeekbar(int toastRightOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastRightOverSeekbar(toastRightOverSeekbar);
        }
    }

    public void setToastLeftOverSeekbar(int toastLeftOverSeekbar) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastLeftOverSeekbar(toastLeftOverSeekbar);
        }
    }

    public void setAnimDistance(int dis) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setAnimDistance(dis);
        }
    }

    public void setToastListener(SeekbarToastListener seekbarToastListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(seekbarToastListener);
        }
    }

    public void setToastListener(SeekbarToastCallback seekbarToastCallback) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(seekbarToastCallback);
        }
    }

    public void enableVibrator(boolean isClose) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableVibrator(isClose);
        }
    }

    public void enableToast(boolean isEnable) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.enableToast(isEnable);
        }
    }

    public void setToastLeftPadding(int toastLeft) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastLeftPadding(toastLeft);
        }
    }

    /**
     * A null or empty string is ignored before the custom bar is reached.
     */
    public void setToastMinWidthFormString(String stringMinWidth) {
        if (stringMinWidth == null || stringMinWidth.isEmpty()) {
            return;
        }
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setToastMinWidthFormString(stringMinWidth);
        }
    }

    public void setToastRightPadding(int toastRight) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastRightPadding(toastRight);
        }
    }

    public void setToastTextColor(int toastTextColorId) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setToastTextColor(toastTextColorId);
        }
    }

    public void dismissToast() {
        if (isCustomSeekbar()) {
            mBaseSeekbar.dismissToast();
        }
    }

    public void setSeekbarTalkbackCallback(TickLabelFormatter tickLabel) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setSeekBarTalkCallback(tickLabel);
        }
    }

    public void setBroadcastComponentName(String componentName) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setBroadcastComponentName(componentName);
        }
    }

    public void clearSeekbarChangeListener() {
        if (isCustomSeekbar()) {
            // The cast selects the setOnSeekBarChangeListener overload that takes a
            // SeekbarChangeListener.
            this.mBaseSeekbar.setOnSeekBarChangeListener((SeekbarChangeListener) null);
        }
    }

    public void setFollowSystemCallback(boolean enabled) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setFollowSystemTalkback(enabled);
        }
    }

    public void setProgressChangeImmediately(boolean immediately) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setProgressChangeImmediately(immediately);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setFollowSystemColor(followSystemColor);
        }
    }

    public void setForceShowTickMark(boolean forceShow) {
        // Only new-style custom bars support forcing tick marks; other bars ignore the call.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setForceShowTickMark(forceShow);
        }
    }

    public void setTickCount(int tickCount) {
        VLogUtils.d(TAG, "setTickCount :" + tickCount);
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickCount(tickCount);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "setTickCount mSeekbar is null");
                return;
            }
            // The platform path finds setTickCount(int) by reflection; a missing method or a
            // failed call is ignored.
            try {
                Class<? extends SeekBar> clazz = mSeekbar.getClass();
                Method method = clazz.getMethod("setTickCount", Integer.TYPE);
                method.invoke(mSeekbar, tickCount);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when no seekbar exists or when the reflective call fails; on success, the returned
     * Integer is unboxed.
     */
    public int getCurrentTickLevel() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.getCurrentTickLevel();
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "getCurrentTickLevel mSeekbar is null");
                return 0;
            }
            try {
                Class<? extends SeekBar> clazz = mSeekbar.getClass();
                Method method = clazz.getMethod("getCurrentTickLevel");
                return (int) method.invoke(mSeekbar);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public void setCurrentTickLevel(int currentTickLevel) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setCurrentTickLevel(currentTickLevel);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "setCurrentTickLevel mSeekbar is null");
                return;
            }
            try {
                Class<? extends SeekBar> clazz = mSeekbar.getClass();
                Method method = clazz.getMethod("setCurrentTickLevel", Integer.TYPE);
                method.invoke(mSeekbar, currentTickLevel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * On the reflective path, the one-argument setCurrentTickLevel is called, so animate reaches
     * only the custom bar.
     */
    public void setCurrentTickLevel(int currentTickLevel, boolean animate) {
        if (mBaseSeekbar != null) {
            this.mBaseSeekbar.setCurrentTickLevel(currentTickLevel, animate);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "setCurrentTickLevel mSeekbar is null");
                return;
            }
            try {
                Class<? extends SeekBar> clazz = mSeekbar.getClass();
                Method method = clazz.getMethod("setCurrentTickLevel", Integer.TYPE);
                method.invoke(mSeekbar, currentTickLevel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The raw List is passed as it is, and the reflective lookup needs a method that takes a List.
     */
    public void setTickContentDes(List tickContentDes) {
        if (isCustomSeekbar()) {
            this.mBaseSeekbar.setTickContentDes(tickContentDes);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "setTickContentDes mSeekbar is null");
                return;
            }
            try {
                Class<? extends SeekBar> clazz = mSeekbar.getClass();
                Method method = clazz.getMethod("setTickContentDes", List.class);
                method.invoke(mSeekbar, tickContentDes);
            } catch (Exception e) {
            }
        }
    }

    public void setTickMark(Drawable tickMark) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setTickMark(tickMark);
        } else {
            if (mSeekbar == null) {
                VLogUtils.e(TAG, "setTickMark mSeekbar is null");
                return;
            }
            mSeekbar.setTickMark(tickMark);
        }
    }

    /**
     * The child is updated first and then the container, so both report the same state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setEnabled(enabled);
        } else if (mSeekbar != null) {
            mSeekbar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Reports the child's state when there is a child, so it also reflects setEnabled calls made
     * directly on that child.
     */
    @Override
    public boolean isEnabled() {
        if (mBaseSeekbar != null) {
            return mBaseSeekbar.isEnabled();
        } else if (mSeekbar != null) {
            return mSeekbar.isEnabled();
        }
        return super.isEnabled();
    }

    /**
     * Turns clipping off here and in the direct parent only, one level up, so children can draw
     * outside their bounds.
     */
    private void disableClipping() {
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vgParent = (ViewGroup) parent;
            vgParent.setClipToPadding(false);
            vgParent.setClipChildren(false);
        }
    }

    /**
     * Posted because getParent() still returns null inside the constructor; the task runs later
     * from the view's message queue.
     */
    protected void setSeekbarClip() {
        post(new Runnable() {
            @Override
            public void run() {
                disableClipping();
            }
        });
    }

    /**
     * Fills only the sides that are still null, and each side stays null when it has no attribute
     * drawable.
     */
    private void ensureStretchViews() {
        if (mStartStretchView == null) {
            mStartStretchView = createStartStretchView();
        }
        if (mEndStretchView == null) {
            mEndStretchView = createEndStretchView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attach callback is also forwarded to the custom bar.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.onAttachedToWindow();
        }
    }

    /**
     * The branch test used throughout: calls go to the custom bar whenever it exists.
     */
    protected boolean isCustomSeekbar() {
        return mBaseSeekbar != null;
    }
}
