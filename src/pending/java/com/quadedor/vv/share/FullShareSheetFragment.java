/*
 * Shows share targets in a full-height sheet that slides in from the right, with the items in a
 * three-column grid. Taps on the top space, on the root view or on the close button dismiss it.
 * initPopupContent registers the sheet with EventBus and builds the views. onAttachedToWindow also
 * registers and turns off dragging of a hosting BaseActivity; onDetachedFromWindow and dismiss
 * turn dragging back on and unregister. Three EventBus events can close the sheet, each delivered
 * on the main thread. The root view is sized twice during setup, and the second pass in adjustSize
 * decides the final width and height.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.baselibrary.utils.DisplayModeManager;
import com.quadedor.vv.baselibrary.utils.PadUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.vivo.animationhelper.view.NestedScrollLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.storage.CachePrefs;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.event.UgcShareDialogDismissEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;

public class FullShareSheetFragment extends BottomPopupView {
    protected Context mContext;
    /**
     * Handed to ShareAdapter as is; it is null after the one-argument constructor, which gives an
     * empty grid.
     */
    protected List<ShareItem> mShareItemList;
    private LinearLayout mRootView;
    protected ImageView mCloseBtn;
    protected RecyclerView mRecyclerView;
    private RecyclerView mSecondRecyclerView;
    private ShareHelper.OnShareItemClickListener mOnItemClickListener;
    private NestedScrollLayout mNestedScrollLayout;
    private NestedScrollLayout mSecondNestedScrollLayout;
    private View mView;
    private boolean mIsSecondRecyclerShown = false;
    /**
     * While false, initView hides the title view.
     */
    private boolean mIsUploaderShare = false;

    private static final int SHOW_ANIM_TIME = 200;
    private static final int DISMISS_ANIM_TIME = 250;

    /**
     * Chooses the title text together with the third-party share preference.
     */
    protected boolean mShowMoreAction;

    /**
     * Leaves mContext, mShareItemList and mShowMoreAction unset, so setCanDrag does nothing and
     * the grid gets a null list.
     */
    public FullShareSheetFragment(Context context) {
        super(context);
    }

    public FullShareSheetFragment(Context context, List<ShareItem> shareItemList, boolean showMoreAction) {
        super(context);
        this.mContext = context;
        this.mShareItemList = shareItemList;
        this.mShowMoreAction = showMoreAction;
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    protected int getDismissAnimDuration() {
        return DISMISS_ANIM_TIME;
    }

    @Override
    protected int getShowAnimDuration() {
        return SHOW_ANIM_TIME;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vv_share_fullscreen_popup_share_right;
    }

    /**
     * The isRegistered guard is needed because onAttachedToWindow registers too, and EventBus
     * throws when the same subscriber registers twice.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    protected void initRecyclerView() {
        final TextView titleView = findViewById(R.id.ugc_share_pop_title);
        if (titleView != null) {
            // Sends the title's accessibility event 200 ms after setup rather than at once.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != titleView) {
                        //无障碍-朗读标题
                        titleView.sendAccessibilityEvent(128);
                    }

                }
            }, 200);
        }
        mView = findViewById(R.id.ugc_share_view);
        NightModeUtils.resetViewNightMode(mView);
        mRecyclerView = findViewById(R.id.ugc_share_pop_recycler_view);
        mSecondRecyclerView = findViewById(R.id.ugc_share_pop_recycler_view_second);
        mNestedScrollLayout = findViewById(R.id.share_dialog_nestde_scroll);
        mSecondNestedScrollLayout = findViewById(R.id.share_dialog_nestde_scroll_second);
        // If any of the five views is missing from the layout, their visibility and margins stay
        // as the layout defines them.
        if (null != mView && null != mRecyclerView
                && null != mSecondRecyclerView
                && null != mNestedScrollLayout
                && null != mSecondNestedScrollLayout) {
            // With the second list hidden, the separator view and the second scroll layout are
            // removed from the layout and the first scroll layout gets a 15dp bottom margin; the
            // cast requires a LinearLayout parent.
            if (mIsSecondRecyclerShown) {
                ViewUtils.setVisibility(mView, View.GONE);
                ViewUtils.setVisibility(mSecondNestedScrollLayout, View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollLayout.getLayoutParams();
                layoutParams.bottomMargin = ResourceUtils.dp2px(15f);
                mNestedScrollLayout.setLayoutParams(layoutParams);
            } else {
                ViewUtils.setVisibility(mView, View.VISIBLE);
                ViewUtils.setVisibility(mSecondNestedScrollLayout, View.VISIBLE);
            }
        }
    }

    /**
     * Order matters. adjustWidth runs before the background is set and adjustSize runs after it,
     * so adjustSize's MATCH_PARENT height and its width replace the WRAP_CONTENT height and the
     * width from adjustWidth. The layout must contain the title, uploader name and top-space
     * views, because they are used without a null check.
     */
    protected void initView() {
        mRootView = findViewById(R.id.ugc_pop_view_root);
        adjustWidth(mRootView);
        initRecyclerView();
        boolean hasThirdPartyShare = CachePrefs.getInstance().getDefaultPrefs().getBoolean("thirdPartShareSwitch2", false);
        final TextView titleView = findViewById(R.id.ugc_share_pop_title);
        TextView uploaderNameView = findViewById(R.id.uploader_name);
        TextSizeUtils.limitTextScale(uploaderNameView, 1.3F);
        if (!mIsUploaderShare) {
            ViewUtils.setVisibility(titleView, View.GONE);
        }
        // Example: mShowMoreAction false with the preference on gives vv_share_pop_view_title; any
        // other combination gives the _more title.
        titleView.setText(!mShowMoreAction && hasThirdPartyShare
                ? R.string.vv_share_pop_view_title
                : R.string.vv_share_pop_view_title_more);
        mCloseBtn = findViewById(R.id.ugc_share_pop_close);
        AccessibilityUtils.setAccessibilityAction(mCloseBtn, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        findViewById(R.id.view_top_space).setOnClickListener((View view) -> dismiss());

        mRootView.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_fullscreen_popup_share_bg));
        adjustSize(mRootView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // mOnItemClickListener is read here, so setShareItemClickListener must be called before
        // the content is initialised; a later call does not reach this adapter.
        ShareAdapter mAdapter = new ShareAdapter(mShareItemList, R.layout.vv_share_full_screen_pop_view_item, mOnItemClickListener, true);
        // Makes every ShareItemHolder use the full-more text colour, whatever mShowMoreAction
        // holds.
        mAdapter.mShowMoreAction = true;
        mRecyclerView.setAdapter(mAdapter);
        // Taps on the root that no child handles also dismiss the sheet.
        mRootView.setOnClickListener((View view) -> dismiss());
    }

    /**
     * Width rules: landscape uses getContentViewWidth, portrait on a pad uses the screen width,
     * and anything else gets 350dp. Example: a fold device that is not a pad, held in portrait,
     * keeps 350dp, and adjustSize leaves its top padding as adjustWidth set it.
     */
    private void adjustSize(View shareRootView) {
        if (null == shareRootView) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = shareRootView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            boolean isFoldScreen = WindowUtils.isFoldScreen(getContext());
            if (PadUtils.isPad()) {
                shareRootView.setPadding(0, ResourceUtils.dp2px(8f), 0, 0);
            }
            if (WindowUtils.isLandscape(getContext())) {
                layoutParams.width = getContentViewWidth();
            } else if (PadUtils.isPad() && WindowUtils.getScreenWidth() < WindowUtils.getScreenHeight()) {
                layoutParams.width = WindowUtils.getScreenWidth();
            } else {
                layoutParams.width = ResourceUtils.dp2px(350);
            }
            // On non-fold devices outside landscape this replaces the width chosen above with the
            // full screen width; every non-fold device gets a 10dp top padding.
            if (!isFoldScreen) {
                if (!WindowUtils.isLandscape(getContext())) {
                    layoutParams.width = WindowUtils.getScreenWidth();
                }
                shareRootView.setPadding(0, ResourceUtils.dp2px(10f), 0, 0);
            }
        }
    }

    /**
     * Subclasses can override this; only the landscape branch of adjustSize uses it.
     */
    protected int getContentViewWidth() {
        return ResourceUtils.dp2px(452);
    }

    /**
     * Lets the sheet be as tall as the screen.
     */
    @Override
    protected int getMaxHeight() {
        return WindowUtils.getScreenHeight();
    }

    /**
     * Wide display mode, or a landscape screen outside multi-window, gets 452dp. Anything else
     * gets the full screen width and a 10dp top padding, which replaces the 8dp set for pads just
     * before.
     */
    private void adjustWidth(View shareRootView) {
        if (null == shareRootView) {
            return;
        }
        ColorUtils.setCornerRadii(mRootView, new float[]{20, 20, 20, 20, 0, 0, 0, 0});
        ViewGroup.LayoutParams layoutParams = shareRootView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            boolean isNeedChangeShareTheme = DisplayModeManager.getInstance().isWideMode();
            boolean isShareLandscape = WindowUtils.isScreenLandscape();
            if (PadUtils.isPad()) {
                shareRootView.setPadding(0, ResourceUtils.dp2px(8f), 0, 0);
            }
            if (isNeedChangeShareTheme || (isShareLandscape && !WindowUtils.isInMultiWindow(mContext))) {
                layoutParams.width = ResourceUtils.dp2px(452);
            } else {
                layoutParams.width = WindowUtils.getScreenWidth();
                shareRootView.setPadding(0, ResourceUtils.dp2px(10f), 0, 0);
            }
        }
    }

    /**
     * Returns true; adjustWidth does not call it, and instead reads wide mode from
     * DisplayModeManager into a local of the same name.
     */
    protected boolean isNeedChangeShareTheme() {
        return true;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clears the static flag in ShareHelper once the sheet is gone.
        ShareHelper.sShowing = false;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Dragging of the hosting BaseActivity stays off while the sheet is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCanDrag(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCanDrag(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * super.dismiss runs first. The isRegistered guard lets dismiss and onDetachedFromWindow both
     * run, in either order, without unregistering twice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setCanDrag(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any IndexEventR closes the sheet, with no isShowing check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR uiModeChangeEvent) {
        dismiss();
    }

    private void setCanDrag(boolean canDrag) {
        // Does nothing when mContext is not a BaseActivity, including the null mContext left by
        // the one-argument constructor.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setDragEnabled(canDrag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDialogDismissEvent event) {
        // Ignored when the sheet is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setShareItemClickListener(ShareHelper.OnShareItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        // Acts only while the sheet is attached and visible.
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            dismiss();
        }
    }
}
