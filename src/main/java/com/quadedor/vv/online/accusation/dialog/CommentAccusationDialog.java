/*
 * Bottom sheet listing comment accusation reasons in a one-column RecyclerView fed by
 * AccusationAdapter2, with a title, a divider and a cancel button. The adapter receives this
 * dialog as its DismissListener and closes the sheet through onDismiss(). onCreate registers the
 * dialog with the default EventBus and onDismiss(DialogInterface) unregisters it. While
 * registered, any IndexEventR posted closes the dialog on the main thread.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.font.FallbackFontProvider;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.adapter.AccusationAdapter2;
import com.quadedor.vv.online.accusation.listener.DismissListener;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CommentAccusationDialog extends Dialog implements DialogInterface.OnDismissListener, DismissListener {
    /**
     * Root view inflated once in the constructor with no parent view.
     */
    protected final View contentView;
    /**
     * Title and divider are looked up and styled only in the constructor.
     */
    protected TextView titleView;
    protected View divider;
    private Context context;

    public CommentAccusationDialog(final Context context, CommentAccusationInfo commentAccusationInfo) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.accusation_comment_dialog_layout_ugc, null);
        setContentView(contentView);
        RecyclerView recyclerView = findViewById(R.id.accusation_flow_group);
        titleView = findViewById(R.id.popupview_title);
        divider = findViewById(R.id.online_search_recommend_line);
        // The title is made bold at scale 1.3; the cancel label below uses scale 1.05.
        TextViewUtils.applyBoldStyle(titleView, 1.3f);
        // Divider colours are reset for the night mode in effect at construction only.
        NightModeUtils.resetViewNightMode(divider);
        // A GridLayoutManager with span count 1 lays the reasons out in a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        TextView cancelView = findViewById(R.id.accusation_comment_cancel);
        TextViewUtils.applyBoldStyle(cancelView, 1.05f);
        cancelView.setTypeface(FallbackFontProvider.getFallbackTypeface());
        // The cancel label takes the host accent colour and closes the dialog when clicked.
        cancelView.setTextColor(HostColorUtils.getHostColor());
        ViewUtils2.setPressDimClickListener(cancelView, cancelView, new BaseClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The adapter gets this dialog as its DismissListener, so its callback lands in
        // onDismiss() below.
        recyclerView.setAdapter(new AccusationAdapter2(context, commentAccusationInfo, this));
        Window window = getWindow();
        if (null != window) {
            // The bottom margin is read from a dimension resource through the safe lookup and
            // applied as padding on the decor view.
            int marginBottom = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.ugc_share_dialog_margin_bottom);
            window.getDecorView().setPadding(0, 0, 0, marginBottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.OS2BottomDialog_Animation);
            // The width converts 304dp with the default density, while the height converts 566dp
            // with dpToPx.
            layoutParams.width = ResourceUtils.dpToPxByDefaultDensity(304.0f);
            layoutParams.height = ResourceUtils.dpToPx(566.0f);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            // The window title is the text accessibility services announce for this window.
            window.setTitle(ResourceUtils.getString(R.string.kxk_window_title_talk_back));
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, since EventBus throws when one subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Guarded so that a repeated dismiss callback does nothing once the dialog is already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both subscriber methods take IndexEventR, so a single post reaches both of them on the main
     * thread, and either one closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCommentAccusationDialog(IndexEventR event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismiss();
    }
}
