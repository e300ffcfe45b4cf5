/*
 * Builds a single big-image list ad entirely in code. The layout has a title with a coloured label
 * span and a 312dp-wide rounded image whose height follows an aspect ratio. Over the image, at the
 * same size, sits a Lottie label animation, and below it a bottom bar holds the source name,
 * action button, dislike button and, only when isTestButton is set, the app name. The constructor
 * starts a background lookup for the motion file, using a local path from MaterialDownload if
 * there is one and otherwise downloading it. mMotionLoaded is set once the animation is applied on
 * the UI thread, and playAnimation succeeds only after that. The big picture is loaded later by
 * setResource from local storage only and kept in mMotionLoaded's sibling field for reuse, while
 * dark mode and no-image mode swap colours, icons and backgrounds on the views already created.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.MathUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;

/**
 * 带爱动播放的单大图推广
 */

public class AnimationBigImageView extends BaseNativeListChildView {
    private TextView titleTextView;
    private BaseRoundImageView bigPicImageView;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    private ImageView closeButton;
    private TextView button;
    private LabelLottieAnimationView mLabelLottieAnimationView;
    /**
     * Width-to-height ratio of the big image; the constructor replaces 0 or -1 with 1.79.
     */
    private float radio;
    /**
     * Source of the big picture, read only when setResource starts a load.
     */
    private String bigPicUrl;
    /**
     * Main-looper handler used by the download callbacks below.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled only after a successful load, so later setResource calls show it without loading
     * again.
     */
    private Bitmap mBigPicBitmap = null;//大图素材

    /**
     * playAnimation refuses to show the Lottie view until an animation file has actually been
     * applied.
     */
    private boolean mMotionLoaded = false;//对于动效的view,需要资源获取成功后再展示

