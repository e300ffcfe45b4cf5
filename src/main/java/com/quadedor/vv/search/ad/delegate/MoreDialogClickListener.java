/*
 * Opens the feedback bubble for an ad row when its more button is tapped. It plays a short
 * vibration where supported, creates an AdFeedbackDialog from the video's feedback info, and
 * reports the value 406 for the ad. It then anchors the dialog at the tapped view's screen
 * position and shows it inside a bubble sized by the display's density level. Each instance is
 * made during bindAdItem and captures that bind's video, anchor view, position and ad.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.ad.feedback.AdFeedbackDialog;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleLayout;
import com.quadedor.vv.baselibrary.ui.bubble.Orientation;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.VibratorUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.AdFeedbackUtil;

final class MoreDialogClickListener extends BaseClickListener {
    final KxkSdkSearchMultipleBaseAdDelegate outer;

    final OnlineVideo video;

    final View anchorView;

    final int position;

    final AdsItem item;

    MoreDialogClickListener(KxkSdkSearchMultipleBaseAdDelegate outer, OnlineVideo video, View anchorView, int position, AdsItem adsItem) {
        this.outer = outer;
        this.video = video;
        this.anchorView = anchorView;
        this.position = position;
        this.item = adsItem;
    }

    @Override
    public final void onSingleClick(View view) {
        // The 5 value vibration plays only when haptic feedback is on and the LRA check passes.
        boolean isOpen = VibratorUtils.isHapticFeedbackEnabled();
        boolean isSupport = VibratorUtils.isLraSupported();
        if (isOpen && isSupport) {
            VibratorUtils.vibrate(5);
        }
        // The anchor's Y offset is truncated to an int; the null-context check below comes after
        // the dialog is created and 406 is reported.
        AdFeedbackDialog mShareDialog = AdFeedbackDialog.create(
                outer.context, AdFeedbackUtil.buildAdFeedbackInfo(video),
                (int) anchorView.getY(), position, "",
                0, -1);
        int[] location = new int[2];
        //自动上报
        AdClickDispatcher.getInstance().dispatch(406, item);
        // The tapped view's screen coordinates, not anchorView's, become the dialog's x and y
        // anchor.
        view.getLocationOnScreen(location);
        Context context = outer.context;
        int layoutRes = R.layout.kxk_sdk_ad_double_column_more_dialog;
        View anchor = anchorView;
        int xOffset = location[0];
        int yOffset = location[1];
        if (context == null) {
            return;
        }
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        float radius = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_feed_back_radio);
        // Keeps the smaller of the dimension radius and its theme-adapted value, then truncates to
        // whole pixels.
        radius = Math.min(radius, ThemeShapeUtils.adaptCornerRadius(radius));
        int bubbleRadius = (int) radius;
        bubbleLayout.setBubbleRadius(bubbleRadius);
        int displaySizeLevel = FontScaleUtils.getDensityIndex(context);
        int width;
        // Density indexes above 3 use the wider max-display-size width; for example, index 4 takes
        // the larger dimension and index 3 the normal one.
        if (displaySizeLevel > 3) {
            width = ResourceUtils.getDimensionPixelOffset(
                    R.dimen.kxk_sdk_search_ad_bubble_dialog_width_in_max_display_size);
        } else {
            width = ResourceUtils.getDimensionPixelOffset(
                    R.dimen.kxk_sdk_search_ad_bubble_dialog_width);
        }

        // The content view and the bubble must be set before the dialog is shown.
        mShareDialog.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        mShareDialog.anchorAt(xOffset, yOffset);
        mShareDialog.placement = Orientation.AROUND;
        mShareDialog.bubbleLayout = bubbleLayout;
        // The second size argument is a fixed 15 dp converted to pixels.
        mShareDialog.setSize(width, ResourceUtils.dpToPx(15.0f));
        mShareDialog.anchorTo(anchor);
        mShareDialog.setCancelable(true);
        mShareDialog.show();
    }
}
