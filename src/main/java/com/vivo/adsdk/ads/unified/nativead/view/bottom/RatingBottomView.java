/*
 * Bottom bar that shows the app name, the ad tag, a star rating row and a download button. The
 * rating row appears only when the rating is at least 3. Button text and colour come from the
 * style's button info and are refreshed by setButton on three paths: setAdData, each time the
 * window becomes visible, and base observer broadcasts. Text depends on whether the package is
 * installed. changeDarkMode sets the skin's colours, but setButton replaces the button colour when
 * button info is present.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;

/**
 * 底部信息view，样式是打分一行
 *
 */
public class RatingBottomView extends BaseBottomView {

    private TextView ratingTv;//打分最左侧应用标题
    private TextView ratingTextTv;//打分右侧数值
    private RatingBar ratingBar;//打分星星
    private TextView ratingDownloadTv;//右侧下载按钮
    private ImageView imageView;// 反馈icon
    private TextView ratingAdTagTv;//广告标签
    private LinearLayout ratingLayout;
    private View hotCloseView;
    private RelativeLayout mBottomBackgroundLayout;

    public RatingBottomView(Context context) {
        this(context, null);
    }

    public RatingBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rating_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The parentheses are only grouping; each generic findViewById infers its field's type.
        ratingDownloadTv = (parentView.findViewById(R.id.tv_rating_download)) ;
        ratingTv = (parentView.findViewById(R.id.tv_rating_ad_text)) ;
        ratingBar = (parentView.findViewById(R.id.ratingBar));
        ratingLayout = (parentView.findViewById(R.id.ll_rating));
        ratingTextTv = (parentView.findViewById(R.id.tv_rating_text));
        ratingAdTagTv = (parentView.findViewById(R.id.tv_rating_ad_tag)) ;

        // Taps go to buttonClick, an empty hook in the base class unless it is overridden.
        ratingDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });

        imageView = parentView.findViewById(R.id.iv_rating_close);

        mBottomBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_bottom_background);

        hotCloseView = parentView.findViewById(R.id.view_transparent);
        if(hotCloseView != null) {
            hotCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // adModel is read at tap time; before setAdData it is null and closeClick
                    // returns.
                    closeClick(adModel, imageView);
                }
            });
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-evaluates install state when the window shows again, so the button text follows
        // installs made while off screen.
        if (visibility == VISIBLE) {
            setButton(adModel);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {

            // The tag is always rewritten; the name and rating below change only when app info is
            // present.
            ratingAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));

            if (adModel.getAppInfo() != null) {
                ratingTv.setText(adModel.getAppInfo().getName());
                float ratingNum = DataProcessUtil.getRating(this.adModel);
                // 4.5 shows the row with 4.5 stars and "4.5"; 4 shows "4.0" from float
                // concatenation; 2.9 hides the row.
                if (ratingNum >= 3) {
                    ratingLayout.setVisibility(VISIBLE);
                    ratingBar.setRating(ratingNum);
                    ratingTextTv.setText(ratingNum + "");
                } else {
                    ratingLayout.setVisibility(GONE);
                }
            }

            // Called even without style info, because setButton checks for it itself.
            setButton(adModel);
        }
    }

    @Override
    public TextView getButton() {
        return ratingDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    public void changeDarkMode(int skinType, boolean isNight) {
        // Any skin type other than 1 uses the default colours and ignores isNight.
        if (skinType == 1) {
            if (isNight) {
                mBottomBackgroundLayout.setBackgroundColor(getResources()
                        .getColor(R.color.vivo_feed_ad_bottom_view_background_night));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
                ratingTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                ratingAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                ratingDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
            } else {
                mBottomBackgroundLayout.setBackgroundColor(getResources()
                        .getColor(R.color.vivo_feed_ad_bottom_view_background));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
                ratingTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                ratingAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                ratingDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_FF456FFF));
            }
        } else {
            mBottomBackgroundLayout.setBackgroundColor(getResources()
                    .getColor(R.color.vivo_feed_ad_bottom_view_background_night));
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
            ratingTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            ratingAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            ratingDownloadTv.setTextColor(getResources().getColor(R.color.vivo_color_E6256FFF));
        }
    }

    @Override
    public void setButton(ADModel adModel) {
        if (null == adModel) {
            return;
        }
        // Without button info, the button keeps its current text and colour.
        if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
            String pkg = "";
            if (adModel.getAppInfo() != null) {
                pkg = adModel.getAppInfo().getAppPackage();
            }
            // Installed packages show DataProcessUtil's default text; otherwise the configured
            // copy is shown.
            boolean isInstalled = CommonHelper.isAppInstalled(getContext(), pkg);
            if (isInstalled) {
                ratingDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
            } else {
                ratingDownloadTv.setText(adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting());
            }

            try {
                // A colour string that parseColor rejects, or a null one, falls back to the SDK
                // download colour.
                ratingDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
            } catch (Exception e) {
                ratingDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
            }
        }
    }

    @Override
    public void setDownloadButtonText(String str) {
        // Guards against being called before the button has been found.
        if (ratingDownloadTv != null) {
            ratingDownloadTv.setText("打开");
        }
    }
}