    public AnimationBigImageView(Context context, ADModel adModel, boolean isTestButton,
                                 String title, String appName, String dspName, String bigPicUrl, String bigPicAddress, float radio) {
        super(context, isTestButton, adModel);
        this.bigPicUrl = bigPicUrl;
        // 0 or -1 give no usable ratio, and 0 would also make the height division below divide by
        // zero.
        if (MathUtils.floatEquals(radio, 0f) || MathUtils.floatEquals(radio, -1f)) {
            radio = 1.79f;
        }
        this.radio = radio;


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout rootView = new RelativeLayout(context);
        addView(rootView, layoutParams);
        String colour = ADModelUtil.getLabelColour(adModel);
        String labelTitle = ADModelUtil.getLabelText(adModel);
        //标题
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.topMargin = DensityUtils.dp2px(context, 12);
        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The label text is placed in front of the title so the span set later covers exactly the
        // label's characters.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(labelTitle + title);
        LabelReplacementSpan bgColorSpan = new LabelReplacementSpan();
        bgColorSpan.setColor(Color.parseColor("#FFFFFFFF"));
        bgColorSpan.setTextSize(DensityUtils.dp2px(getContext(), 10));
        bgColorSpan.setTypeface(VivoFontHelper.defaultTypeface);
        // Any failure to parse the label colour, such as a malformed string, falls back to the
        // fixed red.
        try {
            bgColorSpan.setBgColor(Color.parseColor(colour));
        } catch (Throwable e) {
            bgColorSpan.setBgColor(Color.parseColor("#fa3d53"));
        }
        bgColorSpan.setLeftPadding(DensityUtils.dp2px(getContext(), 5));
        bgColorSpan.setTopPadding(DensityUtils.dp2px(getContext(), 4));
        bgColorSpan.setRightPadding(DensityUtils.dp2px(getContext(), 5));
        bgColorSpan.setBottomPadding(DensityUtils.dp2px(getContext(), 3));
        bgColorSpan.setRadius(DensityUtils.dp2px(getContext(), 3));
        bgColorSpan.setRightMargin(DensityUtils.dp2px(getContext(), 8));
        // The span runs from index 0 to the label length, so a three-character label covers
        // indices 0 to 3 and the title text stays unstyled.
        spannableString.setSpan(bgColorSpan, 0, labelTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleTextView.setText(spannableString);
        rootView.addView(titleTextView, titleParams);

        //大图
        int contentWidth = DensityUtils.dp2px(context, 312);
        // The int cast truncates. For example, at density 3 the width is 936px, and 936 / 1.79 =
        // 522.9 gives 522px.
        int contentheight = (int) (contentWidth / radio);
        RelativeLayout.LayoutParams bigPicImageParams = new RelativeLayout.LayoutParams(contentWidth, contentheight);
        bigPicImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bigPicImageParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        bigPicImageParams.topMargin = DensityUtils.dp2px(context, 6);
        // The view is given the same pixel width and height as its layout params.
        bigPicImageView = new WHBaseRoundImageView(getContext(), contentWidth, contentheight);
        bigPicImageView.setId(R.id.list_big_pic);
        bigPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        bigPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootView.addView(bigPicImageView, bigPicImageParams);

        // Captured as a final local so the background runnable and the download callbacks can use
        // it.
        final String motionUrl = ADModelUtil.getMotionUrl(adModel);
        ADModelUtil.getPicName(adModel);

        // The file lookup may touch storage, so it runs off the UI thread; every view change it
        // causes is posted back.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                // A non-empty path means the motion file is already on disk and no download is
                // needed.
                final String lottiePath = MaterialDownload.getPath(motionUrl, false, true);
                if (!TextUtils.isEmpty(lottiePath)) {
                    // postAtFrontOfQueue runs ahead of already queued messages. If parsing throws,
                    // it is logged and mMotionLoaded stays false.
                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mLabelLottieAnimationView != null) {
                                    mLabelLottieAnimationView.setAnimationFromLocal(lottiePath, motionUrl);
                                    mMotionLoaded = true;
                                }
                            } catch (Throwable e) {
                                VOpenLog.e("BaseNativeListChildView", e.getMessage() + "");
                            }
                        }
                    }));
                } else {
                    // The file is saved under the MD5 of its URL, the same URL string that is
                    // later passed to setAnimationFromLocal.
                    AdFileRequest.from(true).setIsSpareAd(false).setFileName(MD5Util.md5Encode(motionUrl))
                            .setIsNativeExpress(true).requestGet().setRequestedPriority(2).setUrl(motionUrl)
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onFailed(int errorCode, long timeTake, String errorMsg) {
                                    VOpenLog.e("BaseNativeListChildView", errorCode + "");
                                    // On failure the animation is cancelled on the main thread;
                                    // mMotionLoaded stays false, so playAnimation keeps returning
                                    // false.
                                    mHandler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLabelLottieAnimationView != null) {
                                                mLabelLottieAnimationView.cancelAnimation();
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onSuccess(final File file) {
                                    mHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A null file leaves the flag false, the same as a
                                                // failed download.
                                                if (file != null) {
                                                    String lottiePath = file.getPath();
                                                    if (mLabelLottieAnimationView != null) {
                                                        mLabelLottieAnimationView.setAnimationFromLocal(lottiePath, motionUrl);
                                                        mMotionLoaded = true;
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                VOpenLog.e("BaseNativeListChildView", e.getMessage() + "");
                                            }
                                        }
                                    }));
                                }
                            }).submit();
                }
            }
        });
        //设置动画view
        RelativeLayout.LayoutParams labelLottieAnimarams = new RelativeLayout.LayoutParams(contentWidth, contentheight);
        // The same rules, size and margin as the big image place this view exactly over it; it is
        // added later, so it draws on top.
        labelLottieAnimarams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelLottieAnimarams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        labelLottieAnimarams.topMargin = DensityUtils.dp2px(context, 6);
        mLabelLottieAnimationView = new LabelLottieAnimationView(getContext());
        rootView.addView(mLabelLottieAnimationView, labelLottieAnimarams);
        // It starts hidden and is shown by setResource, playAnimation, pauseAnimation or
        // resumeAnimation.
        mLabelLottieAnimationView.setVisibility(View.GONE);


        //标签栏
        RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 30));
        // The bottom bar is anchored to the image rather than to the Lottie view, which shares the
        // image's bounds.
        layoutParamsBottom.addRule(RelativeLayout.BELOW, bigPicImageView.getId());
        layoutParamsBottom.bottomMargin = DensityUtils.dp2px(context, 6);
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootView.addView(bottomLayout, layoutParamsBottom);
        //下部dsp
        RelativeLayout.LayoutParams dspNameTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dspNameTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setAlpha(0.6f);
        bottomLayout.addView(dspNameTextView, dspNameTextViewParams);
        //下部关闭按钮
        RelativeLayout.LayoutParams closeButtonParamsParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19), DensityUtils.dp2px(context, 24));
        closeButtonParamsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParamsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        FrameLayout closeLayout = new FrameLayout(getContext());
        closeLayout.setId(R.id.list_close_button);
        // The whole 19x24dp frame is the touch target, not just the smaller icon inside it.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        bottomLayout.addView(closeLayout, closeButtonParamsParams);
        FrameLayout.LayoutParams closeButtonImageViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButtonImageViewParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        closeButtonImageViewParams.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeLayout.addView(closeButton, closeButtonImageViewParams);

        //按钮
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The button's position depends on the close frame's id, so that id must be set before
        // this rule takes effect.
        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 19);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        String buttonColour = ADModelUtil.getButtonColor(adModel);
        try {
            int color = Color.parseColor(buttonColour);
            button.setTextColor(color);
        } catch (Throwable e) {
            button.setTextColor(Color.parseColor("#4972ff"));
        }
        bottomLayout.addView(button, buttonParams);

        // The app name appears only in test-button mode, squeezed between the source name and the
        // button and cut with an ellipsis.
        if (isTestButton) {
            RelativeLayout.LayoutParams appNameTextViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181), LayoutParams.WRAP_CONTENT);
            appNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            appNameTextViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameTextViewParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            appNameTextViewParams.leftMargin = DensityUtils.dp2px(context, 15);
            appNameTextView = new TextView(context);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView, appNameTextViewParams);
        }
        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // This runs after every view exists because changeDarkMode uses them without null checks,
        // except appNameTextView.
        changeDarkMode(isDarkMode);
    }

    @Override
    public void cancelAnimation() {
        // Cancelling also hides the view, so a later pause or resume is needed to show it again.
        if (mLabelLottieAnimationView != null) {
            mLabelLottieAnimationView.setVisibility(View.GONE);
            mLabelLottieAnimationView.cancelAnimation();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Stored so that changeNoImageMode can pick the background matching the current mode.
        this.isDarkMode = isDarkMode;
        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            // This background shows only while no bitmap is set; the bitmap callback and
            // setResource clear it.
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }
        // setBottomLine is called with the same flag as the colours above.
        setBottomLine(isDarkMode);
    }

    @Override
    public void changeNoImageMode() {
        // Only the view is cleared; mBigPicBitmap is kept, so a later setResource shows it again
        // without another load.
        bigPicImageView.setImageBitmap(null);
        mLabelLottieAnimationView.setVisibility(View.GONE);
        mLabelLottieAnimationView.cancelAnimation();
        if (isDarkMode) {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
        } else {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
        }
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public int getTemplateType() {
        // 1 identifies this layout to callers through ListNativeView.getTemplateType.
        return 1;
    }

    @Override
    public void pauseAnimation() {
        if (mLabelLottieAnimationView != null) {
            // Unlike playAnimation, pause and resume do not check mMotionLoaded; they only require
            // the view to exist.
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
            mLabelLottieAnimationView.pauseAnimation();
        }
    }

    @Override
    public boolean playAnimation() {
        // Both the view and a loaded animation are required; otherwise false tells the caller
        // nothing is playing.
        if (mLabelLottieAnimationView != null && mMotionLoaded) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
            mLabelLottieAnimationView.playAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void resumeAnimation() {
        if (mLabelLottieAnimationView != null) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
            mLabelLottieAnimationView.resumeAnimation();
        }
    }

    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void setResource() {
        super.setResource();
        if (bigPicImageView == null) return;
        // The first call starts a local-only load, and later calls reuse the cached bitmap.
        if (mBigPicBitmap == null) {
            LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(bigPicUrl, mLoadBitmapCallback);
            // Only files already on disk are read; if the picture is missing, onFail does nothing
            // and the placeholder background remains.
            loadBitmapCallable.setOnlyLocalLoad(true);
            loadBitmapCallable.setNeedAlpha(true);
            loadBitmapCallable.setReqHeight(0);
            loadBitmapCallable.setReqWidth(0);
            loadBitmapCallable.setSpared(false);
            loadBitmapCallable.setNativeExpress(true);
            // The load runs on an executor and reports through mLoadBitmapCallback.
            ThreadUtils.submitOnExecutor(loadBitmapCallable);
        } else {
            bigPicImageView.setBackground(null);
            bigPicImageView.setImageBitmap(mBigPicBitmap);
        }
        // The animation view is shown again whether or not the picture or the motion file is ready
        // yet.
        mLabelLottieAnimationView.setVisibility(View.VISIBLE);
    }

    /**
     * The callback may come from the loader's thread, so onSuccess posts its view changes through
     * mUIHandler.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {

                @Override
                public void run() {
                    // Caching here is what lets the else branch in setResource skip the load on
                    // later calls.
                    mBigPicBitmap = bitmap;
                    bigPicImageView.setBackground(null);
                    bigPicImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String url) {
        }
    };
}
