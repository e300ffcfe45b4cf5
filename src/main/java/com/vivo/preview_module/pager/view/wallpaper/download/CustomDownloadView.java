/*
 * Draws a rounded action button for a downloadable app: a state-coloured fill, a progress bar that
 * grows from the left, and a centred label. onDraw runs clipRound, drawBg, drawProgress and
 * drawText in that order, and clipRound may widen the view to fit the label and then ask the
 * RefreshHeightCallback to relayout. The same callback supplies the WallpaperInfo that picks
 * between slide-up and plain label strings. The label comes from
 * AppDownloadUtils.getActionButtonText using the package status, appointment type and appointment
 * status. The setters invalidate only when a value changes, while the update* methods swap sizes
 * and colours without invalidating, so their values show on the next draw.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

public class CustomDownloadView extends View {
    private static final String TAG = "CustomDownloadView";

    public static final String TEXT_ONE_COLOR = "TextOneColor";
    public static final String TEXT_TWO_COLOR = "TextTwoColor";

    private int mViewWidth;
    private int mViewHeight;
    private int mMaxWidth;
    private int mDownloadingBgColor;
    private int mDefaultBgColor;
    private int mFillTextColor;  // 下载前文字及下载进度条文字颜色
    private float mRadius;
    private int mDefaultWidth;
    private int mDefaultHeight;

    /**
     * Denominator for getProgressRatio and the value forced into mProgress whenever mPackageStatus
     * is 10.
     */
    private int mMaxProgress = 100;
    private int mProgress;
    private int mBgColor;
    private int mProgressBgColor;
    private int mPercentageTextColor;
    private float mPercentageTextSize;
    private int mRoundEdgeColor;
    /**
     * The -1 values mark an unset state; reset() puts mPackageStatus back to -1, and noDownload()
     * checks mAppointmentStatus against -1.
     */
    private int mPackageStatus = -1;
    private int mAppointmentStatus = -1;
    private int mAppointmentType = -1;
    private long mApkSize;
    private Object mViewTag;
    private String promotionButtonTxt;

    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;

    private Path mBgPath;
    private RectF mRoundRect;
    private RectF mProgressRect;
    /**
     * Offscreen buffer the size of the view, created lazily in drawPercentageText and recycled in
     * onSizeChanged so the next draw builds one at the new size.
     */
    private Bitmap mTextBitmap;
    private Canvas mTextCanvas;
    private Rect bounds = new Rect();
    private PorterDuffXfermode mTextMode;
    private RectF mFillRect;
    private RectF mTextRect;

    private boolean mIsFullDisplay;
    /**
     * Set by clipRound when it changes the width; it is cleared only when a callback is present,
     * so a pending change is reported on a later draw once a callback is set.
     */
    private boolean needRefresh = false;
    /**
     * Also the only source of WallpaperInfo; while it is null, getWallpaperInfo returns null and
     * the download and open labels use their slide-up variants.
     */
    private RefreshHeightCallback refreshHeightBack;
    private boolean isPendantAd = false;
    private boolean isDarkStyle = false;

    interface RefreshHeightCallback {
        void onRefreshHeight();
        WallpaperInfo fetchWallpaperInfo();
    }

    public CustomDownloadView(Context context) {
        this(context, null);
    }

    public CustomDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * initAttr must run first because the paints below copy mBgColor, mProgressBgColor and
     * mPercentageTextSize.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttr(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);
        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressBgColor);
        mProgressPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mPercentageTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBgPath = new Path();
        mRoundRect = new RectF();
        mProgressRect = new RectF();

        // mDefaultWidth is the measured width when the spec is not EXACTLY, and mMaxWidth caps how
        // far clipRound may grow it.
        mDefaultWidth = DimenUtil.dp2px(context, 96f);
        mMaxWidth = DimenUtil.dp2px(context, 102f);
        mDefaultHeight = DimenUtil.dp2px(context, 40f);
        // SRC_ATOP draws only where destination pixels already exist, so the fill rectangle drawn
        // later recolours the glyphs on the text bitmap and leaves empty pixels empty.
        mTextMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        mFillRect = new RectF();
        mTextRect = new RectF();
        mTextCanvas = new Canvas();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resource = context.getResources();
        // Fill and progress share one colour in the default style, so the bar only shows against
        // the downloading fill colour.
        mProgressBgColor = mBgColor = resource.getColor(R.color.vivo_magazine_download_view_new_fill_bg_color);
        mPercentageTextColor = resource.getColor(R.color.vivo_magazine_download_view_new_percentage_text);
        mPercentageTextSize = TextStyleUtils.scaleTextSize(context, DimenUtil.spToPx(context, 15f), 4);
        mMaxProgress = 100;
        mRoundEdgeColor = resource.getColor(R.color.vivo_magazine_download_view_new_round_edge_color);
        mDownloadingBgColor = resource.getColor(R.color.vivo_magazine_download_view_new_downloading_bg_color);
        mDefaultBgColor = resource.getColor(R.color.vivo_magazine_download_view_new_default_bg_color);
        mFillTextColor = resource.getColor(R.color.vivo_magazine_download_view_new_fill_text_color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredSize(widthMeasureSpec, true);
        int height = getMeasuredSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Each size change resets the radius to 30dp; pendant ads use the shared corner radius
        // instead.
        mRadius = DimenUtil2.dpToPx(getContext(), 30f);
        if (isPendantAd) {
            mRadius = CornerDrawUtils.getMagazineRadius(getContext(), "RADIUS_L_");
        }
        if (null != mTextBitmap) {
            mTextBitmap.recycle();
            mTextBitmap = null;
        }
    }

    /**
     * EXACTLY returns the spec size; AT_MOST and UNSPECIFIED return the smaller of the default and
     * the spec size. With an AT_MOST 400px width and a 288px default, the result is 288; an
     * UNSPECIFIED spec whose size is 0 gives 0.
     */
    private int getMeasuredSize(int measureSpec, boolean isWidth) {
        int specModeSize = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int defaultSize = isWidth ? mDefaultWidth : mDefaultHeight;
        if (specModeSize == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return Math.min(defaultSize, specSize);
    }

    /**
     * The frame getters use mViewWidth and mViewHeight from onSizeChanged, which clipRound can
     * overwrite, minus padding.
     */
    private float getFrameLeft() {
        return getPaddingLeft();
    }

    private float getFrameRight() {
        return mViewWidth - getPaddingRight();
    }

    private float getFrameTop() {
        return getPaddingTop();
    }

    private float getFrameBottom() {
        return mViewHeight - getPaddingBottom();
    }

    /**
     * Measures the current label plus start padding on both sides. A width above mMaxWidth clamps
     * to the maximum, and a width strictly between the default and the maximum becomes the new
     * width. For example, with default 288 and max 306, a 250px label with 24px padding gives 298,
     * so mViewWidth and mDefaultWidth become 298. Widths at or below the default leave the size
     * unchanged.
     */
    private void clipRound(Canvas canvas) {
        mTextPaint.setTextSize(mPercentageTextSize);
        mTextPaint.getTextBounds(getContent(), 0, getContent().length(), bounds);
        int width = bounds.width() + getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_subscribe_padding_start) * 2;
        if (width > mMaxWidth) {
            // Writing mDefaultWidth changes the next getMeasuredSize result, and writing
            // mViewWidth moves getFrameRight at once for this draw.
            mViewWidth = mDefaultWidth = mMaxWidth;
            needRefresh = true;
        } else if (width < mMaxWidth && width > mDefaultWidth) {
            mViewWidth = mDefaultWidth = width;
            needRefresh = true;
        }
        if (needRefresh && refreshHeightBack != null) {
            needRefresh = false;
            refreshHeightBack.onRefreshHeight();
        }
        mRoundRect.set(getFrameLeft(), getFrameTop(), getFrameRight(), getFrameBottom());
        // The path is reset after clipping because addRoundRect appends, and otherwise rectangles
        // from earlier draws would pile up in mBgPath.
        mBgPath.addRoundRect(mRoundRect, mRadius, mRadius, Path.Direction.CW);
        CornerDrawUtils.clipCanvasWithCorner(canvas, mRoundRect, mRadius, mBgPath, this);
        mBgPath.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip comes first so the fill, bar and text all stay inside the rounded shape, and
        // each later layer paints over the one before it.
        clipRound(canvas);
        drawBg(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBg(Canvas canvas) {
        drawFillBg(canvas);
    }

    /**
     * The colour comes from getFillBgColor, which may also zero mProgress before drawProgress
     * reads it. Pendant ads below Android 11 draw their own rounded path, and all other cases draw
     * a plain rectangle inside the clip.
     */
    private void drawFillBg(Canvas canvas) {
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(getFillBgColor());
        mFillRect.set(getFrameLeft(), getPaddingTop(), getFrameRight(), getFrameBottom());
        if (isPendantAd && !VersionUtils.isAtLeastAndroid11()) {
            Path fillPath = new Path();
            fillPath.addRoundRect(mFillRect, mRadius, mRadius, Path.Direction.CW);
            canvas.drawPath(fillPath, mBgPaint);
        } else {
            canvas.drawRect(mFillRect, mBgPaint);
        }
    }

    /**
     * 45 of 100 gives 0.45; float math keeps the fraction that integer division would drop.
     */
    private float getProgressRatio() {
        return (mProgress * 1f) / (mMaxProgress * 1.0f);
    }

    private void drawProgress(Canvas canvas) {
        mProgressPaint.setColor(mProgressBgColor);
        // The bar starts one view height left of the view, so its rounded left end stays
        // off-screen and only the right end shows a curve. With width 288 and ratio 0.45, the
        // right edge is 129.6. At 0 progress the rect ends at x=0 and nothing is visible.
        float progressWidth = mViewHeight;
        mProgressRect.set(-progressWidth, getFrameTop(), getFrameRight() * getProgressRatio(), getFrameBottom());
        if (isPendantAd && !VersionUtils.isAtLeastAndroid11()) {
            mProgressPaint.setStyle(Paint.Style.FILL);
            Path progressPath = new Path();
            progressPath.addRoundRect(mProgressRect, mRadius, mRadius, Path.Direction.CW);
            canvas.drawPath(progressPath, mProgressPaint);
        } else {
            CornerDrawUtils.drawRoundCornerRectF(canvas, mProgressRect, mRadius, mProgressPaint);
        }
    }

    /**
     * True for package status 1, or for a progress strictly between 0 and 100, so both 0 and 100
     * count as not downloading.
     */
    private boolean isDownloading() {
        return mPackageStatus == 1
                || (mProgress > 0 && mProgress < 100);
    }

    /**
     * Status 1 shows the bare percentage, the continue label shows as text split by progress
     * colour, and every other label goes through drawStatusText.
     */
    private void drawText(Canvas canvas) {
        if (mPackageStatus == 1) {
            drawPercentageText(canvas, false);
            return;
        }

        String content = getContent();
        if (content.equals(getContext().getResources().getString(R.string.vivo_magazine_download_continue))) {
            drawPercentageText(canvas, true);
            return;
        }

        drawStatusText(canvas);
    }

    /**
     * Draws the text in mPercentageTextColor on the offscreen bitmap, then paints mFillTextColor
     * over the progress width with SRC_ATOP. The glyph part over the bar takes the fill colour and
     * the rest keeps the percentage colour, and the bitmap is then copied onto the view canvas.
     */
    private void drawPercentageText(Canvas canvas, boolean isShowStatus) {
        if (mTextBitmap == null) {
            mTextBitmap = Bitmap.createBitmap(mViewWidth,
                    mViewHeight, Bitmap.Config.ARGB_8888);
        }

        mTextCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mTextCanvas.setBitmap(mTextBitmap);
        mTextPaint.setColor(mPercentageTextColor);
        String progressText = isShowStatus ? getContent() : mProgress + "%";
        // Averages descent and ascent, where ascent is negative, to centre the baseline. For
        // example, ascent -40 and descent 10 give -15, so a 120px view puts the baseline at 75.
        float textHeight = mTextPaint.getFontMetricsInt().descent / 2f + mTextPaint.getFontMetricsInt().ascent / 2f;
        float startY = mViewHeight / 2f - textHeight;
        float startX = mViewWidth / 2f;
        mTextCanvas.drawText(progressText, startX, startY, mTextPaint);

        mTextPaint.setXfermode(mTextMode);
        mTextPaint.setColor(mFillTextColor);
        // Divides by a literal 100, so with width 288 and progress 45 the recoloured span is
        // 129.6px wide.
        mTextRect.set(0, 0, (mViewWidth * mProgress) / 100f, mViewHeight);
        CornerDrawUtils.drawRoundCornerRectF(mTextCanvas, mTextRect, mRadius, mTextPaint);
        canvas.drawBitmap(mTextBitmap, 0, 0, null);
        // Clears the transfer mode so later drawStatusText calls draw normally with the same
        // paint.
        mTextPaint.setXfermode(null);

    }

    /**
     * The slide-up wording is used when no WallpaperInfo is available or the ad can scroll up.
     */
    private String getDownloadString() {
        WallpaperInfo wallpaperInfo = getWallpaperInfo();
        boolean isSlideUp = wallpaperInfo == null || wallpaperInfo.isAdCanScrollUp();
        String download = getResources().getString(isSlideUp ? R.string.vivo_magazine_download_immediately_with_slide_up
                : R.string.vivo_magazine_download_immediately);
        return download;
    }

    private String getOpenString() {
        WallpaperInfo wallpaperInfo = getWallpaperInfo();
        boolean isSlideUp = wallpaperInfo == null || wallpaperInfo.isAdCanScrollUp();
        String open = getResources().getString(isSlideUp ? R.string.vivo_magazine_download_open_immediately_with_slide_up
                : R.string.vivo_magazine_download_open_immediately);
        return open;
    }

    private String getStringByResourceId(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * True when the button title is one of the four installing or appointment labels, which keep
     * the plain fill colour.
     */
    private boolean isStatusBg() {
        String btnTitle = AppDownloadUtils.getActionButtonText(getContext(), mPackageStatus, mAppointmentType, mAppointmentStatus, getWallpaperInfo());
        return btnTitle.equals(getContext().getResources().getString(R.string.vivo_magazine_download_installing))
                || btnTitle.equals(getContext().getResources().getString(R.string.vivo_magazine_appointment_right_now))
                || btnTitle.equals(getContext().getResources().getString(R.string.vivo_magazine_appointment_view))
                || btnTitle.equals(getContext().getResources().getString(R.string.vivo_magazine_appointment_cancel));
    }

    /**
     * The checks run in a fixed order and two branches write mProgress, so this call affects the
     * bar drawn right after it.
     */
    private int getFillBgColor() {
        if (isStatusBg()) {
            // A full bar under a status label is cleared so drawProgress draws nothing over the
            // plain fill.
            if (mProgress >= 100) {
                mProgress = 0;
            }
            return mBgColor;
        }
        if (isDownloading()) {
            return mDownloadingBgColor;
        }

        String content = getContent();
        if (getResources().getString(R.string.vivo_magazine_appointment_cancel).equals(content)) {
            mProgress = 0;
            return mBgColor;
        }

        // Open, download, appointment-view and add-widget labels, or a download title with no
        // appointment, keep the plain fill colour. Any other label falls through to the
        // downloading colour.
        if (getOpenString().equals(content)
                || getDownloadString().equals(content)
                || getResources().getString(R.string.vivo_magazine_appointment_view).equals(content)
                || getResources().getString(R.string.vivo_magazine_add_desktop_widget).equals(content)
                || noDownload()
        ) {
            return mBgColor;
        }
        return mDownloadingBgColor;
    }

    /**
     * True only when no appointment status is set and the title is the download string for the
     * current slide-up setting.
     */
    private boolean noDownload() {
        String btnTitle = AppDownloadUtils.getActionButtonText(getContext(), mPackageStatus, mAppointmentType, mAppointmentStatus, getWallpaperInfo());
        return mAppointmentStatus == -1 && btnTitle.equals(getDownloadString());
    }

    /**
     * Overrides the fill used by most non-downloading states until an update* method replaces it.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        postInvalidate();
    }

    /**
     * Does not invalidate and leaves the appointment fields and promotion text unchanged.
     */
    public void reset() {
        mPackageStatus = -1;
        mProgress = 0;
        mIsFullDisplay = false;
    }

    /**
     * A change in either value triggers one redraw, and a package status of 10 also pins progress
     * to the maximum.
     */
    public void setAppointmentTypeAndStatus(int appointmentType, int state) {
        boolean forceInvalidate = false;
        if (mAppointmentType != appointmentType) {
            mAppointmentType = appointmentType;
            forceInvalidate = true;
            if (mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
        }
        if (mAppointmentStatus != state) {
            mAppointmentStatus = state;
            forceInvalidate = true;
            if (mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
        }
        if (!forceInvalidate) {
            return;
        }
        postInvalidate();
    }

    /**
     * A change in either the progress or the size triggers a redraw; status 10 overrides the given
     * progress with mMaxProgress.
     */
    public void setProgress(int progress, long apkSize) {
        if (mProgress != progress || mApkSize != apkSize) {
            mProgress = progress;
            mApkSize = apkSize;
            if (mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
            postInvalidate();
        }
    }

    /**
     * Entering status 10 fills the progress to the maximum before the redraw.
     */
    public void setPackageStatus(int packageStatus) {
        if (mPackageStatus != packageStatus) {
            mPackageStatus = packageStatus;
            if (mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
            postInvalidate();
        }
    }

    public void setFullDisplay(boolean isFullDisplay) {
        if (mIsFullDisplay != isFullDisplay) {
            mIsFullDisplay = isFullDisplay;
            postInvalidate();
        }
    }

    public void setViewTag(Object viewTag) {
        mViewTag = viewTag;
    }

    public void setPromotionButtonTxt(String promotionButtonTxt) {
        this.promotionButtonTxt = promotionButtonTxt;
    }

    public String getPromotionButtonTxt() {
        return promotionButtonTxt;
    }

    /**
     * Promotion text replaces only the plain download label; every other state shows the computed
     * action text. clipRound, drawText and getFillBgColor all compare against this result.
     */
    public String getContent() {
        String actionButtonText = AppDownloadUtils.getActionButtonText(getContext(), mPackageStatus, mAppointmentType, mAppointmentStatus, getWallpaperInfo());
        if (getDownloadString().equals(actionButtonText) && !TextUtils.isEmpty(promotionButtonTxt)) {
            return promotionButtonTxt;
        } else {
            return actionButtonText;
        }
    }

    /**
     * Asks the callback each time instead of caching, so every label lookup sees the current
     * WallpaperInfo.
     */
    private WallpaperInfo getWallpaperInfo() {
        return null != refreshHeightBack ? refreshHeightBack.fetchWallpaperInfo() : null;
    }

    public String getBtnTitle() {
        String actionButtonText = AppDownloadUtils.getActionButtonText(getContext(), mPackageStatus, mAppointmentType, mAppointmentStatus, getWallpaperInfo());
        return actionButtonText;
    }

    public void setRefreshHeightBack(RefreshHeightCallback refreshHeightBack) {
        this.refreshHeightBack = refreshHeightBack;
    }

    public RefreshHeightCallback getRefreshHeightBack() {
        return refreshHeightBack;
    }

    /**
     * Sets isPendantAd, and no method here clears it. Default and maximum width become equal, so
     * clipRound can only clamp to that width and never grow it. The new radius is applied on the
     * next onSizeChanged, and nothing is invalidated here.
     */
    public void updateByPendantAd() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        isPendantAd = true;
        mPercentageTextSize = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_pendant_ad_download_text_size);
        mTextPaint.setTextSize(mPercentageTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mMaxWidth = mDefaultWidth = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_pendant_ad_download_container_width);
        mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_pendant_ad_download_container_min_height);
        mBgColor = Color.WHITE;
        mProgressBgColor = Color.WHITE;
        mPercentageTextColor = Color.WHITE;
        mRoundEdgeColor = context.getResources().getColor(R.color.vivo_magazine_download_view_new_round_edge_color);
        mDownloadingBgColor = context.getResources().getColor(R.color.vivo_magazine_pendant_ad_download_btn_bg_color);
        mDefaultBgColor = Color.WHITE;
        mFillTextColor = Color.BLACK;
    }

    /**
     * 16sp scaled text in a fixed 264dp by 46dp button, with default and maximum width equal so
     * the label cannot widen it. It does not invalidate.
     */
    public void updateByUpSlideParams() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        mPercentageTextSize = TextStyleUtils.scaleTextSize(context, DimenUtil.spToPx(context, 16f), 2);
        mTextPaint.setTextSize(mPercentageTextSize);
        mMaxWidth = mDefaultWidth = DimenUtil.dp2px(context, 264f);
        mDefaultHeight = DimenUtil.dp2px(context, 46f);
    }

    /**
     * Does not reset isDarkStyle, so a view already set dark keeps using mPercentageTextColor for
     * status labels.
     */
    public void updateLightStyle() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        mBgColor = resources.getColor(R.color.vivo_magazine_download_view_light_fill_bg_color);
        mProgressBgColor = resources.getColor(R.color.vivo_magazine_download_view_light_progress_bg_color);
        mPercentageTextColor = resources.getColor(R.color.vivo_magazine_download_view_light_percentage_text_color);
        mRoundEdgeColor = resources.getColor(R.color.vivo_magazine_download_view_new_round_edge_color);
        mDownloadingBgColor = resources.getColor(R.color.vivo_magazine_download_view_new_downloading_bg_color);
        mDefaultBgColor = mBgColor;
        mFillTextColor = resources.getColor(R.color.vivo_magazine_download_view_light_fill_text_color);
    }

    /**
     * Sets isDarkStyle, which makes drawStatusText colour the listed labels with
     * mPercentageTextColor instead of mFillTextColor.
     */
    public void updateDarkStyle() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        isDarkStyle = true;
        Resources resources = context.getResources();
        mBgColor = resources.getColor(R.color.vivo_magazine_download_view_dark_fill_bg_color);
        mProgressBgColor = resources.getColor(R.color.vivo_magazine_download_view_dark_progress_bg_color);
        mPercentageTextColor = resources.getColor(R.color.vivo_magazine_download_view_dark_percentage_text_color);
        mRoundEdgeColor = resources.getColor(R.color.vivo_magazine_download_view_new_round_edge_color);
        mDownloadingBgColor = resources.getColor(R.color.vivo_magazine_download_view_dark_downloading_bg_color);
        mDefaultBgColor = mBgColor;
        mFillTextColor = resources.getColor(R.color.vivo_magazine_download_view_dark_fill_text_color);
    }

    /**
     * Pendant ads swap the long open, download and continue labels for short resource strings and
     * colour them with mFillTextColor. Other views colour only the listed labels. A label outside
     * these lists keeps whatever colour the paint last had.
     */
    private void drawStatusText(Canvas canvas) {
        String showedString = getContent();
        if (isPendantAd) {
            if (getStringByResourceId(R.string.vivo_magazine_download_open_immediately).equals(showedString)) {
                showedString = getStringByResourceId(R.string.vivo_magazine_download_open_immediately_text_short);
                mTextPaint.setColor(mFillTextColor);
            } else if (getStringByResourceId(R.string.vivo_magazine_download_immediately).equals(showedString)) {
                showedString = getStringByResourceId(R.string.vivo_magazine_download_immediately_text_short);
                mTextPaint.setColor(mFillTextColor);
            } else if (getStringByResourceId(R.string.vivo_magazine_download_continue).equals(showedString)) {
                showedString = getStringByResourceId(R.string.vivo_magazine_download_continue_text_short);
                mTextPaint.setColor(mFillTextColor);
            } else if (getStringByResourceId(R.string.vivo_magazine_download_installing).equals(showedString)) {
                mTextPaint.setColor(mFillTextColor);
            }
        } else {
            if (getContext().getResources().getString(R.string.vivo_magazine_download_immediately_with_slide_up).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_download_open_immediately_with_slide_up).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_download_installing).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_download_open_immediately).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_download_immediately).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_appointment_right_now).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_appointment_view).equals(showedString)
                    || getContext().getResources().getString(R.string.vivo_magazine_appointment_cancel).equals(showedString)) {
                if (isDarkStyle) {
                    mTextPaint.setColor(mPercentageTextColor);
                } else {
                    mTextPaint.setColor(mFillTextColor);
                }
            }
        }
        // Uses the same baseline centring as drawPercentageText but draws straight onto the view
        // canvas.
        float textHeight = mTextPaint.getFontMetricsInt().descent / 2f + mTextPaint.getFontMetricsInt().ascent / 2f;
        float startY = mViewHeight / 2f - textHeight;
        float startX = mViewWidth / 2f;
        canvas.drawText(showedString, startX, startY, mTextPaint);
    }

}
