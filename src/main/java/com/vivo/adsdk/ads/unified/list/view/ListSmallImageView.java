/*
 * Builds one feed ad row in code: a left column holding a two-line title, a flexible spacer and a
 * bottom bar (source name, an optional app name, the action text and a dislike button), next to a
 * rounded picture on the right. The constructor creates every view, then applies the current
 * dark-mode colors and the font-size limits, so those methods can assume all views exist.
 * setResource fills the picture either from a cached bitmap or by submitting a local-only load.
 * The load's callback stores the bitmap on the UI handler's thread, so later setResource calls
 * reuse it instead of loading again.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * 信息流容器
 */
public class ListSmallImageView extends BaseNativeListChildView {

    /**
     * Picture address taken from the constructor's imgUrl and handed to the loader in setResource.
     */
    private String smallPicUrl;
    private BaseRoundImageView smallPicImageView;

    private LinearLayout leftLayout;
    private TextView titleTextView;
    private RelativeLayout bottomLayout;
    private TextView button;
    private TextView appNameTextView;
    private TextView dspNameTextView;
    private FrameLayout closeButtonLayout;
    private ImageView closeButton;

    /**
     * Stays null until a load succeeds, and setResource uses it to choose between reusing the
     * image and starting a new load.
     */
    private Bitmap mSmallPicBitmap = null;

