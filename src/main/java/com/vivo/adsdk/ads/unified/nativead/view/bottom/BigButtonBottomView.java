/*
 * Bottom bar with no action button: it shows the app name, the ad tag and a feedback icon.
 * initView runs from the base constructor, finds the child views and routes taps on the
 * transparent hot area to closeClick, with the feedback icon as the popup anchor. setAdData fills
 * in the text. changeDarkMode picks icons, text colours and the background: skin type 1 has day
 * and night variants, and every other skin uses the default palette with a transparent background.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 大按钮底部信息view
 */
public class BigButtonBottomView extends BaseBottomView {

    private TextView bigTextTv;//应用名称
    private ImageView closeIv;//反馈icon
    private TextView bigAdTagTv;//广告标签
    private View hotCloseView;
    private RelativeLayout mDefaultLayout;

    public BigButtonBottomView(Context context) {
        this(context, null);
    }

    public BigButtonBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigButtonBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_big_button_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Assigned while the base constructor runs; these fields have no initialisers, so the
        // values survive.
        bigTextTv = parentView.findViewById(R.id.tv_big_ad_text);
        closeIv = parentView.findViewById(R.id.iv_big_close);

        hotCloseView = parentView.findViewById(R.id.view_transparent);
        // The hot area is optional in the layout; without it, taps cannot open feedback.
        if(hotCloseView != null) {
            hotCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // adModel is read at tap time, so a tap before setAdData reaches closeClick
                    // with null and returns there.
                    closeClick(adModel, closeIv);
                }
            });
        }

        bigAdTagTv = parentView.findViewById(R.id.tv_big_ad_tag);
        mDefaultLayout = (RelativeLayout) findViewById(R.id.rl_default);

    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;

        // The ad tag is always rewritten, but the name below changes only when app info exists, so
        // an ad without it keeps the previous name.
        bigAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));

        if (adModel.getAppInfo() != null) {
            bigTextTv.setText(adModel.getAppInfo().getName());
        }
    }

    @Override
    public TextView getButton() {
        // There is no action button in this layout, so callers get null here.
        return null;
    }

    @Override
    public View getFeedBackShowView() {
        return closeIv;
    }

    @Override
    public void changeDarkMode(int skinType, boolean isNight) {
        // Only skin type 1 tells night from day; any other value takes the default branch whatever
        // isNight is.
        if (skinType == 1) {
            if (isNight) {
                closeIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
                bigTextTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                bigAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                mDefaultLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
            } else {
                closeIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
                bigTextTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                bigAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                mDefaultLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background));

            }
        } else {
            closeIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
            bigTextTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            bigAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            mDefaultLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void setDownloadButtonText(String str) {
    }
}
