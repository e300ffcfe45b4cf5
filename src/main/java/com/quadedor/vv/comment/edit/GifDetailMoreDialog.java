/*
 * Shows a small two-button menu for one image emoji on a transparent window near the bottom of the
 * screen. One click listener serves both buttons and branches on view id. Cancel reports a collect
 * event and closes. Add-to-collect first requires a logged-in account. It then reports, sends a
 * collect request built from the emoji's id, URL, file type and source, and closes without waiting
 * for the reply, which only shows a toast and, on success, sets the shared CommentEditManager
 * flag. Both reports read sourceId and sourcePage, so callers set them before a click.
 */
package com.quadedor.vv.comment.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.input.CommentEditImageCollectInput;
import com.quadedor.vv.comment.edit.network.output.CommentEditImageCollectOutput;
import com.quadedor.vv.comment.edit.manager.CommentEditManager;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.comment.report.CommentImageReporter;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public final class GifDetailMoreDialog extends BaseDialogFragment {
    private CommentEditImageEmoji emojiItem;
    /**
     * Public and never assigned here; passed unchanged to each report, so they stay null unless
     * the caller sets them.
     */
    public String sourceId;
    public String sourcePage;

    @Override
    public final boolean isBottomAligned() {
        return false;
    }

    /**
     * The emoji item may be null. Cancel and add report its emojiId only when it is set.
     */
    public GifDetailMoreDialog(CommentEditImageEmoji string) {
        this.emojiItem = string;
    }

    /**
     * With this constructor emojiItem stays null, so cancel only closes, and add only checks login
     * and closes, with no report and no request.
     */
    public GifDetailMoreDialog() {
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.vv_comment_gif_detail_more_dialog_layout;
    }

    @Override
    public final void bindViews() {
        // Runs the base binding first, then colors the cancel label with the host color.
        super.bindViews();
        ((TextView) findContentView(R.id.vv_comment_cancel)).setTextColor(HostColorUtils.getHostColor());
    }


    @Override
    public final void initListeners() {
        super.initListeners();
        TextView textView = (TextView) findContentView(R.id.vv_comment_add_to_collect);
        TextView textView2 = (TextView) findContentView(R.id.vv_comment_cancel);
        // Only the cancel label is bolded, with a factor of 1.05.
        TextViewUtils.applyBoldStyle(textView2, 1.05f);
        // A click from any view id other than the two labels returns early and leaves the dialog
        // open.
        View.OnClickListener r0 = new View.OnClickListener() {

            public final void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.vv_comment_cancel) {
                    if (GifDetailMoreDialog.this.emojiItem != null) {
                        // Action code "2" marks a cancel in the report; the add path sends "1".
                        CommentImageReporter.reportEmojiCollect(GifDetailMoreDialog.this.sourceId, GifDetailMoreDialog.this.emojiItem.emojiId, "2", GifDetailMoreDialog.this.sourcePage);
                    }
                } else {
                    if (id != R.id.vv_comment_add_to_collect) {
                        return;
                    }
                    // Not logged in: open the account page and keep the dialog open
                    if (!AccountFacade.isLoggedIn()) {
                        if (GifDetailMoreDialog.this.getActivity() != null) {
                            AccountFacade.openAccountPage(GifDetailMoreDialog.this.getActivity(), "comment");
                        }
                        return;
                    }
                    // A logged-in click with no emoji item skips the report and the request and
                    // just closes.
                    if (GifDetailMoreDialog.this.emojiItem != null) {
                        CommentImageReporter.reportEmojiCollect(GifDetailMoreDialog.this.sourceId, GifDetailMoreDialog.this.emojiItem.emojiId, "1", GifDetailMoreDialog.this.sourcePage);
                        // The dismiss below runs at once without waiting; the callbacks use only
                        // toasts and the manager, not this dialog's views.
                        EasyNet.startRequest(CommentUrls.emojiCollectUrl, new CommentEditImageCollectInput(GifDetailMoreDialog.this.emojiItem.emojiId, GifDetailMoreDialog.this.emojiItem.emojiUrl, GifDetailMoreDialog.this.emojiItem.fileType, GifDetailMoreDialog.this.emojiItem.emojiSource), new INetCallback<CommentEditImageCollectOutput>() {

                            public final void onFailure(NetException netException) {
                                ToastUtils.showResourceToast(R.string.vv_comment_network_error_and_check);
                            }

                            public final void onSuccess(NetResponse<CommentEditImageCollectOutput> netResponse) {
                                CommentEditImageCollectOutput commentEditImageCollectOutput = netResponse.getData();
                                // A response with no data shows nothing.
                                if (commentEditImageCollectOutput != null) {
                                    if (commentEditImageCollectOutput.success) {
                                        ToastUtils.showResourceToast(R.string.vv_comment_collect_emoji_success);
                                        // Only a successful collect sets this shared flag; errors
                                        // and failures leave it as it was.
                                        CommentEditManager.getInstance().enabled = true;
                                        return;
                                    }
                                    // A reply that is not a success shows the server's errorMsg
                                    // text as given.
                                    ToastUtils.showToast(commentEditImageCollectOutput.errorMsg);
                                }
                            }
                        });
                    }
                }
                // Reached by cancel and by a logged-in add, with or without an emoji item.
                GifDetailMoreDialog.this.dismiss();
            }
        };
        textView.setOnClickListener(r0);
        textView2.setOnClickListener(r0);
    }

    /**
     * A system cancel, such as a back press, is routed through dismiss.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog or window nothing is repositioned and the default placement stays.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Together with y this floats the dialog 28dp above the bottom edge, even though
                // isBottomAligned returns false.
                attributes.gravity = Gravity.BOTTOM;
                attributes.y = ResourceUtils.dpToPx(28.0f);
                // Color 0 is fully transparent, so the window's default background does not show
                // around the layout.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setAttributes(attributes);
            }
        }
    }
}
