/*
 * Shows a dialog shaped as a bubble whose arrow points at an anchor point on screen. Chained
 * setters configure content, layout, size, anchor and placement rules. onCreate wraps the content
 * in a BubbleLayout; computePosition then picks the side, applyLook turns the arrow toward the
 * anchor, and updateWindow sets the window's x, y and height. A global-layout listener reruns
 * updateWindow when the bubble's measured size changes. dismiss fades out before the real dismiss,
 * and pass-through mode forwards touches to the host activity.
 */
package com.quadedor.vv.baselibrary.ui.bubble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.AnimUtils;
import com.quadedor.vv.baselibrary.utils.NotchUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;

/**
 * @Description 气泡基类
 */
public class BaseBubbleDialog extends Dialog {

    /**
     * Built in onCreate if setBubbleLayout supplied none; while it is null, the height and
     * diff-height helpers do nothing.
     */
    private BubbleLayout bubbleLayout;
    /**
     * Written only inside computePosition and read by applyLook and updateWindow.
     */
    private Position position = Position.TOP; //气泡位置
    /**
     * setAnchor makes this a 1x1 rect, so its width and height are 1 and their integer halves are
     * 0; while it is null, computePosition and updateWindow return at once.
     */
    private Rect anchorRect; //气泡指向的view响应的坐标
    private View contentView; //气泡的内容view
    /**
     * Tried in array order by computePosition; a null entry ends the scan.
     */
    private Position[] allowedPositions = new Position[4]; //气泡的显示的位置
    private boolean touchPassThrough = false; //点击穿透
    private int contentWidth; //气泡布局的宽度
    private int contentHeight; //气泡布局的高度
    private int margin; //气泡的内容的边距
    private int offsetY; //气泡布局重新布后在Y轴上的偏移量
    private int offsetX; //气泡布局重新布后在X轴上的偏移量
    /**
     * Mirrors the last value passed to setCancelable (true from the constructor); onTouchEvent and
     * edge clicks check it.
     */
    private boolean cancelable; // Dialog是否能被外界cancel
    /**
     * True from the start of the fade until it ends, so repeated dismiss calls do not start a
     * second animation.
     */
    private boolean dismissing = false; //是否再dismiss中
    private int extraOffset; //气泡布局重新布后在X或Y轴上的额外的偏移量
    private boolean lockX; //不允许修改X
    private int[] anchorLocation = new int[2]; //气泡指向的View在X轴与Y轴上的偏移量的集合
    private int statusBarHeight; //状态栏高度
    /**
     * Non-null only after onCreate, and relayout treats that as the sign that the window may be
     * updated.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener; //视图树变化监听

    private boolean animateOnShow;
    /**
     * When true, onCreate passes soft input mode 18 and dismiss hides the soft keyboard first.
     */
    private boolean adjustForInput;
    private Orientation autoPosition;
    /**
     * Null unless the context is an Activity; while null, no touch is forwarded and back keys take
     * the plain Dialog path.
     */
    private Activity activity;

