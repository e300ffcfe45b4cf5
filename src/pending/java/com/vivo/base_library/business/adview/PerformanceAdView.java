/*
 * Renders a performance ad card: an icon, a one-line title, a two-line content text that may end
 * in a tag chip, and a main image framed by solid and gradient colour bands. Callers feed it
 * through setWallpaperInfo, which stores the wallpaper info and ad, loads the icon, sets the title
 * and content text via post, and refreshes the segment progress bar. setImageBitmap, playGifIfNeed
 * and stopGifIfNeed then manage the main image. Clicks on the title, the content spans and the tag
 * chip all go to the one callback, and the view passed to it tells which part was hit.
 * mPlayingGifUrl and mLastProgress carry state between calls.
 */
package com.vivo.base_library.business.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.base_library.R;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.base_library.views.TagDrawable;
import com.vivo.base_library.views.TagMovementMethod;
import com.vivo.base_library.views.TagSpan;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.PerformanceAd;

import utils.AccessibilityUtils;
import utils.BitmapUtil2;
import utils.ClickUtils;
import utils.DarkModeHelper;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.GifUtils;
import com.vivo.base_library.utils.GlideUtils;
import utils.Logger;
import utils.TextEllipsizeUtil;
import helper.TextSizeUtil;

import com.vivo.base_library.AppContextHolder;

