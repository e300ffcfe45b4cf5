/*
 * Builds and hosts a bottom-sheet share dialog with one or two horizontal rows of share items, an
 * optional uploader-id row that copies the id to the clipboard, and a title. Callers set the
 * package-visible fields (itemCallback, uploaderId, showUploaderId, secondListHidden) before the
 * dialog is created, because onCreateDialog reads them once while it builds the views and
 * adapters. The fragment is registered with the default EventBus from onAttach until onDetach, and
 * two subscriber methods let other code close the sheet. Cancel and dismiss both reset
 * ShareDialogController.hasShown.
 */
package com.quadedor.vv.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.event.UgcShareDialogDismissEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.export.R;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.animationhelper.view.NestedScrollLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ShareBottomSheetFragment extends BaseBottomSheetFragment {

    /**
     * When true, onCreateDialog turns off the sheet's enter animation before the content is
     * attached.
     */
    private boolean expandOnShow = false;
    protected List firstShareItems;
    protected List secondShareItems;
    private NestedScrollLayout firstScrollLayout;
    private NestedScrollLayout secondScrollLayout;
    /**
     * Given to both item adapters when the dialog is built, so it must be assigned before
     * onCreateDialog runs; assigning it later does not reach adapters that already exist.
     */
    ShareDialogController.ShareItemClickListener itemCallback;
    protected RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    VBottomSheetDialog bottomSheetDialog;
    protected boolean useBaseTitle;
    /**
     * Set only by the full constructor; after recreation through the empty constructor it is null
     * until onCreateDialog falls back to GlobalContext.get().
     */
    private Context context;
    /**
     * Shown and copied only when showUploaderId is true and this id is non-empty.
     */
    String uploaderId;
    boolean showUploaderId = false;
    /**
     * Callers may set this to hide the second row even when it has items; onCreateDialog only ever
     * sets it to true, never back to false.
     */
    boolean secondListHidden = false;

    /**
     * When non-null it is used as the title as given, and the computed title below is skipped.
     */
    private String sheetTitle;

    /**
     * Used when the framework recreates the fragment; the item lists, flags and title then keep
     * their defaults (null or false).
     */
    public ShareBottomSheetFragment() {
    }

    public ShareBottomSheetFragment(Context context, List firstShareItems, List secondShareItems, boolean useBaseTitle, boolean expandOnShow, String sheetTitle) {
        this.context = context;
        this.firstShareItems = firstShareItems;
        this.secondShareItems = secondShareItems;
        this.useBaseTitle = useBaseTitle;
        this.expandOnShow = expandOnShow;
        this.sheetTitle = sheetTitle;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated attach from failing; onDetach undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (context == null) {
            context = GlobalContext.get();
        }

        // The layout is inflated with the fragment's own context, while the dialog itself is built
        // with the context field.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sheet_fragment, null);
        bottomSheetDialog = new VBottomSheetDialog(context);

        firstRecyclerView = view.findViewById(R.id.ugc_share_pop_recycler_view);
        secondRecyclerView = view.findViewById(R.id.ugc_share_pop_recycler_view_second);
        firstScrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll);
        secondScrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll_second);
        if (firstRecyclerView != null && secondRecyclerView != null && firstScrollLayout != null && secondScrollLayout != null) {
            // A null or empty second list forces the second row hidden regardless of what the
            // caller set.
            if (Utils.isEmpty(secondShareItems)) {
                secondListHidden = true;
            }
            if (secondListHidden) {
                secondScrollLayout.setVisibility(View.GONE);
                // With the second row gone, the first row gets a 15 dp bottom margin so the sheet
                // does not end flush against its icons.
                LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstScrollLayout.getLayoutParams();
                firstLayoutParams.bottomMargin = ResourceUtils.dpToPx(15.0F);
                firstScrollLayout.setLayoutParams(firstLayoutParams);
            } else {
                secondScrollLayout.setVisibility(View.VISIBLE);
            }
        }


        // Reads to true when the stored value was never written; it only affects which title is
        // computed below.
        boolean thirdPartSwitchOn = SpUtils.getBoolean("thirdPartShareSwitch2", true);

        TextView vivoIdTipTv = view.findViewById(R.id.vivo_id);
        LinearLayout vivoIdTipLayout = view.findViewById(R.id.vivo_id_tip_layout);
        if (vivoIdTipLayout != null) {
            // Tapping anywhere on the id row copies the id.
            vivoIdTipLayout.setOnClickListener(v -> {
                copyUploaderId(v);
            });
        }
        ImageView vivoIdCopyImg = view.findViewById(R.id.uploader_copy_icon);
        if (vivoIdCopyImg != null) {
            NightModeUtils.resetViewNightMode(vivoIdCopyImg);
        }

        // If showUploaderId is true but the id is empty, neither branch touches the row, so it
        // keeps the visibility set in the layout file.
        if (showUploaderId) {
            if (!TextUtils.isEmpty(uploaderId)) {
                ViewUtils2.setViewVisibility(vivoIdTipLayout, View.VISIBLE);
                vivoIdTipTv.setText(ResourceUtils.getFormattedString(R.string.uploader_id_code, uploaderId));
            }
        } else {
            ViewUtils2.setViewVisibility(vivoIdTipLayout, View.GONE);
        }

        if (sheetTitle != null) {
            bottomSheetDialog.setTitleWithGravity(sheetTitle, Gravity.START);
        } else {
            // Worked case: useBaseTitle false with the switch on picks vv_base_share; useBaseTitle
            // true, or the switch off, picks vv_share_pop_view_title_more.
            int title = useBaseTitle || !thirdPartSwitchOn ? R.string.vv_share_pop_view_title_more : R.string.vv_base_share;
            String description = ResourceUtils.getString(title);
            bottomSheetDialog.setTitleWithGravity(description, Gravity.START);
        }
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        firstRecyclerView.setAdapter(new ShareItemAdapter(firstShareItems, R.layout.vv_share_pop_view_item, itemCallback));

        if (secondRecyclerView != null) {
            secondRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ShareItemAdapter secondShareItemsAdapter = new ShareItemAdapter(secondShareItems, R.layout.vv_share_pop_view_item, itemCallback);
            secondRecyclerView.setAdapter(secondShareItemsAdapter);
        }

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setEdgeToEdge(true);
        if (expandOnShow) {
            bottomSheetDialog.disableEnterAnimation();
        }
        bottomSheetDialog.attachContent();
        // The status bar style is applied on every show, once the dialog window is up.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                BaseBottomSheetFragment.applyStatusBarStyle(bottomSheetDialog);
            }
        });
        return bottomSheetDialog;
    }

    /**
     * Copies uploaderId as plain text with no label and shows a confirmation toast; it does
     * nothing while detached (no context), and any exception from the clipboard is logged and
     * swallowed so a tap cannot crash the sheet.
     */
    private void copyUploaderId(View view) {
        try {
            Context c = getContext();
            if (c != null) {
                ClipboardManager clipboardManager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, uploaderId);
                clipboardManager.setPrimaryClip(clipData);

                ToastUtils.showResourceToast(R.string.person_copy);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }

    /**
     * Returns false both before any dialog has been created and while an existing one is hidden.
     */
    @Override
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        if (dialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped before onCreateDialog has built the sheet; otherwise the sheet gets the new
        // configuration too.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from super.show, such as an IllegalStateException once the manager has
        // saved its state, is logged instead of reaching the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reset on both cancel and dismiss, so the flag ends up false whichever way the sheet
        // closes.
        ShareDialogController.hasShown = false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        ShareDialogController.hasShown = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDialogDismissEvent event) {
        // Dismisses only a visible dialog, so the event has no effect when no sheet is open.
        if (isDialogShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach; without it the bus would keep delivering events
        // to a detached fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
