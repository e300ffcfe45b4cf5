/*
 * Builds a card entirely in code: a rounded icon, a single-line outlined title and a fixed-size
 * button, stacked top to bottom and centered inside an inner RelativeLayout. The icon is filled in
 * asynchronously. The constructor submits a LoadBitmapCallable to a background executor, and its
 * callback hands the bitmap to the main thread before setting it. Callers get the button through
 * getEndingCardDownloadView to attach their own handling. The button's text is derived from the
 * ADModel.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.common.StrokeTextView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * 广告最后一页的view
 *
 */
public class ListEndingCardView extends RelativeLayout {

    private BaseRoundImageView mIconImageView; // 广告icon
    private TextView endingButton;

    private Typeface typeface;
    /**
     * Bound to the main looper so that bitmap results produced off the UI thread are applied to
     * the view on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * A failed load sets nothing, so the icon view simply stays empty.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String url) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The load runs through the executor, so the bitmap is posted to the main thread
            // before it touches the view. SafeRunnable wraps the work.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mIconImageView != null) {
                        mIconImageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }
    };

    public ListEndingCardView(Context context, String iconUrl, String titleText, String buttonText, ADModel adModel) {
        super(context);

        // One typeface is created here and shared by the title and the button.
        typeface = VivoFontHelper.getTypefaceForSize(65, 0, false, false);

        // The icon is a 42dp square, converted once to pixels for this display's density.
        int iconSize = DensityUtils.dp2px(context, 42);

        Context localContext = getContext();

        LayoutParams localLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The inner layout spans the full width and is centered vertically in the card. Its
        // children position themselves relative to each other through BELOW rules.
        localLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout localLibShapeRelativeLayout = new RelativeLayout(localContext);
        addView(localLibShapeRelativeLayout, localLayoutParams1);

        LayoutParams localLayoutParams2 = new LayoutParams(iconSize, iconSize);
        localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mIconImageView = new BaseRoundImageView(getContext());
        // The id is needed because the title's BELOW rule refers to it. Without an id the rule
        // would have nothing to anchor to.
        mIconImageView.setId(R.id.list_ending_card_icon);
        mIconImageView.setRoundRadius(DensityUtils.dp2px(context, 11));
        localLibShapeRelativeLayout.addView(mIconImageView, localLayoutParams2);

        // The load is submitted only after mIconImageView is assigned, so the success callback
        // finds the view.
        ThreadUtils.submitOnExecutor(new LoadBitmapCallable(iconUrl, mLoadBitmapCallback));


        LayoutParams localLayoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localLayoutParams3.addRule(BELOW, mIconImageView.getId());
        localLayoutParams3.topMargin = DensityUtils.dp2px(context, 6);
        StrokeTextView localAppTitleTextView = new StrokeTextView(getContext());
        localAppTitleTextView.setMaxLines(1);
        localAppTitleTextView.setId(R.id.list_ending_card_app_name);
        // The title is drawn with a 1dp stroke as well as its white fill.
        localAppTitleTextView.setStroke(Color.parseColor("#979797"), DensityUtils.dp2px(context, 1));
        localAppTitleTextView.setText2(titleText);
        localAppTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        localAppTitleTextView.setTextColor(getResources().getColor(R.color.Write));
        localAppTitleTextView.setTypeface(typeface);
        localLibShapeRelativeLayout.addView(localAppTitleTextView, localLayoutParams3);

        // The button has a fixed size of 72×24dp and sits 6dp below the title, which it references
        // by id.
        LayoutParams localLayoutParams4 = new LayoutParams(DensityUtils.dp2px(context, 72), DensityUtils.dp2px(context, 24));
        localLayoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localLayoutParams4.addRule(BELOW, localAppTitleTextView.getId());
        localLayoutParams4.topMargin = DensityUtils.dp2px(context, 6);
        endingButton = new TextView(getContext());
        endingButton.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_ending_button_download_drawable));
        // The label comes from DataProcessUtil based on the ad model.
        endingButton.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        endingButton.setTextColor(getResources().getColor(R.color.Write));
        endingButton.setTypeface(typeface);
        endingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        endingButton.setGravity(Gravity.CENTER);
        localLibShapeRelativeLayout.addView(endingButton, localLayoutParams4);
    }


    public TextView getEndingCardDownloadView() {
        return endingButton;
    }
}
