/*
 * Shows a popup that slides in from the right with the share items in a three-column grid, sized
 * for tablets, foldables, portrait and landscape. The items passed to the constructor and the
 * listener from setShareItemClickListener are read only in initPopupContent, when the adapter is
 * built, so both must be set before the content is initialised. The view registers with EventBus
 * in initPopupContent and in onAttachedToWindow, and unregisters in dismiss and
 * onDetachedFromWindow; while registered it closes itself on the three subscribed events. Taps on
 * the top spacer or the root panel also close it, and onDismiss clears
 * ShareDialogController.hasShown.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.event.UgcShareDialogDismissEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.FeatureUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.vivo.animationhelper.view.NestedScrollLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UgcSharePopupView extends PopupView {
    protected Context context;
    protected boolean isTitleMore;
    protected List<ShareItem> items;
    protected RecyclerView shareRecyclerView;
    private ShareDialogController.ShareItemClickListener itemClickListener;
    private LinearLayout rootLayout;
    /**
     * Only ever false in this class, so the non-compact branch below is the one taken.
     */
    private boolean isCompact = false;
    private NestedScrollLayout scrollLayout;
    private View shareView;
    private RecyclerView recyclerViewSecond;
    private NestedScrollLayout scrollLayoutSecond;

    @Override
    public final void initPopupContent() {
        super.initPopupContent();
        // Both this method and onAttachedToWindow register, and EventBus throws if the same
        // subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView textPop;
        this.rootLayout = (LinearLayout) this.findViewById(R.id.ugc_pop_view_root);
        if (this.rootLayout != null) {
            LinearLayout rootLayout = this.rootLayout;
            // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded, by 20 before adaptCornerRadius
            // and dp conversion.
            float[] radius = {20.0F, 20.0F, 20.0F, 20.0F, 0F, 0F, 0F, 0F};
            if (rootLayout != null) {
                Drawable background = rootLayout.getBackground();
                // Only a GradientDrawable background can take per-corner radii; any other
                // background is left as it is.
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    float[] radii = new float[8];

                    for (int i = 0; i < 8; ++i) {
                        radii[i] = ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(radius[i]));
                    }

                    if (gradientDrawable != null) {
                        gradientDrawable.setCornerRadii(radii);
                        rootLayout.setBackground(gradientDrawable);
                    }
                }
            }

            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams != null) {
                // This sizing is later overridden further down with MATCH_PARENT and a new width.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                boolean isPortrait = ScreenUtils.isPortrait();
                if (ScreenUtils.isFoldableDevice()) {
                    rootLayout.setPadding(0, ResourceUtils.dpToPx(8.0F), 0, 0);
                }

                // Portrait outside multi-window gets a fixed 452dp; otherwise the panel spans the
                // screen width with 10dp top padding.
                if (isPortrait && !ScreenUtils.isInMultiWindow(context)) {
                    layoutParams.width = ResourceUtils.dpToPx(452.0F);
                } else {
                    layoutParams.width = ScreenUtils.getScreenWidth();
                    rootLayout.setPadding(0, ResourceUtils.dpToPx(10.0F), 0, 0);
                }
            }
        }

        textPop = this.findViewById(R.id.ugc_share_pop_title);
        if (textPop != null) {
            // Delayed so the accessibility event is sent after the title has been laid out.
            textPop.postDelayed(new SharePopupAccessibilityRunnable(this, textPop), 200L);
        }

        this.shareView = this.findViewById(R.id.ugc_share_view);

        NightModeUtils.resetViewNightMode(shareView);

        this.shareRecyclerView = this.findViewById(R.id.ugc_share_pop_recycler_view);
        this.recyclerViewSecond = this.findViewById(R.id.ugc_share_pop_recycler_view_second);
        this.scrollLayout = this.findViewById(R.id.share_dialog_nestde_scroll);
        this.scrollLayoutSecond = this.findViewById(R.id.share_dialog_nestde_scroll_second);
        // If any of these five views is missing from the layout, their visibility is left as the
        // layout set it.
        if (this.shareView != null && this.shareRecyclerView != null && this.recyclerViewSecond != null && this.scrollLayout != null && this.scrollLayoutSecond != null) {
            if (this.isCompact) {
                ViewUtils2.setViewVisibility(this.shareView, View.GONE);
                ViewUtils2.setViewVisibility(this.scrollLayoutSecond, View.GONE);
                // The cast requires the scroll layout's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollLayout.getLayoutParams();
                params.bottomMargin = ResourceUtils.dpToPx(15.0F);
                this.scrollLayout.setLayoutParams(params);
            } else {
                ViewUtils2.setViewVisibility(this.shareView, View.VISIBLE);
                ViewUtils2.setViewVisibility(this.scrollLayoutSecond, View.VISIBLE);
            }
        }

        // Same key as ThirdPartShareChecker but with a default of false, so an unset preference
        // selects the "more" title here while the checker treats sharing as enabled.
        boolean isOpenShare = SpUtils.getBoolean("thirdPartShareSwitch2", false);

        TextView textMore = this.findViewById(R.id.ugc_share_pop_title);
        // The title is hidden, but its text is still chosen; it is used without a null check, so
        // the layout must contain ugc_share_pop_title.
        ViewUtils2.setViewVisibility(textMore, View.GONE);
        // With isTitleMore false from the constructor, the switch alone decides: on gives
        // vv_share_pop_view_title, off gives vv_share_pop_view_title_more.
        textMore.setText(!this.isTitleMore && isOpenShare ? R.string.vv_share_pop_view_title : R.string.vv_share_pop_view_title_more);
        this.findViewById(R.id.view_top_space).setOnClickListener(this::onTopSpaceClick);
        // Replaces the background whose corner radii were set above with the resource drawable.
        this.rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_fullscreen_popup_share_bg));
        LinearLayout rootLayout = this.rootLayout;
        if (rootLayout != null) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                boolean isPortrait = ScreenUtils.isPortrait(this.getContext());
                if (ScreenUtils.isFoldableDevice()) {
                    rootLayout.setPadding(0, ResourceUtils.dpToPx(8.0F), 0, 0);
                }

                // Width rules in order: tablet 452dp from getContentViewWidth, foldable held
                // taller than wide the full screen width, otherwise 350dp; any landscape screen
                // then overrides this with the full width and 10dp top padding.
                if (ScreenUtils.isPad(this.getContext())) {
                    layoutParams.width = this.getContentViewWidth();
                } else if (ScreenUtils.isFoldableDevice() && ScreenUtils.getScreenWidth() < ScreenUtils.getScreenHeight()) {
                    layoutParams.width = ScreenUtils.getScreenWidth();
                } else {
                    layoutParams.width = ResourceUtils.dpToPx(350.0F);
                }

                if (!isPortrait) {
                    layoutParams.width = ScreenUtils.getScreenWidth();
                    rootLayout.setPadding(0, ResourceUtils.dpToPx(10.0F), 0, 0);
                }
            }
        }

        // Three share targets per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.shareRecyclerView.setLayoutManager(layoutManager);

        // The listener is captured here, so a later setShareItemClickListener call does not reach
        // this adapter.
        ShareItemAdapter adapter = new ShareItemAdapter(this.items, R.layout.vv_share_full_screen_pop_view_item, this.itemClickListener, (byte) 0);
        adapter.fullMoreDialog = true;
        this.shareRecyclerView.setAdapter(adapter);

        // Any tap on the panel that no child consumes closes the popup.
        this.rootLayout.setOnClickListener(this::onRootClick);

    }

    @Override
    public final boolean isDismissOnTouchOutside() {
        return false;
    }

    private void onTopSpaceClick(View view) {
        this.dismiss();
    }

    private void onRootClick(View view) {
        this.dismiss();
    }

    public UgcSharePopupView(Context context, List<ShareItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        this.isTitleMore = false;
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    /**
     * Used as the panel width on tablets.
     */
    protected final int getContentViewWidth() {
        return ResourceUtils.dpToPx(452.0F);
    }

    @Override
    public final int getDismissAnimDuration() {
        // Closing takes 250, against 200 for opening.
        return 250;
    }

    @Override
    public final int getImplLayoutId() {
        return R.layout.vv_share_fullscreen_popup_share_right;
    }

    @Override
    public final int getMaxHeight() {
        // The popup may grow to the full screen height.
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public final PopupAnimator getPopupAnimator() {
        PopupAnimator popupAnimator = new TranslatePopupAnimator(this.getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
        return popupAnimator;
    }

    @Override
    public final int getShowAnimDuration() {
        return 200;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Unregistering on dismiss stops further events reaching a closed popup; the guard covers
        // an earlier unregister from onDetachedFromWindow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
        // Static flag on the controller, cleared once dismissal has finished.
        ShareDialogController.hasShown = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onReceivedDismissEvent(DialogDismissEvent event) {
        // Dismisses only a popup that is attached and visible, so the event is ignored otherwise.
        if (this.isAttachedToWindow() && this.getVisibility() == View.VISIBLE) {
            this.dismiss();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onUgcShareDialogDismissEvent(UgcShareDialogDismissEvent event) {
        // Only a popup that is currently showing reacts.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onUiModeChangeEvent(IndexEventR event) {
        // Dismisses on every IndexEventR, without checking state.
        this.dismiss();
    }

    /**
     * Must be called before initPopupContent for clicks to reach this listener.
     */
    public final void setShareItemClickListener(ShareDialogController.ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
