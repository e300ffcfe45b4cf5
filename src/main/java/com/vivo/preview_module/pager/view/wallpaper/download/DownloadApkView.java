/*
 * A custom View that draws a rounded download button: a rounded clip, a fill, a 2dp stroke, a
 * progress bar and one line of text. Callers feed it through setPackageStatus and setProgress.
 * Each of these only posts a redraw when a value changes. onSizeChanged records the size and
 * corner radius that the frame getters and every draw step read. onDraw paints nothing while the
 * status is -1, which is the starting value and the value after reset. When the status reaches a
 * downloaded state, a stored preference flag decides whether a one-time install toast is shown.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.preview_module.R;

import prefs.PreferenceHelper;

import com.vivo.adsdk.common.util.DensityUtils;

public class DownloadApkView extends View {

    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private int mBgColor;
    private int mPercentageTextColor;
    private int mDownloadSuccessTextColor;
    private int mProgressBgColor;
    private int mDownloadSuccessProgressBgColor;
    private float mPercentageTextSize;
    private int mProgress;
    private int mMaxProgress;
    private int mViewWidth;
    private int mViewHeight;
    private boolean mIsFullDisplay;
    private float mRadius;

    private Context mContext;
    private int mDownloadingBgColor;

    private int mDownloadingStrokeColor;

    private int mDownloadSuccessBgColor;

    /**
     * Status code that drives all drawing; -1 makes onDraw return before painting anything.
     */
    private int mPackageStatus = -1;

    /**
     * Default widths in dp, indexed by TextStyleUtils.getScreenLevel, so levels 0 to 6 map to 150
     * through 215 dp.
     */
    private static final float[] DEFAULT_WIDTH = {150.0f, 160.0f, 170.0f, 180.0f, 190.0f, 200.0f, 215.0f};
    private static final float DEFAULT_HEIGHT = 28.0f;

    private int mDefaultWidth;
    private int mDefaultHeight;
    private static final String IS_FIRST_INSTALL = "is_first_install";
    /**
     * Mirrors the stored IS_FIRST_INSTALL preference; setPackageStatus re-reads it before deciding
     * on the toast.
     */
    private boolean sIsFirstInstall = true;

    private Path mBgPath;
    private RectF mRoundRect;
    private RectF mProgressRect;
    private long mApkSize;
    private String mCommonWallpaperType;

    public DownloadApkView(Context context) {
        this(context, null);
    }

    public DownloadApkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadApkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Clips the canvas to the padded rounded rectangle so the fill and progress rectangles drawn
     * afterwards get rounded corners. The path is reset after use because addRoundRect appends,
     * and the path would otherwise grow on every frame.
     */
    private void clipRound(Canvas canvas) {
        mRoundRect.set(getFrameLeft(), getFrameTop(), getFrameRight(), getFrameBottom());
        mBgPath.addRoundRect(mRoundRect, mRadius, mRadius, Path.Direction.CW);
        CornerDrawUtils.clipRoundRect(canvas, mRoundRect, mRadius, mBgPath, DownloadApkView.this);
        mBgPath.reset();
    }

    private void drawBg(Canvas canvas) {
        drawStrokeBg(canvas);
    }

    private void drawFillBg(Canvas canvas) {
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mDownloadingBgColor);
        canvas.drawRect(new RectF(getFrameLeft(), getPaddingTop(), getFrameRight(), getFrameBottom()), mBgPaint);
    }

    private void drawPercentageText(Canvas canvas) {
        mTextPaint.setColor(mPercentageTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        String percentText = mProgress + "%";
        // Centres the text vertically: with a height of 40, ascent -28 and descent 8, the baseline
        // is 20 - (4 - 14) = 30.
        float baseline = (mViewHeight / 2.0f)
                - ((mTextPaint.getFontMetricsInt().descent / 2.0f + mTextPaint.getFontMetricsInt().ascent / 2.0f));
        canvas.drawText(percentText, mViewWidth / 2.0f, baseline, mTextPaint);
    }

    /**
     * Progress colour switches to the success colour in the downloaded states (3 or 4).
     */
    private void drawProgress(Canvas canvas) {
        mProgressPaint.setColor(mProgressBgColor);
        if (isDownloadedShortVideo()) {
            mProgressPaint.setColor(mDownloadSuccessProgressBgColor);
        }
        // The right edge is the frame's left edge plus the frame width scaled by the ratio. For
        // example, with a width of 200, left and right padding of 10 and progress 50 of 100, the
        // right edge is 10 + 180 * 0.5 = 100.
        mProgressRect.set(getFrameLeft(), getFrameTop(),
                getFrameLeft() + (getFrameRight() - getFrameLeft()) * getProgressRatio(), getFrameBottom());
        canvas.drawRect(mProgressRect, mProgressPaint);
    }

    private void drawStatusText(Canvas canvas) {
        // Chooses the base label by screen level, below 3 the see-more string and otherwise the
        // short-video string, and AppDownloadUtils turns it into the final text for the current
        // status.
        String status = TextStyleUtils.getScreenLevel(mContext) < 3 ? this.getResources().getString(R.string.vivo_magazine_short_video_see_more) : this.getResources().getString(R.string.vivo_magazine_short_video);
        String statusName = AppDownloadUtils.getDownloadButtonText(this.getContext(), mPackageStatus, status);

        float baseline;
        int textX;
        mTextPaint.setColor(mPercentageTextColor);
        baseline = (mViewHeight / 2.0f)
                - ((mTextPaint.getFontMetricsInt().descent / 2.0f + mTextPaint.getFontMetricsInt().ascent / 2.0f));
        DensityUtils.dp2px(mContext, 32.0f);
        String seeMore = this.getResources().getString(R.string.vivo_magazine_short_video_see_more);
        // Either recognised label (short video plus " | " plus the wallpaper type, or see-more) is
        // left aligned from a fixed inset; any other text is centred, with 0.5 added so the centre
        // rounds to the nearest pixel.
        if (TextUtils.equals(this.getResources().getString(R.string.vivo_magazine_short_video) + " | " + mCommonWallpaperType, statusName) || TextUtils.equals(seeMore, statusName)) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            if (CommonUtil2.isRtl()) {
                int dp;
                // In right-to-left layouts the inset depends on screen level: below 5 gives 40dp,
                // exactly 5 gives 32dp, and above 5 gives 13dp.
                if (TextStyleUtils.getScreenLevel(mContext) < 5) {
                    dp = 40;
                } else if (TextStyleUtils.getScreenLevel(mContext) == 5) {
                    dp = 32;
                } else {
                    dp = 13;
                }
                textX = DensityUtils.dp2px(mContext, dp);
            } else {
                textX = DensityUtils.dp2px(mContext, 32.0f);
            }
        } else {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            textX = (int) (0.5F + mViewWidth / 2.0F);
        }
        if (isDownloadedShortVideo()) {
            mTextPaint.setColor(mDownloadSuccessTextColor);
        }
        canvas.drawText(statusName, textX, baseline, mTextPaint);
    }

    /**
     * Strokes the padded rounded outline 2dp wide, using the success colour once downloaded; the
     * shared path is reset afterwards for the same reason as in clipRound.
     */
    private void drawStrokeBg(Canvas canvas) {
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(DensityUtils.dp2px(this.getContext(), 2.0f));
        mBgPaint.setColor(mDownloadingStrokeColor);
        if (isDownloadedShortVideo()) {
            mBgPaint.setColor(mDownloadSuccessBgColor);
        }
        mRoundRect.set(getFrameLeft(), getFrameTop(), getFrameRight(), getFrameBottom());
        mBgPath.addRoundRect(mRoundRect, mRadius, mRadius, Path.Direction.CW);
        CornerDrawUtils.drawRoundStroke(canvas, mRoundRect, mRadius, mBgPath, mBgPaint);
        mBgPath.reset();
    }

    /**
     * Status 1 shows a percentage; every other non -1 status shows a label.
     */
    private void drawText(Canvas canvas) {
        if (mPackageStatus == 1) {
            drawPercentageText(canvas);
        } else {
            drawStatusText(canvas);
        }
    }

    /**
     * The frame getters give the padding-inset rectangle from mViewWidth and mViewHeight, which
     * stay 0 until onSizeChanged runs.
     */
    private float getFrameBottom() {
        return mViewHeight - getPaddingBottom();
    }

    private float getFrameLeft() {
        return getPaddingLeft();
    }

    private float getFrameRight() {
        return mViewWidth - getPaddingRight();
    }

    private float getFrameTop() {
        return getPaddingTop();
    }

    /**
     * Applies the default only when the parent allows it. For example, with AT_MOST 300px and a
     * default of 170dp at density 2 (340px), the result is 300px.
     */
    private int getMeasuredSize(int measureSpec, boolean isWidth) {
        int defSize = isWidth ? mDefaultWidth : mDefaultHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size;
        // With EXACTLY the parent's size is used. AT_MOST takes the smaller of the default and
        // the spec size, and UNSPECIFIED uses the default.
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            size = Math.min(defSize, specSize);
        } else {
            size = defSize;
        }
        return size;
    }

    /**
     * Scales mProgress against mMaxProgress, which defaults to 100, so a progress of 30 gives 0.3.
     */
    private float getProgressRatio() {
        return mProgress / (mMaxProgress * 1.0f);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        try {
            // Any failure reading the preference is logged, and the flag keeps its initial value
            // of true.
            sIsFirstInstall = PreferenceHelper.getInstance(context).getBoolean(IS_FIRST_INSTALL, false);
        } catch (Exception e) {
            LogUtils2.error("DownloadApkView", "init" + e);
        }
        // Attributes are read first, because the paints below take the text size and colours, and
        // mDefaultWidth comes from the dlv_width attribute (0 when absent).
        initAttr(context, attrs, defStyleAttr);
        mContext = context;
        // The view renders through a software layer, so the clipping and stroking in
        // CornerDrawUtils run on a software canvas.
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

        // With no width attribute, the width is looked up by screen level and the height is the
        // text size plus 16dp. If the lookup throws, for example for a level outside 0 to 6, index
        // 2 (170dp) is used. With a width attribute, the height is the text size plus 12dp, and
        // screen levels above 3 replace the width with 170dp.
        if (mDefaultWidth == 0) {
            try {
                mDefaultWidth = DensityUtils.dp2px(context, DEFAULT_WIDTH[TextStyleUtils.getScreenLevel(mContext)]);
            } catch (Exception e) {
                mDefaultWidth = DensityUtils.dp2px(context, DEFAULT_WIDTH[2]);
            }
            mDefaultHeight = (int) (mPercentageTextSize + DensityUtils.dp2px(context, 16.0f));
        } else {
            mDefaultHeight = (int) (mPercentageTextSize + DensityUtils.dp2px(context, 12.0f));
            if (TextStyleUtils.getScreenLevel(mContext) > 3) {
                mDefaultWidth = DensityUtils.dp2px(context, 170.0f);
            }
        }
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unset colour attributes fall back to the colour resources, and an unset maximum falls
        // back to 100. The TypedArray is recycled once all values are copied.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomDownloadView, defStyleAttr, 0);
        mBgColor = attributes.getColor(R.styleable.CustomDownloadView_dlv_bg, ContextCompat.getColor(context, R.color.vivo_download_short_video_progress_color));
        mProgressBgColor = attributes.getColor(R.styleable.CustomDownloadView_dlv_progress_bg, mBgColor);
        mPercentageTextColor = attributes.getColor(R.styleable.CustomDownloadView_dlv_percentage_text_color, ContextCompat.getColor(context, R.color.vivo_magazine_download_view_text_color));
        mDownloadSuccessTextColor = attributes.getColor(R.styleable.CustomDownloadView_dlv_percentage_text_color, ContextCompat.getColor(context, R.color.vivo_magazine_download_view_success_text_color));
        mPercentageTextSize = attributes.getDimension(R.styleable.CustomDownloadView_dlv_percentage_text_size, DensityUtils.dp2pxFloat(context, 12.0f));
        mMaxProgress = attributes.getInteger(R.styleable.CustomDownloadView_dlv_max_progress, 100);
        mDownloadingBgColor = ContextCompat.getColor(context, R.color.vivo_keyguard_magazine_water_mark_shadow_color);
        mDownloadingStrokeColor = ContextCompat.getColor(context, R.color.vivo_magazine_download_apk_view_downloading_stroke_bg_color);
        mDownloadSuccessBgColor = ContextCompat.getColor(context, R.color.vivo_magazine_download_view_success_bg_color);
        mDownloadSuccessProgressBgColor = ContextCompat.getColor(context, R.color.vivo_magazine_download_view_success_progress_bg_color);
        mDefaultWidth = attributes.getDimensionPixelSize(R.styleable.CustomDownloadView_dlv_width, 0);
        attributes.recycle();
    }

    /**
     * Statuses 3 and 4 switch the stroke, progress and text to their success colours.
     */
    private boolean isDownloadedShortVideo() {
        return mPackageStatus == 4 || mPackageStatus == 3;
    }

    /**
     * Counts as downloading when the status is 1 or the progress lies strictly between 0 and 100.
     */
    private boolean isDownloading() {
        return mPackageStatus == 1 || (mProgress > 0 && mProgress < 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPackageStatus == -1) {
            return;
        }
        // Order matters: the clip must come first so the later rectangles stay inside the rounded
        // shape, and the text is drawn last so it sits on top of the progress bar.
        clipRound(canvas);
        drawFillBg(canvas);
        drawBg(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the dimensions set by super with the sizes from getMeasuredSize.
        setMeasuredDimension(getMeasuredSize(widthMeasureSpec, true), getMeasuredSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils2.info("DownloadApkView", "onSizeChanged: " + DimenUtil.px2dp(mContext, w));
        mViewWidth = w;
        mViewHeight = h;
        // Records the size the frame getters read and fixes the corner radius at 8dp.
        mRadius = DensityUtils.dp2px(mContext, 8.0f);
    }

    /**
     * Returns to the blank state without posting a redraw; the next onDraw paints nothing because
     * the status is -1.
     */
    public void reset() {
        mPackageStatus = -1;
        mProgress = 0;
        mIsFullDisplay = false;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        postInvalidate();
    }

    public void setCommonWallpaperType(String s) {
        this.mCommonWallpaperType = s;
    }

    public void setFullDisplay(boolean fullDisplay) {
        if (mIsFullDisplay != fullDisplay) {
            mIsFullDisplay = fullDisplay;
            postInvalidate();
        }
    }

    /**
     * Repeated calls with the same status do nothing. Status 10 pins the progress at its maximum
     * so the bar draws full.
     */
    public void setPackageStatus(int packageStatus) {
        if (this.mPackageStatus != packageStatus) {
            this.mPackageStatus = packageStatus;
            if (this.mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
            try {
                // In a downloaded state, a stored flag of true is cleared, persisted as false and
                // followed by a 2-second bottom toast. Without another status re-arming the flag,
                // later downloaded states show no toast.
                if (isDownloadedShortVideo()) {
                    sIsFirstInstall = PreferenceHelper.getInstance(mContext).getBoolean(IS_FIRST_INSTALL, false);
                    if (sIsFirstInstall) {
                        sIsFirstInstall = false;
                        PreferenceHelper.getInstance(mContext).putBoolean(IS_FIRST_INSTALL, sIsFirstInstall);
                        ToastUtil2.showToastGravity(mContext, mContext.getResources().getString(R.string.vivo_magazine_short_video_apk_install_success),
                                2000, Gravity.BOTTOM, (int) getResources().getDimension(R.dimen.vivo_magazine_show_toast_offset_y));
                    }
                } else if (this.mPackageStatus != 0 && this.mPackageStatus != 3) {
                    PreferenceHelper.getInstance(mContext).putBoolean(IS_FIRST_INSTALL, true);
                }
            } catch (Exception e) {
                LogUtils2.error("DownloadApkView", "setPackageStatus" + e);
            }
            // postInvalidate is used so callers may update the status from any thread.
            postInvalidate();
        }
    }

    public void setProgress(int progress, long apkSize) {
        // Redraws only when the progress or the apk size changes. While the status is 10, the
        // stored progress is forced back to the maximum whatever value was passed.
        if (this.mProgress != progress || mApkSize != apkSize) {
            this.mProgress = progress;
            this.mApkSize = apkSize;
            if (mPackageStatus == 10) {
                mProgress = mMaxProgress;
            }
            postInvalidate();
        }
    }
}