    public BaseBubbleDialog(Context context) {
        super(context, R.style.bubble_dialog);
        setCancelable(true);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Without a window the constructor stops here, leaving no touch listener and a status bar
        // height of 0.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Only the reference is kept; the listener reads params.x and params.y when each touch
        // arrives, whereas screenWidth is sampled once now.
        final WindowManager.LayoutParams params = window.getAttributes();
        final int screenWidth = ScreenUtils.getScreenSize(getContext())[0];
        statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (activity == null) {
                    return false;
                }
                /**
                 * 气泡的点击穿透
                 */
                if (touchPassThrough) {
                    // Converts a dialog-local touch into activity-window coordinates by clamping
                    // params.x to at least 0 and keeping the bubble on screen. Example: with a
                    // 1080 px screen, a view 300 wide and params.x 900, the offset becomes 780, so
                    // a local x of 50 becomes 830; y is only shifted by params.y.
                    float bubbleOffsetX = 0;
                    // 动态修改了x的值 防止出现气泡出现在手机屏幕外面
                    if (params.x >= 0) {
                        bubbleOffsetX = params.x;
                    }
                    if (bubbleOffsetX + view.getWidth() > screenWidth) {
                        bubbleOffsetX = screenWidth - view.getWidth();
                    }
                    float rawX = bubbleOffsetX + motionEvent.getX();
                    float rawY = params.y + motionEvent.getY();
                    // The event is moved in place and sent to the activity's decor view; returning
                    // true keeps the dialog from handling it as well.
                    motionEvent.setLocation(rawX, rawY);
                    activity.getWindow().getDecorView().dispatchTouchEvent(motionEvent);
                    return true;
                }
                return false;
            }
        });
    }

    private void setLayoutHeight(int height) {
        if (bubbleLayout != null) {
            bubbleLayout.setHeight(height);
        }
    }

    //指定气泡指向view
    public BaseBubbleDialog setAnchor(int x, int y) {
        anchorRect = new Rect(0, 0, 1, 1);
        anchorLocation[0] = x;
        anchorLocation[1] = y;
        // computePosition always runs, but the window moves only once onCreate has set
        // layoutListener.
        relayout();
        return this;
    }

    protected void onDiffHeight(int diffHeight) {
    }

    //指定dialog的内容
    public BaseBubbleDialog setContent(View contentView) {
        // onCreate adds this view to the bubble layout, so it must be set before the dialog is
        // first shown.
        this.contentView = contentView;
        return this;
    }

    //设置气泡的点击穿透
    public BaseBubbleDialog setTouchPassThrough(boolean touchPass, boolean cancelable) {
        this.touchPassThrough = touchPass;
        /**
         * 开启了点击穿透，需要对气泡外的点击事件进行捕获
         */
        if (touchPass) {
            // Pass-through forces the dialog non-cancelable and ignores the cancelable argument,
            // so outside taps reach the activity instead of closing the bubble.
            setCancelable(false);
            return this;
        }
        setCancelable(cancelable);
        return this;
    }

    /**
     * 判定点击时间在指定view内部还是view外部
     *
     * @param event 点击事件event
     * @param view  指定的view
     * @return true或者false
     */
    public boolean isOutside(MotionEvent event, View view) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the view; only 0 < x <= width and 0 < y <= height count as
        // inside, so a touch exactly on the left or top edge is outside.
        if (x > 0 && y > 0 && x <= view.getWidth() && y <= view.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        if (adjustForInput) {
            ScreenUtils.hideSoftInput(this);
        }

        // The layout listener is removed even while a fade is running; without a bubble layout
        // nothing further happens, not even the real dismiss.
        if (bubbleLayout != null) {
            bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (bubbleLayout == null) {
            return;
        }

        if (dismissing) {
            return;
        }
        dismissing = true;
        onDismissStart();
        // Forbidden drawing is on during the fade and is switched off again, with alpha reset to
        // 1, after the real dismiss, so the next show starts opaque.
        bubbleLayout.setForbiddenDraw(true);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bubbleLayout, "alpha", 1.0f, 0.0f);
        alpha.setDuration(300);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The real Dialog dismiss happens only when the fade ends; clearing dismissing
                // afterwards lets a later dismiss run again.
                BaseBubbleDialog.super.dismiss();
                dismissing = false;
                bubbleLayout.setForbiddenDraw(false);
                bubbleLayout.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        alpha.start();
    }

    /**
     * Hook that runs once per fade, just before the animation starts.
     */
    protected void onDismissStart() {
    }

    public BaseBubbleDialog setAutoPosition(Orientation auto) {
        autoPosition = auto;
        return this;
    }

    public BaseBubbleDialog setLockX(boolean lockX) {
        this.lockX = lockX;
        return this;
    }

    //指定气泡布局的宽高与边距
    public BaseBubbleDialog setContentSize(int contentWidth, int contentHeight, int margin) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.margin = margin;
        return this;
    }

    /**
     * Font size levels up to 3 share the base height, 4, 5 and 6 have their own values, and any
     * higher level uses the big value. updateWindow subtracts this from the window height to get
     * the diff height.
     */
    protected int getFirstPanelHeight() {
        int textSizeLevel = FontScaleUtils.getFontSizeLevel(getContext());
        if (textSizeLevel <= 3) {
            return ResourceUtils
                    .getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height);
        } else if (textSizeLevel == 4) {
            return ResourceUtils.getDimensionPixelSize(
                    R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_four);
        } else if (textSizeLevel == 5) {
            return ResourceUtils.getDimensionPixelSize(
                    R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five);
        } else if (textSizeLevel == 6) {
            return ResourceUtils.getDimensionPixelSize(
                    R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big);
        }
    }

    protected int getSecondMaxHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_second_max_height);
    }

    public void setRealDiffHeight(int realDiffHeight) {
        if (bubbleLayout != null) {
            bubbleLayout.setReallyDiffHeight(realDiffHeight);
        }
    }

    public void setAniDiffHeight(int aniDiffHeight) {
        if (bubbleLayout != null) {
            bubbleLayout.setAniDiffHeight(aniDiffHeight);
        }
    }

    //计算气泡布局的偏移量
    private void computePosition() {
        // Space on each side runs from the anchor to the screen edge and is stored by Position
        // ordinal. Example: an anchor at (200, 1500) on a 1080x2340 screen gives left 200, top
        // 1500, right 879 and bottom 839. With no anchor, the previous position is kept.
        if (anchorRect == null) {
            return;
        }
        // If neither autoPosition nor allowed positions is set, the previous position is kept, so
        // the largest-space fallback below runs only when autoPosition holds a value other than
        // the two handled cases.
        if (this.autoPosition == null && !hasAllowedPositions()) {
            return;
        }
        int[] spaceArray = new int[4];
        spaceArray[Position.LEFT.ordinal()] = this.anchorLocation[0]; //弹出的气泡的指向view在X轴上内或者外的距离
        spaceArray[Position.TOP.ordinal()] = this.anchorLocation[1]; //弹出气泡指向的view在Y轴上内或者外的距离
        spaceArray[Position.RIGHT.ordinal()] = ScreenUtils.getScreenSize(getContext())[0] - this.anchorLocation[0] - this.anchorRect.width(); //气泡指向的view在X轴上外的距离
        spaceArray[Position.BOTTOM.ordinal()] = ScreenUtils.getScreenSize(getContext())[1] - this.anchorLocation[1] - this.anchorRect.height(); //气泡指向的view在Y轴上外的距离

        //气泡的最大高度
        int maxHeight = getSecondMaxHeight() - this.offsetY;
        //加上状态栏的高度
        maxHeight += this.statusBarHeight;

        // A vertical side qualifies only with more room than maxHeight (getSecondMaxHeight minus
        // offsetY plus the status bar height); a horizontal side needs more than the content's
        // measured width, which comes from an UNSPECIFIED measure.
        if (hasAllowedPositions()) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //利用之前设置的气泡允许显示的位置
            for (Position allowedPosition : this.allowedPositions) {
                // A null entry returns with position unchanged and does not fall back to the first
                // entry.
                if (allowedPosition == null) {
                    return;
                }

                switch (allowedPosition) {
                    case LEFT:
                        if (spaceArray[Position.LEFT.ordinal()] > contentView.getMeasuredWidth()) {
                            this.position = Position.LEFT;
                            return;
                        }
                        break;
                    case TOP:
                        if (spaceArray[Position.TOP.ordinal()] > maxHeight) {
                            this.position = Position.TOP;
                            return;
                        }

                        //如果maxHeight >= spaceArray[Position.TOP.ordinal()] 跳出switch继续走下面的语句
                        break;
                    case RIGHT:
                        if (spaceArray[Position.RIGHT.ordinal()] > contentView.getMeasuredWidth()) {
                            this.position = Position.RIGHT;
                            return;
                        }
                        break;
                    case BOTTOM:
                        if (spaceArray[Position.BOTTOM.ordinal()] > maxHeight) {
                            this.position = Position.BOTTOM;
                            return;
                        }

                        //spaceArray[Position.BOTTOM.ordinal()] <= maxHeight 继续走下面的代码
                        break;
                    default:
                        break;
                }
            }
            // No allowed side had enough room, so the first one is used anyway.
            this.position = allowedPositions[0];
            return;
        }
        if (this.autoPosition != null) {
            switch (this.autoPosition) {
                case UP_AND_DOWN:
                    // Equal space above and below picks BOTTOM; equal space left and right picks
                    // RIGHT.
                    if (spaceArray[Position.TOP.ordinal()] > spaceArray[Position.BOTTOM.ordinal()]) {
                        this.position = Position.TOP;
                    } else {
                        this.position = Position.BOTTOM;
                    }
                    return;
                case LEFT_AND_RIGHT:
                    if (spaceArray[Position.LEFT.ordinal()] > spaceArray[Position.RIGHT.ordinal()]) {
                        this.position = Position.LEFT;
                    } else {
                        this.position = Position.RIGHT;
                    }
                    return;
                default:
                    break;
            }
        }
        // 其余情况取剩余空间最大的方向
        int maxSpace = 0;
        // If every side's space is negative, nothing below matches and position stays as it was;
        // on ties, the earliest of LEFT, TOP, RIGHT, BOTTOM wins.
        for (int i = 0; i < 4; i++) {
            int space = spaceArray[i];
            if (space > maxSpace) {
                maxSpace = space;
            }
        }
        if (maxSpace == spaceArray[Position.LEFT.ordinal()]) {
            this.position = Position.LEFT;
        } else if (maxSpace == spaceArray[Position.TOP.ordinal()]) {
            // Even as the roomiest side, TOP still needs more than maxHeight. With the example
            // spaces, maxHeight 1000 keeps TOP, while maxHeight 1600 switches to BOTTOM.
            if (maxSpace > maxHeight) {
                this.position = Position.TOP;
            } else {
                this.position = Position.BOTTOM;
            }
        } else if (maxSpace == spaceArray[Position.RIGHT.ordinal()]) {
            this.position = Position.RIGHT;
        } else if (maxSpace == spaceArray[Position.BOTTOM.ordinal()]) {
            this.position = Position.BOTTOM;
        }

    }

    /**
     * 判断是否设置了气泡允许的显示的位置，值的个数不能为0
     *
     * @return true or false
     */
    private boolean hasAllowedPositions() {
        int result = 0;
        for (Position allowedPosition : allowedPositions) {
            if (allowedPosition != null) {
                result++;
            }
        }
        return result > 0;
    }

    private void relayout() {
        computePosition();
        /**
         * 只有在onCreate中设置了视图树监听后才会执行
         */
        if (layoutListener != null) {
            // layoutListener is set only at the end of onCreate; before that, only the position is
            // recomputed, and onCreate applies it itself.
            applyLook();
            updateWindow();
        }
    }

    private void applyLook() {
        // The arrow sits on the bubble edge opposite the chosen side, so it faces the anchor: a
        // bubble above the anchor gets a bottom arrow.
        switch (this.position) {
            case TOP:
                this.bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case LEFT:
                this.bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case RIGHT:
                this.bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                this.bubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            default:
                break;
        }

        this.bubbleLayout.initPadding();
    }

    protected void updateWindow() {
        if (this.anchorRect == null) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Top-left gravity makes params.x and params.y offsets from the top-left corner of the
        // window area.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        if (this.contentWidth != 0) {
            params.width = this.contentWidth;
        }

        if (this.contentHeight != 0) {
            params.height = this.contentHeight;
        }

        if (this.margin != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.bubbleLayout.getLayoutParams();
            // Margins run across the arrow's axis: left and right for TOP and BOTTOM, top and
            // bottom for LEFT and RIGHT.
            if (this.position == Position.TOP || this.position == Position.BOTTOM) {
                layoutParams.rightMargin = this.margin;
                layoutParams.leftMargin = this.margin;
            } else {
                layoutParams.topMargin = this.margin;
                layoutParams.bottomMargin = this.margin;
            }
            this.bubbleLayout.setLayoutParams(layoutParams);
        }

        switch (this.position) {
            case LEFT:
            case RIGHT:
                // Centres the bubble vertically on the anchor. Example: anchor y 1500, bubble
                // height 400 and status bar 80 give y = 1500 - 200 - 80 = 1220; the last branch
                // below then puts the arrow at 1500 - 1220 - 80 = 200, the bubble's middle, minus
                // half the arrow width.
                params.y = anchorLocation[1] + offsetY + anchorRect.height() / 2 - bubbleLayout.getMeasuredHeight() / 2 - this.statusBarHeight;
                // The arrow offset is measured from the screen top when y <= 0, from where a
                // bottom-pinned bubble would start when the bubble overflows the screen, and from
                // the window y otherwise.
                if (this.margin != 0 && this.contentHeight == -1) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[1] - this.margin + this.anchorRect.height() / 2 - this.bubbleLayout.getLookWidth() / 2 - this.statusBarHeight);
                } else if (params.y <= 0) {
                    this.bubbleLayout.setLookPosition(anchorLocation[1] + anchorRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - this.statusBarHeight);
                } else if (params.y + this.bubbleLayout.getMeasuredHeight() > ScreenUtils.getScreenSize(getContext())[1]) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[1] - (ScreenUtils.getScreenSize(getContext())[1] - this.bubbleLayout.getMeasuredHeight()) + this.anchorRect.height() / 2 - this.bubbleLayout.getLookWidth() / 2);
                } else {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[1] - params.y + this.anchorRect.height() / 2 - this.bubbleLayout.getLookWidth() / 2 - this.statusBarHeight);
                }

                if (this.position == Position.RIGHT) {
                    // A non-zero extraOffset overwrites offsetX permanently, positive on the right
                    // side and negated on the left.
                    if (this.extraOffset != 0) {
                        this.offsetX = this.extraOffset;
                    }

                    if (!this.lockX) {
                        params.x = anchorLocation[0] + anchorRect.width() + offsetX;
                    }
                } else {
                    if (this.extraOffset != 0) {
                        this.offsetX = -this.extraOffset;
                    }

                    if (!this.lockX) {
                        params.x = this.anchorLocation[0] - this.bubbleLayout.getMeasuredWidth() + this.offsetX;
                    }
                }
                break;
            case TOP:
                if (!this.lockX) {
                    // Centres the bubble horizontally on the anchor. Example: anchor x 200 and
                    // measured width 600 give 200 - 300 = -100, so the params.x <= 0 branch puts
                    // the arrow at 200 minus half the arrow width.
                    params.x = anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getMeasuredWidth() / 2 + offsetX;
                }

                if (this.margin != 0 && this.contentWidth == -1) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - this.margin + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                } else if (params.x <= 0) {
                    this.bubbleLayout.setLookPosition(anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x + this.bubbleLayout.getMeasuredWidth() > ScreenUtils.getScreenSize(getContext())[0]) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - (ScreenUtils.getScreenSize(getContext())[0] - this.bubbleLayout.getMeasuredWidth()) + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                } else {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - params.x + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                }

                //this.extraOffset 默认为0
                if (this.extraOffset != 0) {
                    // The overwritten offsetY persists, and computePosition's maxHeight also
                    // subtracts it.
                    this.offsetY = -this.extraOffset;
                }

                // The local contentHeight hides the field and is the window top that lets a
                // full-height bubble end at the anchor. Example: anchor y 1500, maxHeight 900,
                // offsetY 0 and status bar 80 give 520, so y is 520 and the height is 900.
                int maxHeight = getSecondMaxHeight();
                //获得气泡布局最大的高度 指定的气泡在Y轴上内或者外的距离 - maxHeight + 气泡布局在Y轴上的偏移量
                int contentHeight = this.anchorLocation[1] - maxHeight + this.offsetY;
                //去除状态栏的高度
                int realContentHeightWithStatusBarHeight = contentHeight - statusBarHeight;
                //强制坐标在屏幕之内
                if (realContentHeightWithStatusBarHeight > 0) {
                    //气泡布局Y轴方向的坐标赋值
                    params.y = realContentHeightWithStatusBarHeight;
                    int diffHeight = maxHeight - getFirstPanelHeight();
                    this.bubbleLayout.setDiffHeight(diffHeight);
                    //最大高度赋值给Dialog布局
                    params.height = maxHeight;
                    this.setLayoutHeight(maxHeight);
                    // Only the TOP side calls onDiffHeight; BOTTOM sets the layout's diff height
                    // without it.
                    this.onDiffHeight(diffHeight);
                } else {
                    // A full-height bubble would not fit above the anchor, so the window is pinned
                    // at y 0 and shrunk to anchor y plus offsetX minus the status bar. Example:
                    // anchor y 700, offsetX 0 and status bar 80 give a height of 620.
                    int newMaxHeight = this.anchorLocation[1] + this.offsetX - this.statusBarHeight;
                    params.y = 0;
                    int diffHeight = newMaxHeight - this.getFirstPanelHeight();
                    this.bubbleLayout.setDiffHeight(diffHeight);
                    params.height = newMaxHeight;
                    this.setLayoutHeight(newMaxHeight);
                    this.onDiffHeight(diffHeight);
                }
                break;
            case BOTTOM:
                if (!this.lockX) {
                    params.x = this.anchorLocation[0] + this.anchorRect.width() / 2 - this.bubbleLayout.getMeasuredWidth() / 2 + this.offsetX;
                }

                if (this.margin != 0 && this.contentWidth == -1) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - this.margin + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                } else if (params.x <= 0) {
                    this.bubbleLayout.setLookPosition(anchorLocation[0] + anchorRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if (params.x + this.bubbleLayout.getMeasuredWidth() > ScreenUtils.getScreenSize(getContext())[0]) {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - (ScreenUtils.getScreenSize(getContext())[0] - this.bubbleLayout.getMeasuredWidth()) + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                } else {
                    this.bubbleLayout.setLookPosition(this.anchorLocation[0] - params.x + this.anchorRect.width() / 2 - this.bubbleLayout.getLookWidth() / 2);
                }

                if (this.extraOffset != 0) {
                    this.offsetY = this.extraOffset;
                }

                // This is the maxHeight declared in the TOP case, because switch cases share one
                // scope; it is assigned here before use.
                maxHeight = this.getSecondMaxHeight();
                params.y = this.anchorLocation[1] + this.anchorRect.height() + this.offsetY - this.statusBarHeight;
                int notchHeight = NotchUtils.getNotchHeight();
                // The lower limit is the window height minus the notch height. Example: window
                // 2340, no notch, y 1421 and maxHeight 900 leave 19 px, so the height stays 900;
                // with y 1600 the height shrinks to 740.
                int sppBorderHeight = WindowUtils.getWindowHeight() - notchHeight;
                int remainingSpace = sppBorderHeight - (params.y + maxHeight);
                if (remainingSpace >= 0) {
                    params.height = maxHeight;
                    int diffHeight = maxHeight - this.getFirstPanelHeight();
                    this.bubbleLayout.setDiffHeight(diffHeight);
                    this.setLayoutHeight(maxHeight);
                } else {
                    params.height = sppBorderHeight - params.y;
                    int diffHeight = params.height - this.getFirstPanelHeight();
                    this.bubbleLayout.setDiffHeight(diffHeight);
                    this.setLayoutHeight(params.height);
                }
                break;
            default:
                break;
        }

        this.bubbleLayout.invalidate();
        window.setAttributes(params);

    }

    //判定头顶强制刷新气泡的高度
    public int getReallyDiffHeight() {
        return this.bubbleLayout != null ? this.bubbleLayout.getReallyDiffHeight() : 0;
    }

    //获取头顶的气泡布局
    public BubbleLayout getBubbleLayout() {
        return this.bubbleLayout;
    }

    //指定气泡的布局
    public BaseBubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        // Only a layout set before onCreate is used; otherwise onCreate builds a default one.
        this.bubbleLayout = bubbleLayout;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.bubbleLayout == null) {
            this.bubbleLayout = new BubbleLayout(this.getContext());
        }

        if (this.contentView != null) {
            this.bubbleLayout.addView(this.contentView);
        }

        this.setContentView(this.bubbleLayout);
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        if (this.adjustForInput) {
            window.setSoftInputMode(18);
        }

        // -2 is WRAP_CONTENT, so the window fits the bubble unless setContentSize overrides it in
        // updateWindow.
        window.setLayout(-2, -2);
        // Order matters: the side is chosen before the arrow look is set, and measure(0, 0) fills
        // in the measured sizes that updateWindow reads before any layout pass; without it those
        // sizes are 0 and the bubble is not centred.
        this.computePosition();
        this.applyLook();

        this.bubbleLayout.measure(0, 0);
        this.updateWindow();

        if (this.animateOnShow) {
            float scalePivotX = this.bubbleLayout == null ? 0.0F : this.bubbleLayout.getScalePivotX();
            float scalePivotY = this.bubbleLayout != null ? this.bubbleLayout.getScalePivotY() : 0.0F;
            AnimUtils.scaleView(this.bubbleLayout, 0.6f, 1000, scalePivotX, scalePivotY);
        }

        // lastWidth and lastHeight start at 0, so the first layout with a real size reruns
        // updateWindow; after that, it reruns only when the measured size changes.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastWidth;
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                if (this.lastWidth != BaseBubbleDialog.this.bubbleLayout.getMeasuredWidth() || this.lastHeight != BaseBubbleDialog.this.bubbleLayout.getMeasuredHeight()) {
                    BaseBubbleDialog.this.updateWindow();
                    this.lastWidth = BaseBubbleDialog.this.bubbleLayout.getMeasuredWidth();
                    this.lastHeight = BaseBubbleDialog.this.bubbleLayout.getMeasuredHeight();
                }
            }
        };
        this.bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.bubbleLayout.setOnClickEdgeListener(() -> BaseBubbleDialog.this.dismissIfCancelable());
    }

    /**
     * 重写点击事件，如果用户点击了back键，则让activity走onBackPressed()这样
     * 可以触发当前activity的onBackPressed事件的逻辑
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activity == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Only in pass-through mode, and only for the first back event rather than its repeats:
        // the bubble fades, the activity gets onBackPressed, and activity is cleared, which also
        // ends touch forwarding for this dialog.
        if (touchPassThrough && KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            dismiss();
            activity.onBackPressed();
            activity = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissIfCancelable() {
        if (this.cancelable) {
            this.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Window window = this.getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        // Coordinates are relative to the decor view; cancel ends in dismiss, so an outside tap
        // runs the fade.
        if (this.cancelable && this.isShowing() && this.isOutside(event, decorView)) {
            BaseBubbleDialog.this.cancel();
            return true;
        } else {
            return false;
        }
    }

    public BaseBubbleDialog setAnimateOnShow(boolean animateOnShow) {
        this.animateOnShow = animateOnShow;
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    public Position getPosition() {
        return this.position;
    }

    public int getDiffHeight() {
        return this.bubbleLayout != null ? this.bubbleLayout.getDiffHeight() : 0;
    }

    public void setFirstPanel(boolean firstPanel) {
        if (this.bubbleLayout != null) {
            this.bubbleLayout.setFirstPanel(firstPanel);
        }

    }

    /**
     * Declaration order matters, because ordinals index computePosition's space array and ties
     * there favour earlier constants.
     */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM,
    }
}
