/*
 * Bottom share sheet fragment that builds a VBottomSheetDialog with one or two horizontal rows of
 * share targets, an optional uploader ID line that copies the ID when tapped, and a title chosen
 * from several conditions. onCreateDialog inflates sheet_fragment and creates the dialog. It then
 * calls setupContent, which binds the views, decides whether the second row is visible, fills in
 * the ID line and title and attaches the adapters. The setters for uploader ID, callback and
 * second-row hiding are read only during setupContent, so they need to be called before the dialog
 * is created. Cancelling or dismissing clears the shared ShareSheetState.showing flag.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.animationhelper.view.NestedScrollLayout;

import log.Logger;
import network.NetworkStateUtils;
import com.quadedor.vv.baselibrary.storage.CachePrefs;

import java.util.List;

public class ShareSheetFragment extends VBottomSheetDialogFragment {

    /**
     * Assigned in onCreateDialog and null before then, which is why onConfigurationChanged checks
     * it.
     */
    VBottomSheetDialog bottomSheetDialog;
    /** share item list. */
    protected List shareItems;
    /** second share item list. */
    protected List secondShareItems;
    /** share item recycler view. */
    protected RecyclerView shareRecycler;
    private RecyclerView secondShareRecycler;
    /** share dialog share scroll. */
    private NestedScrollLayout scrollLayout;
    private NestedScrollLayout secondScrollLayout;
    /**
     * While false, setupContent hides the uploader ID tip layout.
     */
    private boolean showUploaderId = false;
    private String uploaderId;
    private ShareSheetState.ShareCallback callback;
    private boolean hideSecond = false;
    protected boolean forceMore;
    /**
     * The constructor's context is used for the dialog and layout managers, while inflation and
     * the clipboard use getContext().
     */
    private Context context;

    public ShareSheetFragment(Context context, List shareItems, List shareItems2,
            boolean forceMore) {
        this.context = context;
        this.shareItems = shareItems;
        this.secondShareItems = shareItems2;
        this.forceMore = forceMore;
    }

    private void setupContent(View view) {
        bindViews(view);
        // A missing preference counts as true, so this condition alone does not switch to the
        // "more" title.
        boolean thirdPartShareSwitch = CachePrefs.getInstance().getDefaultPrefs()
                .getBoolean("thirdPartShareSwitch2", true);
        TextView vivoIdTv = view.findViewById(R.id.vivo_id);
        LinearLayout vivoIdTipLayout = view.findViewById(R.id.vivo_id_tip_layout);
        ViewUtils2.applyStyle(view.findViewById(R.id.ugc_share_view));
        if (vivoIdTipLayout != null) {
            vivoIdTipLayout.setOnClickListener(v -> {
                copyUploaderId(v);
            });
        }
        ImageView vivoIdCopyIcon = view.findViewById(R.id.uploader_copy_icon);
        if (vivoIdCopyIcon != null) {
            ViewUtils2.applyStyle(vivoIdCopyIcon);
        }

        // If showUploaderId is true but the ID is empty, the tip layout keeps the visibility
        // declared in the layout.
        if (showUploaderId) {
            if (!TextUtils.isEmpty(uploaderId)) {
                ViewUtils.setVisibility(vivoIdTipLayout, View.VISIBLE);
                vivoIdTv.setText(ResourceUtils.getFormattedString(R.string.uploader_id_code, uploaderId));
            }
        } else {
            ViewUtils.setVisibility(vivoIdTipLayout, View.GONE);
        }
        int vBottomSheetDialogTitleId = R.string.vv_base_share;
        // Example: forceMore false, switch true and network not restricted gives vv_base_share;
        // any one of the three conditions flipping selects vv_share_pop_view_title_more.
        if (forceMore || !thirdPartShareSwitch || NetworkStateUtils.isRestricted()) {
            vBottomSheetDialogTitleId = R.string.vv_share_pop_view_title_more;
        }
        bottomSheetDialog.G(ResourceUtils.getString(vBottomSheetDialogTitleId), Gravity.START);
        // Set the ShareItems recycler view adapter.
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Both rows share the item layout and the callback; the callback is whatever setCallback
        // stored before creation, or null.
        shareRecycler.setAdapter(
                new ShareAdapter(
                        shareItems, R.layout.vv_share_pop_view_item, callback));
        // The second recycler is optional in the layout and is only set up when present.
        if (secondShareRecycler != null) {
            secondShareRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            secondShareRecycler.setAdapter(
                    new ShareAdapter(
                            secondShareItems, R.layout.vv_share_pop_view_item, callback));
        }
    }

    private void copyUploaderId(View v) {
        try {
            Context appCtx = getContext();
            if (appCtx != null) {
                ClipboardManager cm =
                        (ClipboardManager) appCtx.getSystemService(Context.CLIPBOARD_SERVICE);
                // The ID is copied as plain text with a null label.
                ClipData cmData = ClipData.newPlainText(null, uploaderId);
                cm.setPrimaryClip(cmData);
                ToastUtils.show(R.string.person_copy);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    protected void bindViews(View view) {
        shareRecycler = view.findViewById(R.id.ugc_share_pop_recycler_view);
        secondShareRecycler = view.findViewById(R.id.ugc_share_pop_recycler_view_second);
        scrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll);
        secondScrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll_second);
        // All four views must be present; otherwise the second row's visibility and the first
        // row's margin are left as laid out.
        if (shareRecycler != null && secondShareRecycler != null && scrollLayout != null && secondScrollLayout != null) {
            // An empty second list forces hiding; a true value from setHideSecond also hides the
            // row even when the list has items.
            if (ListUtils.isEmpty(secondShareItems)) {
                hideSecond = true;
            }
            if (hideSecond) {
                secondScrollLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollLayout.getLayoutParams();
                // When the second row is hidden, the first row gets a 15 dp bottom margin.
                params.bottomMargin = ResourceUtils.dp2px(15.0f);
                scrollLayout.setLayoutParams(params);
            } else {
                secondScrollLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both cancel and dismiss reset the shared flag, so either way of closing clears it.
        ShareSheetState.showing = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.D(newConfig);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ShareSheetState.showing = false;
    }

    /**
     * True only once the dialog has been created and while it is on screen.
     */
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
    public VBottomSheetDialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.sheet_fragment, null);
        bottomSheetDialog = new VBottomSheetDialog(context);
        // setupContent uses bottomSheetDialog to set the title, so the dialog must be created
        // before this call.
        setupContent(dialogView);
        bottomSheetDialog.setContentView(dialogView);

        bottomSheetDialog.u();
        return bottomSheetDialog;
    }

    public void setHideSecond(boolean hideSecond) {
        this.hideSecond = hideSecond;
    }

    public void setShowUploaderId(boolean showUploaderId) {
        this.showUploaderId = showUploaderId;
    }

    public void setCallback(ShareSheetState.ShareCallback callback) {
        this.callback = callback;
    }

    public void setUploaderId(String uploaderId, String name) {
        this.uploaderId = uploaderId;
    }
}
