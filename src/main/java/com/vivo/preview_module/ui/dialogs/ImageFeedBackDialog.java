/*
 * Shows the feedback reasons passed in through arguments as a two-column grid inside a bottom
 * sheet, and reports which outcome closed it. newInstance stores the reasons and a
 * startFromPreview flag. onCreateDialog builds the list and the sheet, and onResume adjusts night
 * mode and the title typeface. Picking a reason stores it and asks the callback to dismiss, while
 * the close button only records that it was pressed. On dismissal the callback gets onDismissed
 * and then onFeedBackSubmitted, with the chosen reason and a result code taken from those two
 * fields.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.ImageFeedBackAdapter;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.menu.CustomMenuSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageFeedBackDialog extends DialogFragment {
    private FeedBackCallback callback;
    /**
     * Set when a reason is picked; a non-null value makes the result "1" on dismiss.
     */
    private FeedBackReason selectedReason;
    /**
     * Set by the close button; gives the result "0" when no reason was picked.
     */
    private boolean reasonClicked;

    private void adjustTitleTypeface() {
        // Below ROM 9 the title typeface of the bottom sheet is reset; any failure, including a
        // null dialog, is caught and only logged.
        if (!VersionUtils.isRomAtLeast9()) {
            try {
                Dialog dialog = getDialog();
                TextView titleTv = ((VBottomSheetDialog) dialog).getTitleText();
                titleTv.setTypeface(Typeface.DEFAULT);
            } catch (Exception e) {
                LogUtils2.warn("ImageFeedBackDialog", "adjustDialogTitleTypeface error, e: " + e);
            }
        }
    }

    private View createContentView() {
        Activity activity = getActivity();
        // With no live activity no content is built, and onCreateDialog falls back to the default
        // dialog.
        if (activity == null || activity.isFinishing()) return null;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.vivo_magazine_image_feed_back, null);
        VRecyclerView feedbackListView = contentView.findViewById(R.id.feedback_recycler_view);
        final ImageFeedBackAdapter recyclerViewAdapter = new ImageFeedBackAdapter(activity, getFeedBackReasons());
        // Two columns: items of view type 1000 span both, and all other items take one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        feedbackListView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerViewAdapter.getItemViewType(position) == 1000 ? 2 : 1;
            }
        });
        recyclerViewAdapter.setConfig(this::onReasonSelected);
        feedbackListView.setAdapter(recyclerViewAdapter);
        return contentView;
    }

    private List<FeedBackReason> getFeedBackReasons() {
        // Returns null without arguments; otherwise the list stored under newInstance's
        // "feedback_reasons" key.
        if (getArguments() == null) return null;
        ArrayList<FeedBackReason> feedBackReasons = getArguments().getParcelableArrayList("feedback_reasons");
        return feedBackReasons;
    }

    private void onReasonSelected(RecyclerView.ViewHolder holder, Object data) {
        // Clicks carrying anything but a FeedBackReason are ignored; the dismissal itself is left
        // to the callback.
        if (!(data instanceof FeedBackReason)) return;
        selectedReason = (FeedBackReason) data;
        if (callback != null) {
            callback.dismiss();
        }
    }

    public static ImageFeedBackDialog newInstance(ArrayList<FeedBackReason> feedBackReasons, boolean startFromPreview) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("feedback_reasons", feedBackReasons);
        bundle.putBoolean("startFromPreview", startFromPreview);
        ImageFeedBackDialog dialog = new ImageFeedBackDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Needs to be set before the dialog is dismissed for any outcome to be reported.
     */
    public void setCallback(FeedBackCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View contentView = createContentView();
        if (contentView == null) {
            return super.onCreateDialog(bundle);
        }
        CustomMenuSheetDialog dialog = new CustomMenuSheetDialog(getActivity());
        // Full screen is forced only below Android 13, and edge-to-edge only on ROM 15 and later.
        if (!VersionUtils.isAtLeastAndroid13()) {
            dialog.setFullScreen(true);
        }
        contentView.setNestedScrollingEnabled(true);
        dialog.setContentView(contentView);
        dialog.setTitleResWithGravity(R.string.vivo_magazine_wallpaper_dislike_reason, Gravity.LEFT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (VersionUtils.isRomAtLeast15()) {
            dialog.setEdgeToEdge(true);
        }
        dialog.attachContent();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The navigation bar is hidden on show only when gesture navigation is active.
                if (CommonUtil2.isGestureNavigationOn(AppContextHolder.getApplication())) {
                    SystemManager.hideNavigationBarWithVisibility(((CustomMenuSheetDialog) dialog).getWindow());
                }
            }
        });
        dialog.setCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonClicked = true;
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a callback the outcome is not reported.
        if (callback != null) {
            callback.onDismissed();
            // The result code is "1" if a reason was picked, else "0" if the close button was
            // pressed, else "2"; e.g. dismissing by an outside touch without picking gives "2"
            // with a null reason.
            String result = "2";
            if (selectedReason != null) {
                result = "1";
            } else if (reasonClicked) {
                result = "0";
            }

            callback.onFeedBackSubmitted(selectedReason, result);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Night mode is reset through VReflectionUtils only when the dialog is a VDialog.
        if (dialog instanceof VDialog) {
            VDialog vdialog = (VDialog) dialog;
            VReflectionUtils.setNightMode(vdialog.getContentView(), 0);
        }
        adjustTitleTypeface();
    }

    public interface FeedBackCallback {
        /**
         * Requested when a reason is picked; onDismissed and onFeedBackSubmitted follow from
         * onDismiss, in that order.
         */
        void dismiss();

        void onDismissed();

        void onFeedBackSubmitted(FeedBackReason reason, String result);
    }
}
