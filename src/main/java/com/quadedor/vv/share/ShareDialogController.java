/*
 * Builds two bottom-sheet dialogs for a share flow, a playback-speed picker and a
 * negative-feedback reason picker, and reports the user's choice through SpeedSelectListener or
 * SubmitListener. Each create method inflates a layout and wires a RecyclerView adapter whose item
 * callback routes into a private handler here. It then wraps the view in BottomDialog and stores
 * it in the single dialog field. Handlers and the close button dismiss whatever that field holds,
 * so if both dialogs come from one instance they act on the one created later. Selection state
 * lives on the controller and outlives any one dialog.
 */
package com.quadedor.vv.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.SkinHelper;
import com.quadedor.vv.baselibrary.font.FallbackFontProvider;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.FontUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.FeedbackReason;
import com.quadedor.vv.share.base.model.SpeedOption;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialogController {
    public static boolean hasShown;
    private final Context context;
    private BottomDialog dialog;
    /**
     * Position in the speed list of the currently selected option, or -1 for none; seeded by
     * createSpeedDialog and updated by onSpeedSelected.
     */
    private int selectedIndex = -1;
    /**
     * Reasons the user has ticked, created lazily on the first valid check; stays null if nothing
     * was ever checked, and is passed to onSubmit as it is.
     */
    private List<FeedbackReason> selectedReasons;
    public SubmitListener submitListener;
    /**
     * Called on every speed change without a null check, so it must be set before the user can
     * pick a speed.
     */
    SpeedSelectListener speedListener;
    /**
     * Set by createFeedbackDialog; onReasonChecked writes to it, so the feedback dialog has to
     * exist before any reason callback arrives.
     */
    private TextView submitView;

    public interface IndexSelectListener {
        void onIndexSelected(int index);
    }

    public interface ReasonCheckListener {
        void onReasonChecked(View view, FeedbackReason feedbackReason, boolean z);
    }

    public interface ShareItemClickListener {
        void onItemClick(ShareItem shareItem);
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(SpeedOption speedOption);
    }

    /** Full-width dialog anchored to the bottom of the screen. */
    static final class BottomDialog extends Dialog {
        /**
         * Cancels on back or outside touch. It zeroes the decor padding and sets width to
         * MATCH_PARENT so the sheet spans the full screen width, with height wrapping its content.
         * A dim of 0.2 keeps the screen behind mostly visible.
         */
        private BottomDialog(Context context, View view) {
            super(context, R.style.BottomDialogStyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setContentView(view);
            Window window = getWindow();
            if (window != null) {
                getContext().getResources().getDimensionPixelSize(R.dimen.share_dialog_margin_start);
                getContext().getResources().getDimensionPixelSize(R.dimen.share_dialog_margin_bottom);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = 0.2f;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                // Gravity.BOTTOM pins the sheet to the screen bottom.
                window.setGravity(Gravity.BOTTOM);
            }
        }

        /**
         * Package-visible entry point to the private constructor; the byte argument is ignored.
         */
        BottomDialog(Context context, View view, byte b) {
            this(context, view);
        }
    }

    public ShareDialogController(Context context) {
        this.context = context;
    }

    /**
     * Only the first option flagged selected is taken, and only while selectedIndex is still -1. A
     * second call on the same controller keeps the earlier index even if the list's flags changed.
     */
    public final Dialog createSpeedDialog(List<SpeedOption> mSpeedList) {
        for (int i = 0; i < mSpeedList.size(); i++) {
            if (mSpeedList.get(i).selected && this.selectedIndex == -1) {
                this.selectedIndex = i;
            }
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.vv_share_speed_select_dialog, null);
        final View findViewById = linearLayout.findViewById(R.id.id_speed_root_view);
        RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.speed_list_view);
        final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.id_speed_close);
        final TextView textView = (TextView) linearLayout.findViewById(R.id.id_speed_pop_title);
        SkinHelper.init();
        SkinHelper.setBackground(findViewById, R.drawable.ugc_pop_view_bg_night_os20_browser, R.drawable.ugc_pop_view_bg_os2_browser);
        SkinHelper.setTextColor(textView, R.color.share_speed_item_text_color_night, R.color.share_dialog_text_color);
        FontUtils.applyDefaultWeight(textView);
        // The options are stacked top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        final ShareSpeedAdapter shareSpeedAdapter = new ShareSpeedAdapter(this.context, mSpeedList);
        recyclerView.setAdapter(shareSpeedAdapter);
        // Each tap gives the adapter position to onSpeedSelected, together with the same list and
        // adapter so it can flip flags and refresh rows.
        shareSpeedAdapter.itemCallback = i2 -> onSpeedSelected(mSpeedList, shareSpeedAdapter, i2);
        recyclerView.setAdapter(shareSpeedAdapter);
        imageView.setOnClickListener(view -> dismissDialog(view));
        // Overwrites the shared dialog field, which dismissDialog and onSpeedSelected later
        // dismiss.
        this.dialog = new BottomDialog(this.context, linearLayout, (byte) 0);
        return this.dialog;
    }

    private void dismissDialog(View view) {
        this.dialog.dismiss();
    }

    /**
     * Ticking rows feeds onReasonChecked, which keeps the button label in step with the selection;
     * the button then submits selectedReasons.
     */
    public final Dialog createFeedbackDialog(List<FeedbackReason> list) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.vv_share_negative_feedback_dialog_content, null);
        RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.negative_feedback_flow_group);
        this.submitView = (TextView) linearLayout.findViewById(R.id.dialog_single_ok_tv);
        this.submitView.setTypeface(FallbackFontProvider.getFallbackTypeface());
        // A grid of one column lays the reasons out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        NegativeFeedbackAdapter negativeFeedbackAdapter = new NegativeFeedbackAdapter(this.context, list);
        negativeFeedbackAdapter.listener = (view, feedbackReason, z) -> onReasonChecked(view, feedbackReason, z);
        recyclerView.setAdapter(negativeFeedbackAdapter);
        this.submitView.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View view) {
                super.onSingleClick(view);
                // When offline a toast is shown and the dialog stays open, so neither dismissal
                // nor submission happens.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
                    return;
                }
                if (ShareDialogController.this.dialog != null) {
                    ShareDialogController.this.dialog.dismiss();
                }
                // Dismissal comes first and submission second; the listener gets selectedReasons,
                // which is null if no reason was ever checked.
                if (ShareDialogController.this.submitListener != null) {
                    ShareDialogController.this.submitListener.onSubmit(ShareDialogController.this.selectedReasons);
                }
            }
        });
        this.dialog = new BottomDialog(this.context, linearLayout, (byte) 0);
        return this.dialog;
    }

    private void onReasonChecked(View view, FeedbackReason feedbackReason, boolean z) {
        // Reasons lacking an id or text are ignored entirely, so they never reach the submitted
        // list or change the label.
        if (feedbackReason == null || TextUtils.isEmpty(feedbackReason.reasonId) || TextUtils.isEmpty(feedbackReason.reasonText)) {
            return;
        }
        if (this.selectedReasons == null) {
            this.selectedReasons = new ArrayList<>();
        }
        if (z) {
            this.selectedReasons.add(feedbackReason);
        } else {
            // FeedbackReason does not override equals, so this removes the first entry that is the
            // very same object.
            this.selectedReasons.remove(feedbackReason);
        }
        // The label switches to the confirm text once at least one reason is ticked and back to
        // the default when the count returns to zero.
        this.submitView.setText(this.selectedReasons.size() > 0 ? R.string.vv_share_ok : R.string.vv_base_feedback_text);
    }

    /**
     * Example: with selectedIndex 3 and a tap on 1, item 1 becomes selected and redrawn, item 3 is
     * cleared and redrawn, selectedIndex becomes 1, the listener receives item 1 and the dialog
     * closes. Tapping the already selected row returns early and leaves the dialog open.
     */
    private void onSpeedSelected(List<SpeedOption> list, ShareSpeedAdapter shareSpeedAdapter, int i) {
        if (this.selectedIndex == i) {
            return;
        }
        list.get(i).selected = true;
        shareSpeedAdapter.notifyItemChanged(i);
        int i2 = this.selectedIndex;
        if (i2 != -1) {
            list.get(i2).selected = false;
            shareSpeedAdapter.notifyItemChanged(this.selectedIndex);
        }
        this.selectedIndex = i;
        this.speedListener.onSpeedSelected(list.get(i));
        this.dialog.dismiss();
    }

    public interface SubmitListener {
        void onSubmit(List<FeedbackReason> list);
    }
}