    public ListSmallImageView(Context context, ADModel adModel, boolean isAppDownload,String title, String appName, String sourceName,
                              String imgUrl, String iconUrl) {
        super(context,isAppDownload,adModel);
        smallPicUrl = imgUrl;

        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setPadding(0, DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 12));
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rootLayout, rootLayoutParams);

        // With width 0, the row's width is split by weight, 2 for the left column and 1 for the
        // picture. Because the row's padding is only top and bottom, a 300 px wide row gives the
        // column 200 px and the picture 100 px.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftParams.weight = 2;
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(leftLayout,leftParams);

        int imgWidth = DensityUtils.dp2px(context, 102);
        int imgHeight = DensityUtils.dp2px(context, 66);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        imageParams.weight = 1;
        // The 102 by 66 dp size is passed to the image view as pixel values computed through
        // DensityUtils.dp2px.
        smallPicImageView = new WHBaseRoundImageView(getContext(), imgWidth, imgHeight);
        smallPicImageView.setId(R.id.list_small_pic);
        smallPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        smallPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootLayout.addView(smallPicImageView, imageParams);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        titleLayoutParams.rightMargin = DensityUtils.dp2px(context, 6);
        titleTextView = new TextView(getContext());

        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        leftLayout.addView(titleTextView,titleLayoutParams);

        // A zero-height spacer with weight 1 takes up the column's spare height. This pushes
        // bottomLayout to the bottom of the column while the title stays at the top.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        spaceParams.weight = 1;
        leftLayout.addView(new Space(getContext()),spaceParams);

        LinearLayout.LayoutParams bottomListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomListParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomListParams.rightMargin = DensityUtils.dp2px(context, 0);
        bottomLayout = new RelativeLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.addView(bottomLayout,bottomListParams);

        // The source name is pinned to the left edge of the bottom bar, and its id is the anchor
        // for the app name's RIGHT_OF rule.
        RelativeLayout.LayoutParams dspNameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dspNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameLayoutParams.leftMargin = DensityUtils.dp2px(context, 0);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(sourceName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        dspNameTextView.setAlpha(0.6f);
        bottomLayout.addView(dspNameTextView, dspNameLayoutParams);

        // The clickable frame is 24 by 12 dp and sits at the right edge. Clicks are forwarded to
        // onCloseClick, which this class inherits.
        int closeButtonWidth = DensityUtils.dp2px(context, 24);
        int closeButtonHeight = DensityUtils.dp2px(context, 12);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(closeButtonWidth, closeButtonHeight);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.rightMargin = DensityUtils.dp2px(context, 0);
        closeButtonLayout = new FrameLayout(getContext());
        // This id is the anchor for the action text's LEFT_OF rule, so the close frame is always
        // the rightmost item in the bar.
        closeButtonLayout.setId(R.id.list_close_button);
        closeButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ListSmallImageView.this.onCloseClick(view);
            }
        });
        bottomLayout.addView(closeButtonLayout, closeButtonLayoutParams);

        // The icon is only 8.07 dp square and sits at the bottom center of the 24 by 12 dp frame,
        // so taps around the icon still reach the frame's listener.
        int buttonWidth = DensityUtils.dp2px(context, 8.07f);
        int buttonHeight = DensityUtils.dp2px(context, 8.07f);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeButtonLayout.addView(closeButton, buttonLayoutParams);

        // The action text sits just left of the close frame with an 18 dp gap, and its id is the
        // right-hand anchor for the app name.
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        rightLayoutParams.rightMargin = DensityUtils.dp2px(context, 18);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomLayout.addView(button,rightLayoutParams);

        // The app name is created only for app-download ads. Otherwise appNameTextView stays null,
        // and changeDarkMode checks for that before coloring it.
        if (isAppDownload) {

            // The app name has a fixed 67 dp width between the source name and the action text, so
            // a long name is cut to one line with an ellipsis.
            RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 67), LayoutParams.WRAP_CONTENT);
            appNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            appNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            appNameLayoutParams.leftMargin = DensityUtils.dp2px(context, 12);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView,appNameLayoutParams);
        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // Reads the inherited isDarkMode flag. This runs after all views are built, since
        // changeDarkMode touches each of them.
        changeDarkMode(isDarkMode);
        fontSizeLimit();
    }

    private void fontSizeLimit() {

        // Each text view is passed with its own integer argument: 3 for the title and 4 for the
        // smaller texts.
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), titleTextView, 3);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), dspNameTextView, 4);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), appNameTextView, 4);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), button, 4);
    }

    @Override
    public void changeDarkMode(boolean isDarkModel) {

        this.isDarkMode = isDarkModel;

        if (isDarkModel) {

            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            // The background is the placeholder shown until a bitmap arrives. Both branches here
            // use the big-picture placeholder drawable, while changeNoImageMode uses the small
            // one.
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));

            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }

        } else {

            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));

            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }

            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }

        setBottomLine(isDarkModel);
    }

    @Override
    public void changeNoImageMode() {

        smallPicImageView.setImageBitmap(null);

        if (isDarkMode) {
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_small_no_image_background_dark_mode_drawable));
        } else {
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_small_no_image_background_drawable));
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
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void setResource() {
        super.setResource();

        View smallPicImageViewTemp = smallPicImageView;
        if (smallPicImageViewTemp == null) {
            return;
        } else {


            // With no cached bitmap, a loader is configured for local-only loading with 0
            // requested width and height. Its result comes back through mLoadBitmapCallback.
            if (mSmallPicBitmap == null) {
                LoadBitmapCallable loadPicCallable = new LoadBitmapCallable(smallPicUrl, mLoadBitmapCallback);
                loadPicCallable.setOnlyLocalLoad(true);
                loadPicCallable.setNeedAlpha(true);
                loadPicCallable.setReqHeight(0);
                loadPicCallable.setReqWidth(0);
                loadPicCallable.setSpared(false);
                loadPicCallable.setNativeExpress(true);
                // The cache is set only when the posted success runnable runs. Until then, each
                // repeated setResource call submits another load.
                ThreadUtils.submitOnExecutor(loadPicCallable);
            } else {
                // Clearing the placeholder background keeps it from showing behind the reused
                // bitmap.
                smallPicImageView.setBackground(null);
                smallPicImageView.setImageBitmap(mSmallPicBitmap);
            }
        }
    }

    /**
     * Both outcomes report back here. On success, the work is posted to mUIHandler wrapped in
     * SafeRunnable, so the field and the view are updated on that handler's thread.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // Caching here is what lets later setResource calls take the reuse branch.
                    mSmallPicBitmap = bitmap;
                    smallPicImageView.setBackground(null);
                    smallPicImageView.setImageBitmap(mSmallPicBitmap);
                }
            }));
        }

        @Override
        public void onFail(String url) {
        }
    };

}