public class PerformanceAdView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "PerformanceAdView";
    private ImageView mTopBg;
    private ImageView mTopGradient;
    private ImageView mBottomBg;
    private ImageView mBottomGradient;
    private ImageView mImage;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mContent;
    private TextView mAdSlideGuide;
    private ImageView mDeleteImv;
    private PerformanceAd mPerformanceAd;
    private View.OnClickListener mClickCallback;
    /**
     * mRoundRadius and the two padding fields below use zero to mean "not yet read";
     * getLabelDimension fills them on first use.
     */
    private int mRoundRadius;
    private int mHorizontalPadding;
    private int mVerticalPadding;
    /**
     * Found in the hosting Activity, so it stays null when the context is not an Activity; while
     * it is visible, this view hides its own bar.
     */
    private SegmentProgressBar mOutSegmentProgressBar;
    private SegmentProgressBar mSegmentProgressBar;
    private View mContentLayout;
    private View mPerformanceSegmentProgressContainer;
    private BaseWallpaperInfo mWallpaperInfo;
    /**
     * Local URL of the gif currently loaded into mImage, or null when none is; playGifIfNeed uses
     * it to skip reloading and stopGifIfNeed clears it.
     */
    private String mPlayingGifUrl;
    /**
     * Position handed to the previous refreshData call, passed back as the starting point of the
     * next one.
     */
    private int mLastProgress = 0;
    /**
     * Set by setSlideType and only passed through to refreshData.
     */
    private int mSlideType;

    public PerformanceAdView(@NonNull Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children, which initView needs before
        // its findViewById lookups can resolve.
        LayoutInflater.from(context).inflate(R.layout.performance_ad_view, this);
        initView();
    }

    /**
     * Returns the feedback icon as a Bitmap for the end of the tag chip. A BitmapDrawable hands
     * over its own bitmap; any other drawable is drawn into a new ARGB_8888 bitmap of its
     * intrinsic width and height.
     */
    private Bitmap getDrawableEndBitmap() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.vivo_magazine_ad_tag_feedback);
        if (drawable == null) {
            Logger.warn(TAG, "getDrawableEndBitmap drawable is null");
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Delegates to TextEllipsizeUtil with false as the final argument; the method at 110 is
     * identical except that it passes true.
     */
    private String getEllipsizeContent(TextView textView, String text, float width, int maxLine, int index) {
        return TextEllipsizeUtil.getEllipsizeString(textView, text, width, maxLine, index, false);

    }

    private String getEllipsizeStringWithDrawableEnd(TextView textView, String text, float width, int maxLine, int index) {
        return TextEllipsizeUtil.getEllipsizeString(textView, text, width, maxLine, index, true);
    }

    /**
     * Each value is read from resources only while still zero, so repeated content updates reuse
     * it. Horizontal padding is the resource times 1.5, truncated (6px gives 9). Vertical padding
     * is doubled (4px gives 8).
     */
    private void getLabelDimension() {
        if (mHorizontalPadding == 0) {
            mHorizontalPadding = (int) (getResources().getDimensionPixelSize(R.dimen.vivo_magazine_performance_ad_label_horizontal_padding) * 1.5);
        }
        if (mVerticalPadding == 0) {
            mVerticalPadding = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_performance_ad_label_vertical_padding) * 2;
        }
        if (mRoundRadius == 0) {
            mRoundRadius = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_round_radius_3dp);
        }
    }

    private void initView() {
        mTopBg = (ImageView) this.findViewById(R.id.topBg);
        mTopGradient = (ImageView) this.findViewById(R.id.topGradient);
        mBottomBg = (ImageView) this.findViewById(R.id.bottomBg);
        mBottomGradient = (ImageView) this.findViewById(R.id.bottomGradient);
        mImage = (ImageView) this.findViewById(R.id.image);
        mContentLayout = findViewById(R.id.contentLayout);
        mSegmentProgressBar = findViewById(R.id.segment_progress);
        mPerformanceSegmentProgressContainer = findViewById(R.id.performance_segment_progress_container);
        Context context = getContext();
        // The outer progress bar is looked up only when the view's context is itself an Activity.
        if (context instanceof Activity) {
            mOutSegmentProgressBar = ((Activity) context)
                    .findViewById(R.id.preview_wallpaper_segment_progress);
        }
        DarkModeHelper.adaptDarkMode(mSegmentProgressBar);

        mTitle = (TextView) findViewById(R.id.performanceAdTitle);
        AccessibilityUtils.setupAccessibility(mTitle);
        mContent = (TextView) findViewById(R.id.performanceAdContent);
        mIcon = (ImageView) findViewById(R.id.titleIcon);
        mDeleteImv = (ImageView) findViewById(R.id.performanceAdDelete);
        // The delete icon is never shown; the tag chip's click reports mDeleteImv as its source
        // instead.
        mDeleteImv.setVisibility(GONE);
        mTitle.setOnClickListener(this);
        // Both sizes come from TextSizeUtil; setTextSize(float) treats them as scaled pixels.
        float fontScale = TextSizeUtil.getContentTextSize(getContext());
        float performanceTitleSize = TextSizeUtil.getTitleTextSize(getContext());
        mTitle.setTextSize(performanceTitleSize);
        mContent.setTextSize(fontScale);
    }

    /**
     * False when no wallpaper info has been set yet.
     */
    private boolean isGifAd() {
        return mWallpaperInfo != null && mWallpaperInfo.isGifAd();
    }

    @SuppressLint("WrongConstant")
    private void setContent(final String text, final String title) {
        // The work is posted to the view's message queue, so the text is set later on the UI
        // thread, and a later call simply overwrites it.
        mContent.post(() -> {
            if (TextUtils.isEmpty(text)) {
                // With no ad text there is no chip; the title alone is ellipsized to two lines at
                // the content width.
                mContent.setText(getEllipsizeContent(mContent, title, getResources().getDimensionPixelSize(R.dimen.vivo_magazine_performance_ad_content_width), 2, 0));
            } else {
                getLabelDimension();
                // Chip styling: translucent white background, white 10dp text with weight 400,
                // rounded corners and padding from getLabelDimension, and the feedback bitmap at
                // its end.
                TagDrawable.Builder builder = new TagDrawable.Builder()
                        .setBackgroundColor(Color.parseColor("#26FFFFFF"))
                        .setCornerRadius(mRoundRadius)
                        .setHorizontalPadding(mHorizontalPadding)
                        .setVerticalPadding(mVerticalPadding)
                        .setText(text)
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .setFontWeight(400)
                        .setTextSize(DensityUtil.dp2px(getContext(), 10f))
                        .setEndBitmap(getDrawableEndBitmap());
                final TagSpan span = new TagSpan(builder.build());
                // Ellipsizing is turned off and break strategy 0 (simple) is used, so the TextView
                // does not alter the hand-ellipsized string and the span positions below stay
                // valid.
                mContent.setEllipsize(null);
                mContent.setBreakStrategy(0);
                // The title is ellipsized to two lines, then four spaces are appended as span
                // anchors. For "Hi" the content is "Hi    " (length 6): the content span covers
                // indices 0–2, index 3 stays plain, the chip sits on index 4, and index 5 gets
                // another content span.
                String content = getEllipsizeStringWithDrawableEnd(mContent, title, getResources().getDimensionPixelSize(R.dimen.vivo_magazine_performance_ad_content_width), 2, 3) + "    ";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(span, content.length() - 2, content.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ContentClickSpan(), 0, content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Clicking the chip reports mDeleteImv to the callback, so callers can tell a chip
                // tap from a content tap.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mClickCallback != null) {
                            mClickCallback.onClick(mDeleteImv);
                        }
                    }
                }, content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ContentClickSpan(), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setText(spannableString);
                // ClickableSpans receive taps only through a movement method; this one is given
                // the normal and clicked tag colours.
                mContent.setMovementMethod(new TagMovementMethod(
                        getResources().getColor(R.color.vivo_magazine_tag_normal),
                        getResources().getColor(R.color.vivo_magazine_tag_clicked)));
            }

        });
    }

    private void updateSegmentProgress() {
        if (mWallpaperInfo == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // An empty group id falls back to the literal key "groupId".
        String key = TextUtils.isEmpty(mWallpaperInfo.getGroupId())
                ? "groupId" : mWallpaperInfo.getGroupId();
        int count = mWallpaperInfo.getAdGroupNum();
        int pos = mWallpaperInfo.getAdGroupPos();
        // The bar is shown only for groups of two or more ads. Then the content's top and bottom
        // padding is removed; otherwise the bottom padding is set to a fixed dimension and the
        // container is hidden.
        if (key != null && count > 1) {
            mPerformanceSegmentProgressContainer.setVisibility(VISIBLE);
            mContentLayout.setPadding(mContentLayout.getPaddingLeft(),
                    0,
                    mContentLayout.getPaddingRight(),
                    0);
            // When the host's own bar is visible, this bar becomes INVISIBLE rather than GONE, so
            // only one bar shows but the layout space is kept.
            if (mOutSegmentProgressBar != null && mOutSegmentProgressBar.getVisibility() == View.VISIBLE) {
                mSegmentProgressBar.setVisibility(View.INVISIBLE);
            }

            // The previous position goes in as the start and the new one is stored afterwards;
            // moving from position 1 to 2 calls refreshData with pos 2 and last 1.
            mSegmentProgressBar.refreshData(count, pos, mLastProgress, mSlideType, key, false);
            mLastProgress = pos;
        } else {
            mContentLayout.setPadding(mContentLayout.getPaddingLeft(),
                    0,
                    mContentLayout.getPaddingRight(),
                    (int) (context.getResources().getDimension(R.dimen.btn_view_more_wallpaper_margin_top)));
            mPerformanceSegmentProgressContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickCallback != null) {
            mClickCallback.onClick(v);
        }
    }

    /**
     * Loads the gif only when both contexts exist and the wallpaper is a gif ad. Asking again for
     * the URL already playing returns early, so the gif does not restart.
     */
    public void playGifIfNeed() {
        Context context = getContext();
        if (context != null && context.getApplicationContext() != null && isGifAd()) {
            if (mPlayingGifUrl != null && mPlayingGifUrl.equals(mWallpaperInfo.getUrlLocal())) {
                Logger.debug(TAG, "same gif playing: ,mWallpaperInfo:" + mWallpaperInfo);
                return;
            }

            mPlayingGifUrl = mWallpaperInfo.getUrlLocal();
            Logger.debug(TAG, "playGifIfNeed....");
            GlideUtils.loadGif(context, mWallpaperInfo.getUrlLocal(), mImage);
        }
    }


    @Override
    public void setBackgroundColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        int colorEnd = Color.rgb(red, green, blue);
        int colorStart = Color.argb(0, red, green, blue);

        mTopBg.setBackgroundColor(color);
        mBottomBg.setBackgroundColor(color);

        mTopGradient.setImageDrawable(
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorEnd, colorStart})
        );
        mBottomGradient.setImageDrawable(
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorEnd, colorStart})
        );
    }

    public void setClickCallback(View.OnClickListener clickCallback) {
        this.mClickCallback = clickCallback;
    }

    /**
     * Returns early when the same bitmap object is already shown. A non-null bitmap is also
     * ignored while a GifDrawable is displayed. A null bitmap always clears the image.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (mImage.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable oldBitmapDrawable = (BitmapDrawable) mImage.getDrawable();
            if (bitmap != null && oldBitmapDrawable.getBitmap() == bitmap) {
                // same bitmap, do nothing
                return;
            }
        }

        Logger.debug(TAG, "setImageBitmap: ,bitmap:" + bitmap + ",getDrawable:" + mImage.getDrawable());
        if (bitmap != null && mImage.getDrawable() instanceof GifDrawable) {
            //UI上显示gif，并且bitmap不为空的情况下，不早该source
            return;
        }

        mImage.setImageBitmap(bitmap);

        if (bitmap != null) {
            // The band colour is sampled five pixels in from the bottom-right corner, e.g. (1075,
            // 2395) for a 1080x2400 bitmap.
            setBackgroundColor(bitmap.getPixel(bitmap.getWidth() - 5, bitmap.getHeight() - 5));
        }
    }

    public void setPerformance(PerformanceAd ad) {
        if (ad == null) {
            return;
        }

        // Without an app context, the icon is decoded on the ClickUtils executor, sampled to the
        // icon size, rounded by 8dp and posted back to mIcon; a null at either step leaves the
        // icon unchanged. Otherwise Glide loads it with a centre crop and 8dp corners, and
        // exceptions are only logged.
        if (AppContextHolder.getContext() == null) {
            ClickUtils.getInstance().execute(() -> {
                int iconSize = mContent.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_performance_ad_title_icon_size);
                Bitmap bitmap = BitmapUtil2.decodeSampledBitmap(ad.getIconPath(),
                        iconSize, iconSize);
                if (bitmap == null) {
                    return;
                }
                Bitmap iconBitmap = BitmapUtil2.toRoundCorner(bitmap, DensityUtil.dp2px(getContext(), 8f));
                if (iconBitmap == null) {
                    return;
                }
                mIcon.post(() -> mIcon.setImageBitmap(iconBitmap));
            });
        } else {
            try {
                Glide.with(getContext())
                        .load(ad.getIconPath())
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(getContext(), 8f)))
                        .into(mIcon);
            } catch (Exception e) {
                Logger.error(TAG, "setPerformance :e " + e);
            }
        }

        setContent(ad.getAdText(), ad.getTitle());
        // The ad's new-material flag decides whether updateView switches to the full-bleed layout.
        updateView(ad.isNewMaterial());
    }

    public void setSegmentProgressBarVisibility(int visibility) {
        // GONE is mapped to INVISIBLE so the bar always keeps its layout space.
        mSegmentProgressBar.setVisibility(visibility == View.GONE ? View.INVISIBLE : visibility);
    }

    public void setSlideType(int slideType) {
        mSlideType = slideType;
    }

    public void setWallpaperInfo(BaseWallpaperInfo info, PerformanceAd ad, String title) {
        // A null ad, or the very same ad instance (reference equality), returns before anything is
        // stored, so the wallpaper info passed with it is also ignored.
        if (ad == null || ad == mPerformanceAd) {
            Logger.debug(TAG, "setWallpaperInfo info = null");
            return;
        }

        mWallpaperInfo = info;
        mPerformanceAd = ad;

        Logger.debug(TAG, "setWallpaperInfo: ,mPerformanceAd:" + mPerformanceAd + ",adName:" + title + ",wallpaperInfo:" + info);

        setPerformance(ad);

        // An empty title leaves the previous title text in place; otherwise the title is
        // ellipsized to one line at the title width.
        if (!TextUtils.isEmpty(title)) {
            mTitle.post(() -> mTitle.setText(getEllipsizeContent(mTitle, title, getResources().getDimensionPixelSize(R.dimen.vivo_magazine_performance_ad_title_width), 1, 0)));
        }
        // Runs last because it reads the mWallpaperInfo stored above.
        updateSegmentProgress();
    }

    public void stopGifIfNeed(Bitmap bitmap) {
        // Acts only while a gif is tracked. It stops the gif, shows the given bitmap, and clears
        // the URL so the next playGifIfNeed loads again.
        if (mPlayingGifUrl != null) {
            Logger.debug(TAG, "stopGifIfNeed........");

            GifUtils.stopGifIfNeeded(mImage);
            mImage.setImageBitmap(bitmap);
            mPlayingGifUrl = null;
        }
    }

    public void updateView(boolean isCAClassic) {
        Logger.debug(TAG, "updateView  isNewMaterial = " + isCAClassic);
        // Only true changes anything: all four bands are hidden and the image fills the parent
        // with centre crop. False does not restore the banded layout.
        if (isCAClassic) {
            mTopBg.setVisibility(GONE);
            mTopGradient.setVisibility(GONE);
            mBottomBg.setVisibility(GONE);
            mBottomGradient.setVisibility(GONE);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImage.setLayoutParams(params);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Reports content taps with mContent as the source. updateDrawState skips super, so the text
     * gets neither the underline nor the link colour.
     */
    class ContentClickSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            if (mClickCallback != null) {
                mClickCallback.onClick(mContent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
