/*
 * Builds and positions a floating bubble window next to an anchor view or screen point. After
 * anchorTo or anchorAt records the anchor's screen location and size, computeSide picks the side
 * of the anchor with room for the bubble. applyLook then turns the bubble's arrow toward the
 * anchor, and updateWindowLayout converts all of this into window x, y and height plus the arrow
 * position inside the bubble. onCreate runs these steps once when the dialog is first shown and
 * installs a global layout listener that repeats the layout when the bubble's size changes.
 * dismiss fades the bubble out before closing the window.
 */
package com.quadedor.vv.baselibrary.ui.bubble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ViewAnimationUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;

/**
 * 气泡弹窗
 */
public class BubbleDialog extends Dialog {

    /**
     * 方向
     */
    public Orientation placement;
    /**
     * 当前显示的位置
     */
    public Side side = Side.TOP;
    /**
     * When true, the window moves 6dp toward the anchor: it is added to y on the TOP side and
     * subtracted on the BOTTOM side.
     */
    public boolean compactPadding;
    public BubbleLayout bubbleLayout;
    public View contentView;
    /**
     * Read in onCreate; when true, the bubble plays a scale animation around the pivot that
     * BubbleLayout reports.
     */
    public boolean animateScale;
    /**
     * 是否启用 position 锁
     */
    boolean positionLocked;
    /**
     * Sides in priority order, read until the first null entry; while every entry is null,
     * computeSide falls back to placement or to the largest free space.
     */
    private Side[] allowedSides = new Side[4];
    /**
     * Outer margin applied to the bubble's FrameLayout params: left and right for TOP/BOTTOM, top
     * and bottom for LEFT/RIGHT; zero leaves the params untouched.
     */
    private int margin;
    /**
     * When true, and an Activity was supplied, touches on the dialog's decor view are
     * re-dispatched to the activity's window.
     */
    private boolean forwardTouch = false;
    private int offsetX;
    private int offsetY;
    /**
     * Only the anchor's width and height matter; the origin is always 0,0, and the screen position
     * lives in anchorLocation.
     */
    private Rect anchorRect;
    /**
     * Screen coordinates of the anchor's top-left corner, as [x, y].
     */
    private int[] anchorLocation = new int[2];
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Set on the first animated dismiss so that repeated calls do not start a second fade; nothing
     * in this class clears it again.
     */
    private boolean dismissing = false;
    /**
     * Kept equal to the cancelable flag through the setCancelable override; it gates both
     * outside-touch cancel and edge-click dismiss.
     */
    private boolean cancelOnTouchOutside;
    private boolean needsSoftInput;
    private int statusBarHeight;
    /**
     * When nonzero, it replaces offsetX (LEFT/RIGHT) or offsetY (TOP/BOTTOM) with a signed value
     * each time updateWindowLayout runs.
     */
    private int arrowOffset;
    /**
     * Present only when the context is an Activity; touch forwarding, the back-key path and the
     * status-bar offset all depend on it.
     */
    private Activity activity;
    /**
     * Besides watching size changes, a non-null value marks that onCreate has run, so
     * updatePosition can relayout the live window.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @SuppressLint("ClickableViewAccessibility")
    public BubbleDialog(Context context) {
        // setCancelable also enables cancelOnTouchOutside through the override below.
        super(context, R.style.bubble_dialog);
        setCancelable(true);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        final Window w = getWindow();

        // return if no window
        if (w == null) {
            return;
        }
        final WindowManager.LayoutParams params = w.getAttributes();
        final int screenWidth = DisplayUtils.getScreenSize(getContext())[0];
        // Window y values are measured below the status bar, so every y computed later subtracts
        // this; without an Activity it stays 0.
        statusBarHeight = activity != null ? NavBarUtils.getStatusBarHeight() : 0;

        // params is the live attributes object of this window, so the listener sees whatever x and
        // y updateWindowLayout later writes into it.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activity == null) {
                    return false;
                }

                // if forward touch is enabled, forward touch event via decor view
                if (forwardTouch) {
                    // clamp window layout X to be always in screen
                    float tx = params.x < 0 ? 0 : (float) params.x;
                    // Example: screen width 1080, decor width 600, params.x 700: 600 + 700 exceeds
                    // 1080, so x becomes 480.
                    float x = v.getWidth() + tx > screenWidth ? screenWidth - v.getWidth() : tx;
                    // Shifts window-local coordinates into screen space; with x 480, params.y 300
                    // and a touch at (10, 20), the event is re-dispatched at (490, 320).
                    event.setLocation(x + event.getX(), (float) params.y + event.getY());
                    activity.getWindow().getDecorView().dispatchTouchEvent(event);

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 根据系统字体大小档位返回第一层面板的高度
     */
    protected int getFontHeight() {
        // Levels 3 and below share the base height; level 4 has its own plain height but reuses
        // the base with-detail height; 5 and 6 have their own pair; anything above 6 uses the big
        // pair.
        int level = FontScaleUtils.getFontSizeLevel(getContext());
        if (level <= 3) {
            return withDetail ? ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_with_detail)
                    : ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height);
        } else if (level == 4) {
            return withDetail ? ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_with_detail) :
                    ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_four);
        } else if (level == 5) {
            return withDetail ? ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five_with_detail) :
                    ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five);
        } else if (level == 6) {
            return withDetail ? ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six_with_detail) :
                    ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six);
        }
        return withDetail ? ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big_with_detail) :
                ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big);
    }

    /**
     * The null check lets this be called before onCreate has created or received a bubbleLayout.
     */
    private void setBubbleHeight(int height) {

        if (bubbleLayout != null) {
            bubbleLayout.setHeight(height);
        }

    }

    /**
     * Get max height
     */
    protected int getMaxHeight() {
        // Preferred bubble height, used as the space the TOP/BOTTOM sides need in computeSide and
        // as the window height in updateWindowLayout.
        return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_second_max_height);
    }

    /**
     * 将气泡弹窗锚定于 {@link View} 上
     */
    public final BubbleDialog anchorTo(View anchor) {
        if (anchor == null) {
            return this;
        }

        // Size and location are captured once, at call time; an anchor not yet laid out gives a
        // 0x0 rect.
        anchorRect = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
        anchor.getLocationOnScreen(anchorLocation);
        updatePosition();

        return this;
    }

    /**
     * 将气泡弹窗锚定于屏幕上某个固定点
     */
    public final BubbleDialog anchorAt(int x, int y) {
        // A 1x1 rect makes the point itself the anchor, so the centering math in
        // updateWindowLayout aims the arrow at (x, y).
        anchorRect = new Rect(0, 0, 1, 1);
        anchorLocation[0] = x;
        anchorLocation[1] = y;
        updatePosition();

        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final BubbleDialog setSize(final int width, final int margin) {
        // Height is fixed to WRAP_CONTENT here; updateWindowLayout later overrides the window
        // height for the TOP and BOTTOM sides.
        dialogWidth = width;
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // will auto set bubbleLayout size
        this.margin = margin;

        return this;
    }

    /**
     * Trigger calculate position etc. If we want to update dialog or layout position,
     * we have to first call this function.
     */
    private void updatePosition() {
        // Before show, only the side is stored; onCreate applies it later. Afterwards the arrow
        // and window are updated right away.
        computeSide();
        // only update if dialog is already showing
        if (layoutListener != null) {
            applyLook();
            updateWindowLayout();
        }
    }

    /**
     * Compute dialog side
     */
    private void computeSide() {
        // Returns without changing side, which keeps its default TOP, when there is no anchor or
        // no placement rule at all.
        if (anchorRect == null) {
            return;
        }
        if (placement == null && !hasAllowedSides()) {
            return;
        }

        // Free space from the anchor to each screen edge, ordered left, top, right, bottom.
        // Example: anchor at (100, 800), 200x100, on a 1080x2340 screen gives [100, 800, 780,
        // 1440].
        final int[] locationArra = {
                anchorLocation[0],
                anchorLocation[1],
                DisplayUtils.getScreenSize(getContext())[0] - anchorLocation[0] - anchorRect.width(),
                DisplayUtils.getScreenSize(getContext())[1] - anchorLocation[1] - anchorRect.height(),
        };
        // Vertical space a TOP or BOTTOM bubble needs: the max height, corrected by offsetY and by
        // the status bar.
        int contentHeight = getMaxHeight() - offsetY + statusBarHeight;
        if (hasAllowedSides()) {
            // Unspecified measure specs give the content's natural width, which is needed for the
            // LEFT/RIGHT space tests.
            contentView.measure(0, 0);
            // will stop loop by either side become null or return
            for (Side side : allowedSides) {
                if (side == null) {
                    return;
                }
                switch (side) {
                    case LEFT:
                        if (locationArra[0] > contentView.getMeasuredWidth()) {
                            this.side = Side.LEFT;
                            return;
                        }
                        break;

                    case TOP:
                        if (locationArra[1] > contentHeight) {
                            this.side = Side.TOP;
                            return;
                        }
                        break;

                    case RIGHT:
                        if (locationArra[2] > contentView.getMeasuredWidth()) {
                            this.side = Side.RIGHT;
                            return;
                        }
                        break;

                    case BOTTOM:
                        if (locationArra[3] > contentHeight) {
                            this.side = Side.BOTTOM;
                            return;
                        }
                        break;

                    default:
                        break;
                }
            }

            // if there is no available size, we simply use first priority
            this.side = allowedSides[0];

            return;
        }

        // if there is no setting
        if (placement != null) {
            // AROUND matches no case here, so it falls through to the largest-space choice below.
            switch (placement) {
                case UP_AND_DOWN:
                    this.side = locationArra[1] > locationArra[3] ? Side.TOP : Side.BOTTOM;
                    return;

                case LEFT_AND_RIGHT:
                    this.side = locationArra[0] > locationArra[2] ? Side.LEFT : Side.RIGHT;
                    return;
                default:
                    break;
            }
        }

        // auto choose the max space side
        int maxSide = 0;
        // Space values are never below zero here unless the anchor extends past the screen;
        // maxSide starts at 0.
        for (int area : locationArra) {
            if (area > maxSide) {
                maxSide = area;
            }
        }

        // Ties resolve in the order left, top, right, bottom; with [100, 800, 780, 1440] the
        // bottom wins.
        if (maxSide == locationArra[0]) {
            this.side = Side.LEFT;
        } else if (maxSide == locationArra[1]) {
            // Even when the top has the most room, a gap no larger than contentHeight sends the
            // bubble below the anchor instead.
            if (maxSide > contentHeight) {
                this.side = Side.TOP;
            } else {
                this.side = Side.BOTTOM;
            }
        } else if (maxSide == locationArra[2]) {
            this.side = Side.RIGHT;
        } else if (maxSide == locationArra[3]) {
            this.side = Side.BOTTOM;
        }
    }

    /**
     * True when at least one entry is non-null, wherever it sits in the array.
     */
    private boolean hasAllowedSides() {
        int lens = 0;

        for (Side side : allowedSides) {
            if (side != null) {
                lens++;
            }
        }

        return lens > 0;
    }

    private void applyLook() {

        // The arrow faces the opposite way from the side: a bubble placed LEFT of the anchor
        // points its arrow RIGHT, toward it.
        switch (this.side) {
            case LEFT:
                bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case TOP:
                bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case RIGHT:
                bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                bubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            default:
                break;

        }
        bubbleLayout.refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activity == null) {
            return super.onKeyDown(keyCode, event);
        }
        // when touches are forwarded, the back key also goes to the activity
        if (forwardTouch && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The dialog closes and the back press goes to the activity; clearing activity
            // afterwards turns off touch forwarding and this branch for this instance.
            dismiss();
            activity.onBackPressed();
            activity = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 响应触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Window w = getWindow();

        // return if no window
        if (w == null) {
            return false;
        }

        // compute the position of the dialog and dismiss as necessary
        final View decor = w.getDecorView();

        // Event coordinates are relative to the dialog window, so anything at or below 0, or
        // beyond the decor size, lies outside the bubble.
        if (cancelOnTouchOutside && isShowing()) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // if user touched outside of the dialog, we cancel it
            if (x <= 0 || y <= 0 || x > decor.getWidth() || y > decor.getHeight()) {
                // cancel() rather than dismiss(), so any cancel listener runs before the fade in
                // dismiss.
                cancel();
                return true;
            }
        }

        return false;
    }

    /**
     * 弹窗是否可被用户取消
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The two flags are kept in step, so a non-cancelable bubble also ignores outside touches
        // and edge clicks.
        cancelOnTouchOutside = flag;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller-supplied layout is used as is, which lets BubbleHelper pass a styled
        // BubbleLayout before show().
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null) {
            bubbleLayout.addView(contentView);
        }
        // The bubble becomes the window's root content, so its FrameLayout params are the ones
        // updateWindowLayout edits for margin.
        setContentView(bubbleLayout);

        final Window w = getWindow();

        // return if no window
        if (w == null) {
            return;
        }

        // ADJUST_RESIZE shrinks the window for the soft keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the dialog opens.
        if (needsSoftInput) {
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Order matters: the side must be known before applyLook sets the arrow, and the bubble
        // must be measured before updateWindowLayout reads its measured size.
        computeSide();

        applyLook();
        // Measured with unspecified specs so that getMeasuredWidth and getMeasuredHeight are
        // non-zero before the first real layout pass.
        bubbleLayout.measure(0, 0);
        updateWindowLayout();
        if (animateScale) {
            float px = bubbleLayout == null ? 0 : bubbleLayout.getScalePivotX();
            float py = bubbleLayout == null ? 0 : bubbleLayout.getScalePivotY();
            ViewAnimationUtils.playScaleAnimation(bubbleLayout, px, py);
        }

        // lastWidth and lastHeight start at 0, so the first layout with a real size triggers one
        // more layout, and later passes only repeat it on a size change.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            int lastWidth;
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                if (lastWidth != bubbleLayout.getMeasuredWidth() || lastHeight != bubbleLayout.getMeasuredHeight()) {
                    updateWindowLayout();
                    lastWidth = bubbleLayout.getMeasuredWidth();
                    lastHeight = bubbleLayout.getMeasuredHeight();
                }
            }
        };
        // Must be removed again in dismiss, since the listener is registered on the bubble's tree
        // and refers back to this dialog.
        bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        bubbleLayout.setOnClickEdgeListener(() -> {
            dismissOnEdgeClick();
        });

    }

    /**
     * A tap on the bubble's edge counts as an outside touch, so it only closes a cancelable
     * dialog.
     */
    private void dismissOnEdgeClick() {
        if (cancelOnTouchOutside) {
            dismiss();
        }
    }

    /**
     * Returns early without an anchor, so anchorTo or anchorAt must run first for the window to be
     * placed at all.
     */
    protected final void updateWindowLayout() {
        // return if no anchor
        if (anchorRect == null) {
            return;
        }

        final Window w = getWindow();

        // return if no window
        if (w == null) {
            return;
        }

        // With TOP|LEFT gravity, params.x and params.y are offsets from the top-left corner of the
        // window area.
        w.setGravity(Gravity.TOP | Gravity.LEFT);
        // Clears decor padding so the bubble's edge and arrow line up with the computed
        // coordinates.
        w.getDecorView().setPadding(0, 0, 0, 0);

        // compute layout
        final WindowManager.LayoutParams params = w.getAttributes();
        // Zero means no size was set; any other value, including the negative MATCH_PARENT or
        // WRAP_CONTENT constants, is copied in.
        if (dialogWidth != 0) {
            params.width = dialogWidth;
        }

        if (dialogHeight != 0) {
            params.height = dialogHeight;
        }

        // The cast assumes the bubble's parent uses FrameLayout params, which holds once
        // setContentView has run in onCreate.
        if (margin != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();
            if (side == Side.TOP || side == Side.BOTTOM) {
                layoutParams.leftMargin = layoutParams.rightMargin = margin;
            } else {
                layoutParams.topMargin = layoutParams.bottomMargin = margin;
            }
            bubbleLayout.setLayoutParams(layoutParams);
        }

        switch (side) {
            case LEFT:
            case RIGHT:
                // adjust window vertical layout
                final int wy = anchorLocation[1] + offsetY + anchorRect.height() / 2 - bubbleLayout.getMeasuredHeight() / 2 - statusBarHeight;
                // Centers the bubble vertically on the anchor: anchor y 1000, anchor height 100,
                // bubble height 400, status bar 80 gives y 1000 + 50 - 200 - 80 = 770.
                params.y = wy;

                // adjust window horizontal layout
                if (margin != 0 && dialogHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // The look position is the arrow's offset along the bubble edge; each branch
                    // subtracts half the arrow width so the arrow's middle faces the anchor's
                    // center.
                    bubbleLayout.setLookPosition(anchorLocation[1] - margin + anchorRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - statusBarHeight);
                } else if (wy <= 0) {
                    bubbleLayout.setLookPosition(anchorLocation[1] + anchorRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - statusBarHeight);
                } else if (wy + bubbleLayout.getMeasuredHeight() > DisplayUtils.getScreenSize(getContext())[1]) {
                    bubbleLayout.setLookPosition(anchorLocation[1] - (DisplayUtils.getScreenSize(getContext())[1] - bubbleLayout.getMeasuredHeight()) + anchorRect.height() / 2 - bubbleLayout.getLookWidth() / 2);
                } else {
                    bubbleLayout.setLookPosition(anchorLocation[1] - params.y + anchorRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - statusBarHeight);
                }

                // RIGHT puts the window just past the anchor's right edge; LEFT places it so the
                // bubble ends at the anchor's left edge.
                if (side == Side.RIGHT) {
                    if (arrowOffset != 0) {
                        offsetX = arrowOffset;
                    }
                    if (!positionLocked) {
                        params.x = anchorLocation[0] + anchorRect.width() + offsetX;
                    }
                } else {
                    if (arrowOffset != 0) {
                        offsetX = -arrowOffset;
                    }
                    if (!positionLocked) {
                        params.x = anchorLocation[0] - bubbleLayout.getMeasuredWidth() + offsetX;
                    }
                }
                break;

            case TOP:
                // While positionLocked is set, params.x keeps its current value and only the arrow
                // and height are recomputed.
                if (!positionLocked) {
                    params.x = anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getMeasuredWidth() / 2 + offsetX;
                }

                // With a full-width window and a margin, the bubble starts margin pixels from the
                // left, so the arrow offset is the anchor center minus margin.
                if (margin != 0 && dialogWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - margin + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x <= 0) {
                    bubbleLayout.setLookPosition(anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x + bubbleLayout.getMeasuredWidth() > DisplayUtils.getScreenSize(getContext())[0]) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - (DisplayUtils.getScreenSize(getContext())[0] - bubbleLayout.getMeasuredWidth()) + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else {
                    bubbleLayout.setLookPosition(anchorLocation[0] - params.x + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                }


                if (arrowOffset != 0) {
                    offsetY = -arrowOffset;
                }

                final int maxHeight = getMaxHeight();
                // Window top chosen so that a bubble of maxHeight ends right above the anchor.
                // Example: anchor y 1000, max 600, status bar 80, offsetY 0 gives 320.
                final int wy2 = anchorLocation[1] - maxHeight + offsetY - statusBarHeight;

                // diffHeight is the window height minus the first panel's height; it goes both to
                // the bubble and to the onDiffHeightChanged hook.
                if (wy2 > 0) {
                    params.y = wy2 + (compactPadding ? ResourceUtils.dpToPx(6.0f) : 0);
                    int diffHeight = maxHeight - getFontHeight();
                    bubbleLayout.setDiffHeight(diffHeight);
                    params.height = maxHeight;
                    setBubbleHeight(maxHeight);
                    onDiffHeightChanged(diffHeight);
                } else {
                    // Not enough room above the anchor: the window is pinned at the top and its
                    // height shrinks to the space that is left.
                    int newMaxHeight = anchorLocation[1] + offsetX - statusBarHeight;
                    params.y = 0;
                    int diffHeight = newMaxHeight - getFontHeight();
                    bubbleLayout.setDiffHeight(diffHeight);
                    params.height = newMaxHeight;
                    setBubbleHeight(newMaxHeight);
                    onDiffHeightChanged(diffHeight);
                }
                break;

            case BOTTOM:
                if (!positionLocked) {
                    params.x = anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getMeasuredWidth() / 2 + offsetX;
                }

                if (margin != 0 && dialogWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - margin + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x <= 0) {
                    bubbleLayout.setLookPosition(anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x + bubbleLayout.getMeasuredWidth() > DisplayUtils.getScreenSize(getContext())[0]) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - (DisplayUtils.getScreenSize(getContext())[0] - bubbleLayout.getMeasuredWidth()) + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else {
                    bubbleLayout.setLookPosition(anchorLocation[0] - params.x + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                }


                if (arrowOffset != 0) {
                    offsetY = arrowOffset;
                }

                final int maxHeight1 = getMaxHeight();
                // Window top just below the anchor's bottom edge, measured below the status bar.
                final int wy3 = anchorLocation[1] + anchorRect.height() + offsetY - statusBarHeight;
                params.y = wy3 - (compactPadding ? ResourceUtils.dpToPx(6.0f) : 0);
                // 导航栏高度
                int navigationBarHeight = NavBarUtils.getNavigationBarHeight();
                // 屏幕真实高度（包含导航栏）
                int screenRealHeight = ScreenUtils.getScreenRealHeight();
                // 剩余空间不够显示完窗口 除去导航栏 screenRealHeight - navigationBarHeight
                int i = screenRealHeight - navigationBarHeight - (wy3 + maxHeight1);
                // Example: real height 2400, nav bar 120, wy3 1500, max 600 leaves 180, so the
                // full 600 fits; with wy3 1900 the result is -220 and the else branch applies.
                if (i >= 0) {// 剩余空间足够
                    params.height = maxHeight1;
                    int diffHeight = maxHeight1 - getFontHeight();
                    bubbleLayout.setDiffHeight(diffHeight);
                    setBubbleHeight(maxHeight1);
                } else { // 剩余空间不够 减小气泡窗口大小
                    int newMaxHeight = screenRealHeight - navigationBarHeight - wy3;// 获得一个最大高度值
                    // Continuing the example: 2400 - 120 - 1900 = 380 becomes the reduced window
                    // and bubble height.
                    params.height = newMaxHeight;

                    int diffHeight = newMaxHeight - getFontHeight();
                    bubbleLayout.setDiffHeight(diffHeight);
                    setBubbleHeight(newMaxHeight);
                }
                break;

            default:
                break;
        }

        // params was edited in place, but the window only adopts the changes when setAttributes
        // runs below.
        bubbleLayout.invalidate();
        w.setAttributes(params);
    }

    /**
     * Hook for subclasses; on the TOP side it receives the diffHeight just set on the bubble.
     */
    protected void onDiffHeightChanged(int diffHeight) {
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // 隐藏软键盘
        if (needsSoftInput) {
            // The keyboard is hidden only when the focused view is a TextView, which includes
            // EditText.
            if (getCurrentFocus() instanceof TextView) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }


        if (bubbleLayout != null) {
            // Removed before the fade so that no further layout pass moves the window while it is
            // closing.
            bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (bubbleLayout != null && !dismissing) {
            dismissing = true;
            onDismissStart();
            // Drawing is switched off on the bubble while its alpha fades from 1 to 0 over 300 ms.
            bubbleLayout.setForbiddenDraw(true);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleLayout, "alpha", 1f, 0f);
            alphaAnimator.setDuration(300);
            alphaAnimator.addListener(new ObjectAnimator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator var) {

                }

                @Override
                public void onAnimationEnd(Animator var) {
                    // The real window dismissal waits for the fade to finish; any Throwable it
                    // throws is logged, not rethrown.
                    try {
                        BubbleDialog.super.dismiss();
                    } catch (Throwable e) {
                        VideoLog.printStackTrace(e);
                    }
                }

                @Override
                public void onAnimationCancel(Animator var) {

                }

                @Override
                public void onAnimationRepeat(Animator var) {

                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Hook for subclasses, called once, when the fade-out begins.
     */
    protected void onDismissStart() {
    }

    /**
     * Turns off touch forwarding and makes the dialog cancelable again, both by the back key and
     * by outside touches.
     */
    public final BubbleDialog clearTouchForward() {
        forwardTouch = false;

        // use manual cancel
        setCancelable(true);
        return this;
    }

    /**
     * Picks the with-detail variant of each first-panel height in getFontHeight.
     */
    protected boolean withDetail;

    /**
     * Both getters return 0 until a bubbleLayout exists, that is before onCreate or an explicit
     * assignment.
     */
    public final int getBubbleDiffHeight() {
        if (bubbleLayout != null) {
            return bubbleLayout.getDiffHeight();
        }
        return 0;
    }

    public final int getBubbleRealDiffHeight() {
        if (bubbleLayout != null) {
            return bubbleLayout.getReallyDiffHeight();
        }
        return 0;
    }

    public final void setFirstPanel(boolean panel) {
        if (bubbleLayout != null) {
            bubbleLayout.setFirstPanel(panel);
        }
    }

    /**
     * Takes each frame of BubbleHelper's expand and collapse height animations.
     */
    public final void setAnimHeightDiff(int diffHeight) {

        if (bubbleLayout != null) bubbleLayout.setAniDiffHeight(diffHeight);

    }

    /**
     * Where the bubble sits relative to its anchor, not the way its arrow points.
     */
    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM
    }

}
