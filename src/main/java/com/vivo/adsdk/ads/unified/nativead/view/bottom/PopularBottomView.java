/*
 * Bottom bar for app-download ads. It shows the app name, the ad tag, an optional single label,
 * and a download button whose text and colour come from the style's button info. The button is
 * refreshed by setButton on three paths: each setAdData, each time the window becomes visible, and
 * any broadcast from the base observer. It shows the default text once the package is installed
 * and the configured text before that. changeDarkMode restyles everything for the skin. Its button
 * colour lasts only until setButton next runs and applies the configured colour.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;

import java.util.List;

/**
 * 应用下载的底部信息view
 *
 */
public class PopularBottomView extends BaseBottomView {

    private TextView popularTextTv;//类型是应用下载是标题文字
    private TextView popularLabelTv;//应用下载左侧标签
    private TextView popularDownloadTv;//下载按钮
    private ImageView imageView;//反馈icon
    private TextView popularAdTagTv;//广告标签
    private View hotCloseView;
    private RelativeLayout mBottomBackgroundLayout;

    public PopularBottomView(Context context) {
        this(context, null);
    }

    public PopularBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_popular_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        popularTextTv = parentView.findViewById(R.id.tv_popular_ad_text);
        popularLabelTv = parentView.findViewById(R.id.tv_popular_download_text);
        popularDownloadTv = parentView.findViewById(R.id.tv_popular_download);
        popularAdTagTv = parentView.findViewById(R.id.tv_popular_ad_tag);
        // Goes to buttonClick, which is an empty hook in the base class unless it is overridden.
        popularDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });

        // Serves as the feedback icon and as the anchor handed to closeClick.
        imageView = parentView.findViewById(R.id.iv_popular_close);

        mBottomBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_bottom_background);

        hotCloseView = parentView.findViewById(R.id.view_transparent);
        if(hotCloseView != null) {
            hotCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeClick(adModel, imageView);
                }
            });
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-checks install state each time the window becomes visible, so an app installed while
        // the bar was off screen switches the button text; setButton tolerates a null ad.
        if (visibility == VISIBLE) {
            setButton(adModel);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {

            popularAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));

            if (adModel.getAppInfo() != null) {
                popularTextTv.setText(adModel.getAppInfo().getName());
            }

            // Without style info, the label keeps its earlier state and setButton is not called
            // from here.
            if (adModel.getStyleInfo() != null) {
                List<String> labelList = adModel.getStyleInfo().getLabelList();
                // The label appears only for exactly one entry: ["x"] shows "x", while an empty
                // list, a null list or two entries hide it.
                if (labelList != null && labelList.size() == 1) {
                    popularLabelTv.setVisibility(VISIBLE);
                    popularLabelTv.setText(labelList.get(0));
                } else {
                    popularLabelTv.setVisibility(GONE);
                }

                setButton(adModel);
            }
        }
    }

    @Override
    public TextView getButton() {
        return popularDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    public void changeDarkMode(int skinType, boolean isNight) {
        if (skinType == 1) {
            if (isNight) {

                // In night mode on skin 1, the background, label icon, label colour and text
                // colours all switch together.
                mBottomBackgroundLayout.setBackgroundColor(getResources()
                        .getColor(R.color.vivo_feed_ad_bottom_view_background_night));
                Drawable nightDrawable = getResources().getDrawable(R.drawable.vivo_ad_popular_night);
                // setCompoundDrawables draws using the drawable's bounds, so without these bounds
                // the icon would not show.
                nightDrawable.setBounds(0, 0, nightDrawable.getMinimumWidth(), nightDrawable.getMinimumHeight());
                popularLabelTv.setCompoundDrawables(nightDrawable, null, null, null);
                popularLabelTv.setTextColor(getResources().getColor(R.color.vivo_feed_ad_tag_line_color_night));

                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
                popularTextTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                popularAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                // setButton replaces this colour the next time it runs with style button info.
                popularDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
            } else {
                mBottomBackgroundLayout.setBackgroundColor(getResources()
                        .getColor(R.color.vivo_feed_ad_bottom_view_background));
                Drawable dayDrawable = getResources().getDrawable(R.drawable.vivo_ad_popular_day);
                dayDrawable.setBounds(0, 0, dayDrawable.getMinimumWidth(), dayDrawable.getMinimumHeight());
                popularLabelTv.setCompoundDrawables(dayDrawable, null, null, null);
                popularLabelTv.setTextColor(getResources().getColor(R.color.vivo_feed_ad_tag_line_color));

                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
                popularTextTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                popularAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                popularDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_FF456FFF));

            }
        } else {
            // Other skins leave the label's icon and colour as they were.
            mBottomBackgroundLayout.setBackgroundColor(getResources()
                    .getColor(R.color.vivo_feed_ad_bottom_view_background_night));

            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
            popularTextTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            popularAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            popularDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
        }
    }

    @Override
    public void setButton(ADModel adModel) {
        if (null == adModel) {
            return;
        }
        // Without button info, the button's text and colour are left unchanged.
        if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
            String pkg = "";
            if (adModel.getAppInfo() != null) {
                pkg = adModel.getAppInfo().getAppPackage();
            }
            // Installed apps get the default text from DataProcessUtil; the others get the
            // configured copy.
            boolean isInstalled = CommonHelper.isAppInstalled(getContext(), pkg);
            if (isInstalled) {
                popularDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
            } else {
                popularDownloadTv.setText(adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting());
            }

            try {
                // A malformed or null colour string makes parseColor throw, and the SDK's download
                // colour is used instead; "#FF0000" parses and is applied.
                popularDownloadTv.setTextColor(Color.parseColor(
                        adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
            } catch (Exception e) {
                popularDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
            }
        }
    }

    @Override
    public void setDownloadButtonText(String str) {
        // Null-checked because this can run before or without initView having found the button.
        if (popularDownloadTv != null) {
            popularDownloadTv.setText("打开");
        }
    }
}
