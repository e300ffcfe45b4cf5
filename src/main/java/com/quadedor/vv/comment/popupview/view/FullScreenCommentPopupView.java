/*
 * Runs the comment popup in landscape full screen, reusing the small detail popup's behaviour with
 * a layout that slides in from the right and spans the display height. Setup happens in
 * initPopupContent, which nudges the drag layout's scroll position, makes the blank area dismiss
 * the popup and puts the state view in landscape mode. Dragging is turned off and configuration
 * changes are swallowed. A static flag is set on init and cleared on hide so other code can test
 * whether such a popup is up. The forbidden-comment view and the input hint are restyled for this
 * screen.
 */
package com.quadedor.vv.comment.popupview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.Status.PopupAnimation;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.export.R;

/**
 *横屏评论详情页
 **/
public final class FullScreenCommentPopupView extends SmallCommentDetailPopupView {
    /**
     * Shared by all instances: set true by initPopupContent and false by onHide, so it shows
     * whichever of the two ran last.
     */
    public static boolean isShowing = false;

    private View spaceArea;

    @Override
    public void onPopupItemChanged(CommentPopupViewItem commentPopupViewItem) {
        super.onPopupItemChanged(commentPopupViewItem);
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (this.dragLayout != null && this.dragLayout.scroller != null) {
            // Scroller.startScroll takes start x, start y, dx, dy and duration, so the scroll x
            // moves by minus the landscape start padding over 10 ms and the scroll y stays
            // unchanged.
            this.dragLayout.scroller.startScroll(this.dragLayout.getScrollX(), this.dragLayout.getScrollY(), -ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_player_control_view_full_start_padding_land), 0, 10);
        }
        // Not null-checked, so the layout from getImplLayoutId must contain space_area or the next
        // line throws.
        this.spaceArea = this.findViewById(R.id.space_area);
        // A tap on the empty area beside the panel closes the popup.
        this.spaceArea.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                FullScreenCommentPopupView.this.dismissPopup();
            }
        });
        if (this.stateView != null) {
            this.stateView.setIsLandscapeScreen(true);
        }
        isShowing = true;
    }

    public FullScreenCommentPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Ignores the request, so dragging stays off whatever the caller asks.
     */
    @Override
    protected void setCanDrag(boolean canDrag) {
    }

    @Override
    public boolean canDrag() {
        return false;
    }

    /**
     * The empty body keeps the superclass's configuration handling from running at all.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onHide() {
        super.onHide();
        isShowing = false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.vv_comment_full_screen_video_comment_list_view;
    }

    @Override
    public boolean isPageSourceMode() {
        return true;
    }

    /**
     * Full display height in pixels, so the panel may cover the whole screen vertically.
     */
    @Override
    public int getMaxHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    @NonNull
    @Override
    public PopupAnimator getPopupAnimator() {
        // Slides the content view in from the right edge, as fits a side panel.
        return new TranslatePopupAnimator(this.getPopupContentView(), PopupAnimation.TranslateFromRight);
    }


    @Override
    public void showForbiddenView() {
        // Does nothing unless canLoadMore is true.
        if (this.canLoadMore()) {
            ViewUtils2.setTextSafe(this.commentCountView, ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
            ViewUtils2.setViewVisibility(this.errorPageView, View.GONE);
            // The list stays visible only when the video title is shown.
            ViewUtils2.setViewVisibility(this.commentListView, this.showVideoTitle ? View.VISIBLE : View.GONE);
            ViewUtils2.setViewVisibility(this.editArea, View.GONE);
            ViewUtils2.setViewVisibility(this.stateView, View.VISIBLE);
            // stateView is used here without a null check, so it must exist when this runs.
            this.stateView.setViewState(1);
        }
    }

    @Override
    public void updateEditHint() {
        // A saved draft for this video takes priority over any hint; without one, the hint is the
        // popup item's cover text if it is non-empty, otherwise the default hint string.
        EditText editText = this.findViewById(R.id.comment_edit_text);
        NightModeUtils.resetViewNightMode(editText);
        editText.setBackground(RoundCornerHelper.createCornerDrawableByIndex(this.context, 2, ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_bg_container_page_secondary_dark)));
        String text;
        if (!TextUtils.isEmpty(CommentDraftBoxManager.getInstance().getDraftText(this.getVideoId()))) {
            text = CommentDraftBoxManager.getInstance().getDraftText(this.getVideoId());
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Emojis are drawn at 1.2 times the text size; a 40 px text size gives 48 px emojis.
            int emojiSize = (int) ((double) editText.getTextSize() * 1.2D);
            EmojiReplaceHandler.getInstance().replaceEmojisWithoutAnimation(this.getContext(), builder, emojiSize);
            editText.setText(builder);
        } else {
            // Clearing the text makes the hint visible, since a hint shows only while the field is
            // empty.
            editText.setText("");
            if (this.getPopupViewItem() != null && !TextUtils.isEmpty(this.getPopupViewItem().cover)) {
                text = this.getPopupViewItem().cover;
                editText.setHint(text);
            } else {
                editText.setHint(ResourceUtils.getString(R.string.vv_comment_text_hint));
            }
        }

    }

    public void setPopupViewDismissListener(PopupDismissListener listener) {
    }

    interface PopupDismissListener {
    }
}
