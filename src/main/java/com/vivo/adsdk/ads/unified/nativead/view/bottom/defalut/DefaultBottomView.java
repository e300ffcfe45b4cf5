/*
 * Shared footer for the default layouts: subclasses supply only the layout id, and this class
 * binds the ad tag, the app name, a more icon with its close area and a text download button.
 * setAdData fills in the texts and delegates to setButton, which picks the button text and colour
 * from the template, the install state, the copywriting and the configured colour. setButton runs
 * again whenever the window becomes visible. Button taps go to buttonClick, and taps on the close
 * frame go to closeClick with the more icon.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.ReflectUtils;

public abstract class DefaultBottomView extends BaseBottomView {

    protected TextView defaultAdTv;
    protected TextView defaultAdTagTv;
    /**
     * Created once per instance when the fields are initialised, and applied to the three text
     * views only when mediaSceneType is 0.
     */
    protected Typeface typeface = VivoFontHelper.getTypefaceForSize(55, Typeface.NORMAL, false, false);
    private ImageView imageView;
    private TextView defaultDownloadTv;
    private FrameLayout closeLayout;
    private RelativeLayout mBottomBackgroundLayout;


    public DefaultBottomView(Context context) {
        this(context, null);
    }

    public DefaultBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeDarkMode(int darkMode, boolean isDarkMode) {
        // A darkMode of 1 follows isDarkMode; any other value uses the default colours with the
        // night background. The button colour set here is overwritten by any later setButton that
        // sets a colour.
        if(darkMode == 1){
            if(isDarkMode){
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
                defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
            }else{
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background));
                defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_FF456FFF));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
            }
        }else{
            mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
            defaultAdTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            defaultAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
        }
    }

    @Override
    public TextView getButton() {
        return defaultDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        defaultDownloadTv = (TextView) parentView.findViewById(R.id.tv_default_download);
        defaultDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        imageView = (ImageView) parentView.findViewById(R.id.iv_default_close);
        closeLayout = (FrameLayout) parentView.findViewById(R.id.rl_default_close);
        // The whole close frame, not just the icon, receives the close tap.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick(adModel, imageView);
            }
        });

        defaultAdTv = (TextView) parentView.findViewById(R.id.tv_default_ad_text);
        defaultAdTagTv = (TextView) parentView.findViewById(R.id.tv_default_ad_tag);
        ReflectUtils.reflectSetNightMode(defaultAdTagTv, 0);
        mBottomBackgroundLayout = findViewById(R.id.rl_bottom_background);
        // mediaSceneType is checked only once, here, so it must already be set when initView runs
        // for the typeface to apply.
        if (mediaSceneType == 0) {
            defaultDownloadTv.setTypeface(typeface);
            defaultAdTv.setTypeface(typeface);
            defaultAdTagTv.setTypeface(typeface);
        }
    }

    /**
     * Re-runs setButton each time the window turns visible, so the installed check, and the text
     * and colour that depend on it, are refreshed when the view is shown again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            setButton(adModel);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        // The model is stored before setButton runs, because the template branch reads
        // this.adModel rather than its parameter.
        this.adModel = adModel;
        if (adModel != null) {
            defaultAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));

            if (adModel.getAppInfo() != null) {
                defaultAdTv.setText(adModel.getAppInfo().getName());
            }

            setButton(adModel);
        }
    }

    public void setAdData(ADModel adModel, boolean isBottomImageLoaded,String iconUrl) {
    }

    /**
     * No style info gives the default text with the colour untouched. Templates 1702 and 1703 get
     * the default text in ADModelUtil's colour. With button attributes, an installed app gets the
     * default text in the configured colour. Otherwise non-empty copywriting is shown in the
     * configured colour, and empty copywriting falls back to the default text, using the
     * configured colour only for the default template. Without attributes the button gets the
     * default text in the resource colour.
     */
    @Override
    public void setButton(ADModel adModel) {
        if (adModel == null) {
            return;
        }
        if (adModel.getStyleInfo() == null) {
            // Only the text is set here, so the colour stays as the layout or changeDarkMode left
            // it.
            defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
        } else {
            int template = adModel.getStyleInfo().getTemplateId();
            if (template == 1702 || template == 1703) {
                defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                try {
                    // Any colour string that Color.parseColor rejects, null included, falls back
                    // to the resource download colour; every branch below repeats the same
                    // fallback.
                    defaultDownloadTv.setTextColor(Color.parseColor(ADModelUtil.getButtonColor(this.adModel)));
                } catch (Exception e) {
                    defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                }
            } else if (adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                // Missing app info is checked as an empty package name.
                String appPackage = adModel.getAppInfo() != null ? adModel.getAppInfo().getAppPackage() : "";
                if (CommonHelper.isAppInstalled(getContext(), appPackage)) {
                    defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                    try {
                        defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                    } catch (Exception e) {
                        defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                    }
                } else {
                    String copyWriting = adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting();
                    if (TextUtils.isEmpty(copyWriting)) {
                        defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                        if (ADModelUtil.isDefaultTemplate(adModel)) {
                          try {
                            defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                          } catch (Exception e) {
                            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                          }
                        } else {
                            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                        }
                    } else {
                        defaultDownloadTv.setText(copyWriting);
                        try {
                            defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                        } catch (Exception e) {
                            defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                        }
                    }
                }
            } else {
                defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
            }
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        if (defaultDownloadTv != null) {
            defaultDownloadTv.setText("打开");
        }
    }
}
