/*
 * List-style ad view for a third-party video ad, built entirely in code. It has a title, a rounded
 * video area that holds a cover image and a play icon, and a bottom row with the DSP name, an
 * optional description, the action button and a dislike control. The constructor builds this
 * hierarchy, adjusts night mode on the icon and DSP name, records the default text colours,
 * applies the current dark mode and limits font sizes. The cover and play icon stay visible until
 * setResource hides them. changeNoImageMode shows them again. The view keeps its own pre-draw
 * listener registered while it is attached.
 */
package com.vivo.biddingsdk.third.list.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.list.view.ListEndingCardView;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoViewLayout;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.VOpenLog;

public class ThirdNativeListVideoView extends BaseNativeListChildView {
    private TextView titleView;
    private TextView descView;
    private TextView dspNameView;

    private BaseRoundImageView coverImage;

    private ImageView dislikeIcon;
    private ImageView playIcon;
    private TextView button;
    /**
     * Compared with the last played URL stored in shared preferences to decide whether a saved
     * playback position applies.
     */
    private String videoUrl;
    private ListEndingCardView endingCardView;
    private VideoViewLayout videoLayout;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Shared by the DSP name and the description in light mode.
     */
    private ColorStateList defaultTextColors;

    public ThirdNativeListVideoView(final Context context, ADModel adModel, boolean isFlow, String adTitle,
                                    String adDesc, String dspName, String videoUrl,
                                    String coverImageUrl, String sourceAppend) {
        super(context, isFlow, adModel);
        this.videoUrl = videoUrl;
        // The root relative layout wraps its content, and every child is placed by relative rules
        // keyed on view ids.
        FrameLayout.LayoutParams commonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout, commonParams);

        // The title is fixed at 312dp wide, centred at the top, and limited to two lines with an
        // end ellipsis.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.topMargin = DensityUtils.dp2px(context, 12);
        titleView = new TextView(getContext());
        titleView.setText(adTitle);
        titleView.setId(R.id.list_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(titleView, titleParams);

        RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        coverImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored below the title by id, so the title id must be set before this rule is added.
        coverImageParams.addRule(RelativeLayout.BELOW, titleView.getId());
        coverImageParams.topMargin = DensityUtils.dp2px(context, 6);
        videoLayout = new VideoViewLayout(getContext());
        videoLayout.setRoundRadius(DensityUtils.dp2px(context, 6));
        videoLayout.setId(R.id.list_video_layout);
        videoLayout.setBackground(getResources().getDrawable(R.drawable.vivo_ad_shape_round_6));
        relativeLayout.addView(videoLayout, coverImageParams);

        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImage = new BaseRoundImageView(getContext());
        coverImage.setRoundRadius(DensityUtils.dp2px(context, 6));
        coverImage.setId(R.id.list_video_layout);
        coverImage.setVisibility(View.VISIBLE);
        // The cover fills the video area and is added before the play icon, so the icon is drawn
        // above it.
        videoLayout.addView(coverImage, coverParams);

        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The play icon is centred over the cover and stays visible until setResource hides it.
        playParams.gravity = Gravity.CENTER;
        playIcon = new ImageView(context);
        playIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        playIcon.setVisibility(View.VISIBLE);
        videoLayout.addView(playIcon, playParams);

        // The bottom row is 30dp tall and sits below the video area, again anchored by id.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        bottomLayoutParams.addRule(RelativeLayout.BELOW, videoLayout.getId());
        bottomLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);

        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.addView(bottomLayout, bottomLayoutParams);

        //dspNameView
        RelativeLayout.LayoutParams dspParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dspParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameView = new TextView(getContext());
        dspNameView.setId(R.id.list_dsp_name);
        dspNameView.setText(dspName);
        dspNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameView.setAlpha(0.6f);
        bottomLayout.addView(dspNameView, dspParams);

