/*
 * Builds in code a list ad item: a two-line title, a rounded big image whose height follows an
 * aspect ratio, and a bottom row. The row holds the source name, an optional app name, a
 * call-to-action text and a close control. changeDarkMode and changeNoImageMode switch colors,
 * icons and placeholder drawables using the inherited isDarkMode flag. setResource fills the image
 * from a bitmap already cached in this view, or it submits a LoadBitmapCallable whose callback
 * posts to mUIHandler before touching views and then caches the result for later calls.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MathUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class ListBigImageView extends BaseNativeListChildView {

    /**
     * Width-to-height ratio of the big image; the constructor replaces 0 and -1 with 1.79.
     */
    private float radio;
    private TextView titleTextView;
    private BaseRoundImageView bigPicImageView;
    private TextView dspNameTextView;
    private ImageView closeButton;
    private TextView button;
    private TextView appNameTextView;

    private String bigPicUrl;

    /**
     * Set only by the load callback on the UI handler; once it is non-null, setResource reuses it
     * and starts no new load.
     */
    private Bitmap mBigPicBitmap = null;

    public ListBigImageView(Context
                                    context, ADModel adModel, boolean buttonNeeded, String title,
                            String appName, String dspName, String bigPicUrl, String button,
                            float radio) {
        super(context, buttonNeeded, adModel);
        this.bigPicUrl = bigPicUrl;
        // floatEquals avoids exact float comparison; the 1.79 fallback for 0 and -1 also keeps the
        // later height division away from a zero divisor.
        if (MathUtils.floatEquals(radio, 0.0f) || MathUtils.floatEquals(radio, -1.0f)) {
            this.radio = 1.79f;
        } else {
            this.radio = radio;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout imageLayout = new RelativeLayout(context);
        addView(imageLayout, lp);

        // The title uses the same 312dp width as the image, so both are centered in one column.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312), RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageLayoutParams.topMargin = DensityUtils.dp2px(context, 12);

        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        imageLayout.addView(titleTextView, imageLayoutParams);
        int bigPicWidth = DensityUtils.dp2px(context, 312);
        // Example: at a density of 3, 312dp is 936px, and the height is 936 / 1.79 ≈ 522.9,
        // truncated to 522px.
        int bigPicHeight = (int) (bigPicWidth / this.radio);
        int imageWidth = bigPicWidth;
        int imageHeight = bigPicHeight;
        RelativeLayout.LayoutParams bigPicLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        bigPicLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bigPicLayoutParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        bigPicLayoutParams.topMargin = DensityUtils.dp2px(context, 6);
        // The image view gets the same computed pixel size that its layout params carry.
        bigPicImageView = new WHBaseRoundImageView(getContext(),imageWidth,imageHeight);
        bigPicImageView.setId(R.id.list_big_pic);
        bigPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        bigPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        imageLayout.addView(bigPicImageView, bigPicLayoutParams);

        // The bottom row spans the full width, sits below the image by its id, and centers its
        // children vertically within 30dp.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        buttonLayoutParams.addRule(RelativeLayout.BELOW, bigPicImageView.getId());
        buttonLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
        RelativeLayout buttonLayout = new RelativeLayout(getContext());
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        imageLayout.addView(buttonLayout, buttonLayoutParams);

        RelativeLayout.LayoutParams dspNameTextViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dspNameTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setAlpha(0.6f);
        buttonLayout.addView(dspNameTextView, dspNameTextViewLayoutParams);

        // The 19x24dp frame is the close target around the smaller icon; its id is what the
        // call-to-action's LEFT_OF rule refers to, and clicks go to onCloseClick.
        RelativeLayout.LayoutParams showSourceLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,19), DensityUtils.dp2px(context, 24));
        showSourceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        showSourceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        FrameLayout showSource = new FrameLayout( getContext());
        showSource.setId(R.id.list_close_button);
        showSource.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 ListBigImageView.this.onCloseClick(v);
            }
        });
        buttonLayout.addView(showSource, showSourceLayoutParams);
        ViewGroup.LayoutParams closeButtonLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) closeButtonLp).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        ((FrameLayout.LayoutParams) closeButtonLp).rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        showSource.addView(closeButton, closeButtonLp);


        RelativeLayout.LayoutParams buttonTextViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The call-to-action sits left of the close frame with a 19dp gap; its id in turn anchors
        // the optional app name.
        buttonTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonTextViewLayoutParams.rightMargin = DensityUtils.dp2px(context,19);
        this.button = new TextView(context);
        this.button.setId(R.id.list_ad_btn);
        this.button.setText(DataProcessUtil.getButtonDefaultText(context,adModel));
        this.button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        this.button.setTextColor(Color.parseColor("#456FFF"));
        buttonLayout.addView(this.button, buttonTextViewLayoutParams);

        // The app name only exists when buttonNeeded; it sits between the source name and the
        // call-to-action, whose ids were both assigned before this rule is built.
        if(buttonNeeded) {
            RelativeLayout.LayoutParams appnameTextViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181), LinearLayout.LayoutParams.WRAP_CONTENT);
            appnameTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            appnameTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appnameTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            appnameTextViewLayoutParams.leftMargin = DensityUtils.dp2px(context, 15);
            this.appNameTextView = new TextView(context);
            this.appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.appNameTextView.setMaxLines(1);
            this.appNameTextView.setText(appName);
            this.appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            this.appNameTextView.setAlpha(0.6f);
            buttonLayout.addView(this.appNameTextView, appnameTextViewLayoutParams);

        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);

        // Applies the colors for the isDarkMode value inherited from the base class, so a new view
        // matches the current mode without an extra call.
        changeDarkMode(isDarkMode);
    }



    @Override
    public void changeDarkMode(boolean isDark) {
        // The flag is stored so that changeNoImageMode later picks the placeholder that matches
        // this mode.
        this.isDarkMode = isDark;
        if (isDark) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            // The placeholder background stays visible until a bitmap loads and the callback
            // clears it.
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if(appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if(appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }
        // The bottom divider is delegated to the base class with the same mode.
        setBottomLine(isDark);
    }

    @Override
    public void changeNoImageMode() {
        // Clears only the shown image, not mBigPicBitmap, so a later setResource puts the cached
        // bitmap back.
        bigPicImageView.setImageBitmap(null);
        if (isDarkMode) {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
        } else {
            bigPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
        }
    }

    @Override
    public TextView getButton() {
        return this.button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public void setButton() {
        updateButton(this.button);
    }


    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The bitmap can arrive on the executor thread, so caching it and updating views are
            // posted to mUIHandler.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mBigPicBitmap = bitmap;
                    // The background is removed so the placeholder no longer shows behind the
                    // loaded image.
                    bigPicImageView.setBackground(null);
                    bigPicImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String reason) {

        }
    };

    @Override
    public void setResource() {
        super.setResource();

        if (bigPicImageView == null) return;
        // A cached bitmap is reused directly; otherwise a load is submitted and its result arrives
        // through mLoadBitmapCallback.
        if (mBigPicBitmap == null) {
            // The callable is configured with the flags below and runs on the shared executor, so
            // this method returns before the image is shown.
            LoadBitmapCallable
                callable = new LoadBitmapCallable(bigPicUrl, mLoadBitmapCallback);
            callable.setOnlyLocalLoad(true);
            callable.setNeedAlpha(true);
            callable.setReqHeight(0);
            callable.setReqWidth(0);
            callable.setSpared(false);
            callable.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(callable);
        } else {
            bigPicImageView.setBackground(null);
            bigPicImageView.setImageBitmap(mBigPicBitmap);
        }
    }
}