        //关闭按钮
        RelativeLayout.LayoutParams dislikeParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19), DensityUtils.dp2px(context, 24));
        dislikeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dislikeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dislikeParams.bottomMargin = DensityUtils.dp2px(context, 7);
        FrameLayout iconContainerLayout = new FrameLayout(getContext());
        iconContainerLayout.setId(R.id.list_close_button);
        iconContainerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        bottomLayout.addView(iconContainerLayout, dislikeParams);

        FrameLayout.LayoutParams closeIconLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeIconLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeIconLayoutParams.rightMargin = 0;
        dislikeIcon = new ImageView(getContext());
        dislikeIcon.setImageResource(R.drawable.vivo_ad_list_dislike_icon);

        iconContainerLayout.addView(dislikeIcon, closeIconLayoutParams);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The button sits to the left of the close control by its id and keeps a 19dp right margin
        // from it.
        buttonLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonLayoutParams.rightMargin = DensityUtils.dp2px(context, 19);
        buttonLayoutParams.bottomMargin = DensityUtils.dp2px(context, 12);

        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));

        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomLayout.addView(button, buttonLayoutParams);

        // The description exists only in flow mode, where it is placed between the DSP name and
        // the button. In other modes descView stays null, which changeDarkMode checks for.
        if (isFlow) {
            RelativeLayout.LayoutParams adDescParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181), LayoutParams.WRAP_CONTENT);
            adDescParams.addRule(RelativeLayout.CENTER_VERTICAL);
            adDescParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            adDescParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            adDescParams.leftMargin = DensityUtils.dp2px(context, 15);
            adDescParams.bottomMargin = DensityUtils.dp2px(context, 12);
            descView = new TextView(context);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setMaxLines(1);
            descView.setText(adDesc);

            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            descView.setAlpha(0.6f);
            bottomLayout.addView(descView, adDescParams);
        }
        // Applied through reflection before the default colours are read and before dark mode is
        // applied.
        ReflectUtils.reflectSetNightMode(dislikeIcon, 0);
        ReflectUtils.reflectSetNightMode(dspNameView, 0);
        // Captured before changeDarkMode runs, so the light branch restores the original colours
        // and not a dark-mode colour.
        defaultTextColors = dspNameView.getTextColors();
        // isDarkMode is state from the base class; applying it here makes a view created in dark
        // mode start out dark.
        changeDarkMode(isDarkMode);
        resetFontSize();
    }

    /**
     * Limits font scaling of the bottom-row texts and passes a separate limit for each view to the
     * helper.
     */
    private void resetFontSize() {
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), dspNameView, 6);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), descView, 5);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), button, 6);
    }


    /**
     * Returns the saved progress only when the stored last-played URL equals this view's URL, and
     * 0 otherwise or when the URL is empty. For example, a stored URL A with progress 5000 gives
     * 5000 for a view of URL A and 0 for a view of URL B.
     */
    private int getLastProgress() {

        if (!TextUtils.isEmpty(videoUrl)) {
            SharedPreferences sp = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPlayVideoUrl = sp.getString("last_play_video_url", "");
            if (videoUrl.equals(lastPlayVideoUrl)) {
                return sp.getInt("last_play_video_progress", 0);
            }
        }
        return 0;
    }

    @Override
    public void closeDislikeView() {
    }

    @Override
    public void showDislikeView() {
    }

    @Override
    public boolean isEndingCardView() {
        return true;
    }


    @Override
    public void changeDarkMode(boolean isDarkMode) {
        Resources resources = getResources();
        // Dark mode also recolours the DSP name and description; the light branch restores their
        // default colours.
        if (isDarkMode) {
            titleView.setTextColor(resources.getColor(R.color.vivo_ad_list_dark_mode_title_color));
            coverImage.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            dislikeIcon.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            if (descView != null) {
                descView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            }
        } else {
            titleView.setTextColor(resources.getColor(R.color.vivo_ad_list_text_color));
            coverImage.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dislikeIcon.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
            dspNameView.setTextColor(defaultTextColors);
            if (descView != null) {
                descView.setTextColor(defaultTextColors);
            }
        }
        // The bottom line is restyled in both branches, so it follows every mode switch.
        setBottomLine(isDarkMode);
    }

    /**
     * No-image mode makes the cover and play icon visible and brings them to the front again,
     * which undoes the hiding done by setResource.
     */
    @Override
    public void changeNoImageMode() {
        coverImage.setVisibility(View.VISIBLE);
        coverImage.bringToFront();
        playIcon.setVisibility(View.VISIBLE);
        playIcon.bringToFront();
    }

    @Override
    public TextView getButton() {
        return button;
    }


    @Override
    public TextView getEndingCardDownloadView() {
        return endingCardView.getEndingCardDownloadView();
    }

    @Override
    public View getEndingCardView() {
        return super.getEndingCardView();
    }


    /**
     * Passes the button built in the constructor to the base class's updateButton.
     */
    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    /**
     * The pre-draw listener follows attachment: it is added on each attach and removed on detach,
     * and a failure is only logged.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (preDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } catch (Throwable ex) {
            VOpenLog.w("BiddingListVideoView", "onAttachedToWindow " + ex.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (preDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        } catch (Throwable ex) {
            VOpenLog.w("BiddingListVideoView", "onDetachedFromWindow " + ex.getMessage());
        }
    }

    /**
     * Replacing the listener while attached swaps the old one for the new one in the tree. While
     * detached, the listener is only stored and is added on the next attach.
     */
    @Override
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        ViewTreeObserver.OnPreDrawListener oldListener = preDrawListener;
        preDrawListener = listener;
        if (isAttachedToWindow()) {
            try {
                if (oldListener != null) {
                    getViewTreeObserver().removeOnPreDrawListener(oldListener);
                }
                if (preDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }
            } catch (Throwable ex) {
                VOpenLog.w("BiddingListVideoView", "setOnPreDrawListener " + ex.getMessage());
            }
        }
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public ViewGroup getBiddingVideoView() {
        return videoLayout;
    }

    @Override
    public View getFeedBackShowView() {
        return dislikeIcon;
    }

    /**
     * After the base class sets the resource, the cover and play icon are hidden so that the video
     * area's content shows.
     */
    @Override
    public void setResource() {
        super.setResource();
        coverImage.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    /**
     * The media listener is not kept or used by this view.
     */
    @Override
    public void setMediaListener(MediaListener mediaListener) {

    }
}
