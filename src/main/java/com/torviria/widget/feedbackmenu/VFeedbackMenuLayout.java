/*
 * Builds a popup-menu container whose body carries a triangular arrow on one edge, placed by a
 * gravity value and an orientation flag. obtainArrowPoint and getArrowTopPoint compute the arrow's
 * apex from the first child's measured size. The outline providers installed by checkFollowRadius
 * and the drawing in drawArrow both use that apex. From API 33 the layout itself takes the
 * background and clips to the union of a rounded rectangle and the triangle. Below API 33 the
 * first child takes the background and clips to a plain rounded rectangle, and a tinted arrow
 * drawable paints the arrow. setPopupOrientation must come before setArrowGravity, because the
 * drawable is chosen from the orientation current at that call.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * Sizing and arrow placement depend only on the child at index 0; onMeasure derives its own size
 * from that child alone.
 */
public class VFeedbackMenuLayout extends RelativeLayout {

    private static final String TAG = "VFeedbackMenuLayout";
    /**
     * Receives every configuration change forwarded by onConfigurationChanged; stays null until
     * setLayoutChangeListener is called, and then nothing is forwarded.
     */
    private ConfigurationChangeListener mLayoutChangeListener;

    /**
     * setArrowGravity swaps this for a drawable that points away from the body, and drawArrow
     * re-tints it on every draw.
     */
    private Drawable mArrowDrawable;//箭头
    /**
     * Length of the arrow's base, measured along the edge it sits on.
     */
    private int mArrowWidth;
    /**
     * Depth of the arrow, perpendicular to its edge; onMeasure adds it to the height, and the
     * outline code removes it from the body rectangle on the arrow's side.
     */
    private int mArrowHeight;
    /**
     * getArrowTopPoint adds this to x for every gravity, including START and END where the arrow
     * lies on a vertical edge; it is 0 until setArrowOffset is called.
     */
    private int mArrowTopOffset; //箭头顶点向水平方向偏移量
    /**
     * In obtainArrowPoint the arrow's base begins this far from the edge, so the apex lands half
     * an arrow width further in.
     */
    private int mArrowOffset; //箭头顶点距离底层控件右侧或者左侧的距离

    /**
     * Used both as the body's background and as the SRC_IN tint of the arrow drawable, so the
     * arrow matches the body.
     */
    private int mBackgroundColor;
    /**
     * Names the side on which the body lies relative to the arrow: TOP puts the arrow on the
     * bottom edge, and BOTTOM puts it on the top edge. Combined values must match TOP|START-style
     * constants exactly; anything else, such as LEFT or RIGHT, falls to the default branches.
     */
    private int mGravity = Gravity.BOTTOM; //默认在顶部显示

    /**
     * The outline, apex and bounds code read this on every call, but setArrowGravity reads it only
     * once when it picks the drawable.
     */
    private int mPopupOrientation = 0; // 默认竖向放置，1 为横向放置

    /**
     * Corner radius that checkFollowRadius fills in, shared by both outline providers.
     */
    private int mRadius;
    /**
     * Passed to getFilletByStyle; a change takes effect only on the next checkFollowRadius call.
     */
    private boolean mFollowSystemRadius = true; //是否跟随系统角度
    private int mMaxFilletLevel = 2; //跟随系统角度的最大级别
    /**
     * Assigned only by setBackgroundColor below API 33; the older outline path in
     * checkFollowRadius installs nothing while it is null.
     */
    private View mListView;

    public VFeedbackMenuLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In the constructor the arrow drawable starts as the top-pointing one, matching the BOTTOM
     * default. Below API 33 the setBackgroundColor call here finds a child only if one already
     * exists; otherwise only the color is stored, and setBackgroundColor must be called again
     * after the child is added to colour it and clip it.
     */
    public VFeedbackMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mArrowDrawable =  VResUtils.getDrawable(context, R.drawable.torviria_vfeedback_menu_arrow_top_rom14_0);
        mArrowWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_width_rom13_5);
        mArrowHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_height_rom13_5);

        // mArrowOffset is fixed here from dp2Px(32); no setter changes it.
        mArrowOffset = VResUtils.dp2Px(32);
        mBackgroundColor = context.getResources().getColor(R.color.torviria_vfeedback_menu_background_rom15_0);
        setBackgroundColor(mBackgroundColor);
        // Installs the outline for the current API level; setBackgroundColor also calls this below
        // API 33 once a child is present.
        checkFollowRadius();
    }

    /**
     * Recomputes mRadius and installs a fresh outline provider. From API 33 the provider goes on
     * this layout; below that it goes on mListView, and only if mListView has been set. Call it
     * again after changing mFollowSystemRadius, since the radius is stored only here.
     */
    public void checkFollowRadius() {
        mRadius = VThemeIconUtils.getFilletByStyle(
            mContext, 102, mFollowSystemRadius, mMaxFilletLevel);
        // A non-rectangular path outline clips views only from API 33. That is why the
        // arrow-shaped outline is limited to that branch, and older versions clip the child to a
        // round rect instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The apex is read at each getOutline call, so gravity, orientation and offset
                    // changes show up whenever the outline is rebuilt.
                    PointF arraowTopPoint = getArrowTopPoint();
                    Path outerRectPath = new Path();
                    Path triangleWithRoundPath = new Path();
                    // Each case shrinks the body rectangle by mArrowHeight on the arrow's side and
                    // traces the triangle base corner, apex, base corner. For TOP with a 200x110
                    // view and mArrowHeight 10, the body is 0..200 by 0..100 and the triangle
                    // spans y 100 up to the apex.
                    switch (mGravity) {
                        // Arrow on the right edge: the body loses mArrowHeight from its right, and
                        // the triangle base sits mArrowHeight left of the apex.
                        case Gravity.START:
                            outerRectPath.addRoundRect(
                                new RectF(0, 0, view.getWidth() - mArrowHeight, view.getHeight()),
                                mRadius, mRadius, Path.Direction.CW);
                            triangleWithRoundPath.moveTo(arraowTopPoint.x - mArrowHeight, arraowTopPoint.y - mArrowWidth/2f);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x - mArrowHeight, arraowTopPoint.y + mArrowWidth/2f);
                            break;
                        // Arrow on the left edge, the mirror of START: the body starts at x =
                        // mArrowHeight.
                        case Gravity.END:
                            outerRectPath.addRoundRect(
                                new RectF(mArrowHeight, 0, view.getWidth(), view.getHeight()),
                                mRadius, mRadius, Path.Direction.CW);
                            triangleWithRoundPath.moveTo(arraowTopPoint.x + mArrowHeight, arraowTopPoint.y - mArrowWidth/2f);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x + mArrowHeight, arraowTopPoint.y + mArrowWidth/2f);
                            break;
                        case Gravity.TOP:
                            outerRectPath.addRoundRect(
                                new RectF(0, 0, view.getWidth(), view.getHeight() - mArrowHeight),
                                mRadius, mRadius, Path.Direction.CW);
                            triangleWithRoundPath.moveTo(arraowTopPoint.x - mArrowWidth/2f, arraowTopPoint.y - mArrowHeight);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x + mArrowWidth/2f, arraowTopPoint.y - mArrowHeight);
                            break;
                        // Arrow on the top edge: the body starts at y = mArrowHeight, and the
                        // triangle base lies mArrowHeight below the apex.
                        case Gravity.BOTTOM:
                            outerRectPath.addRoundRect(
                                new RectF(0, mArrowHeight, view.getWidth(), view.getHeight()),
                                mRadius, mRadius, Path.Direction.CW);
                            triangleWithRoundPath.moveTo(arraowTopPoint.x - mArrowWidth/2f, arraowTopPoint.y + mArrowHeight);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x + mArrowWidth/2f, arraowTopPoint.y + mArrowHeight);
                            break;
                        // Corner gravities pick the edge from mPopupOrientation. With 1 the arrow
                        // goes on a side edge, as for START or END; otherwise it goes on the top
                        // or bottom edge, as for TOP or BOTTOM.
                        case Gravity.TOP | Gravity.START:
                            if (mPopupOrientation == 1) {
                                outerRectPath.addRoundRect(
                                    new RectF(0, 0, view.getWidth() - mArrowHeight, view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowHeight,
                                    arraowTopPoint.y - mArrowWidth/2f);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x - mArrowHeight,
                                    arraowTopPoint.y + mArrowWidth/2f);
                            } else {
                                outerRectPath.addRoundRect(new RectF(
                                    0, 0, view.getWidth(), view.getHeight() - mArrowHeight),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowWidth/2f,
                                    arraowTopPoint.y - mArrowHeight);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowWidth/2f,
                                    arraowTopPoint.y - mArrowHeight);
                            }
                            break;
                        case Gravity.TOP | Gravity.END:
                            if (mPopupOrientation == 1) {
                                outerRectPath.addRoundRect(
                                    new RectF(mArrowHeight, 0, view.getWidth(), view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x + mArrowHeight,
                                    arraowTopPoint.y - mArrowWidth / 2f);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowHeight,
                                    arraowTopPoint.y + mArrowWidth / 2f);
                            } else {
                                outerRectPath.addRoundRect(
                                    new RectF(0, 0, view.getWidth(), view.getHeight() - mArrowHeight),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowWidth / 2f,
                                    arraowTopPoint.y - mArrowHeight);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowWidth / 2f,
                                    arraowTopPoint.y - mArrowHeight);
                            }
                            break;
                        case Gravity.BOTTOM | Gravity.END:
                            if (mPopupOrientation == 1) {
                                outerRectPath.addRoundRect(
                                    new RectF(mArrowHeight, 0, view.getWidth(), view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x + mArrowHeight,
                                    arraowTopPoint.y - mArrowWidth/2f);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowHeight,
                                    arraowTopPoint.y + mArrowWidth/2f);
                            } else {
                                outerRectPath.addRoundRect(new RectF(
                                    0, mArrowHeight, view.getWidth(), view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowWidth / 2f,
                                    arraowTopPoint.y + mArrowHeight);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowWidth / 2f,
                                    arraowTopPoint.y + mArrowHeight);
                            }
                            break;
                        case Gravity.BOTTOM | Gravity.START:
                            if (mPopupOrientation == 1) {
                                outerRectPath.addRoundRect(
                                    new RectF(0, 0, view.getWidth() - mArrowHeight, view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowHeight,
                                    arraowTopPoint.y - mArrowWidth / 2f);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x - mArrowHeight,
                                    arraowTopPoint.y + mArrowWidth / 2f);
                            } else {
                                outerRectPath.addRoundRect(
                                    new RectF(0, mArrowHeight, view.getWidth(), view.getHeight()),
                                    mRadius, mRadius, Path.Direction.CW);
                                triangleWithRoundPath.moveTo(
                                    arraowTopPoint.x - mArrowWidth / 2f,
                                    arraowTopPoint.y + mArrowHeight);
                                triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                                triangleWithRoundPath.lineTo(
                                    arraowTopPoint.x + mArrowWidth / 2f,
                                    arraowTopPoint.y + mArrowHeight);
                            }
                            break;
                        // Any unmatched gravity is drawn like BOTTOM, with the arrow on the top
                        // edge.
                        default:
                            outerRectPath.addRoundRect(
                                new RectF(0, mArrowHeight, view.getWidth(), view.getHeight()),
                                mRadius, mRadius, Path.Direction.CW);
                            triangleWithRoundPath.moveTo(
                                arraowTopPoint.x - mArrowWidth/2f,
                                arraowTopPoint.y + mArrowHeight);
                            triangleWithRoundPath.lineTo(arraowTopPoint.x, arraowTopPoint.y);
                            triangleWithRoundPath.lineTo(
                                arraowTopPoint.x + mArrowWidth/2f,
                                arraowTopPoint.y + mArrowHeight);
                            break;
                    }
                    // Closing the three points makes a filled triangle that can be merged with the
                    // rounded rectangle.
                    triangleWithRoundPath.close();
                    // The union turns body and arrow into one outline, so clipping keeps the arrow
                    // and shadows follow its shape.
                    outerRectPath.op(triangleWithRoundPath, Path.Op.UNION);
                    outline.setPath(outerRectPath);
                }
            });
            // Clips this layout, including its own background, to the union path; the arrow shape
            // then comes from that background.
            setClipToOutline(true);
        } else {
            // Below API 33 only the child is clipped, to a rounded rectangle; the arrow itself is
            // painted by drawArrow over the child in the space the body leaves.
            if( mListView != null) {
                mListView.setOutlineProvider(new ViewOutlineProvider() {

                    @Override
                    public void getOutline(View view, Outline outline) {
                        RectF rect;
                        // The rectangles mirror the API 33 body rectangles case by case, including
                        // the default that treats unmatched gravity like BOTTOM.
                        switch (mGravity) {
                            case Gravity.START:
                                rect = new RectF(0, 0, view.getWidth() - mArrowHeight, view.getHeight());
                                break;
                            case Gravity.END:
                                rect = new RectF(mArrowHeight, 0, view.getWidth(), view.getHeight());
                                break;
                            case Gravity.TOP:
                                rect = new RectF(0, 0, view.getWidth(), view.getHeight() - mArrowHeight);
                                break;
                            case Gravity.BOTTOM:
                                rect = new RectF(0, mArrowHeight, view.getWidth(), view.getHeight());
                                break;
                            case Gravity.TOP | Gravity.START:
                                if( mPopupOrientation == 1) {
                                    rect = new RectF(
                                        0, 0, view.getWidth() - mArrowHeight, view.getHeight());
                                } else {
                                    rect = new RectF(
                                        0, 0, view.getWidth(), view.getHeight() - mArrowHeight);
                                }
                                break;
                            case Gravity.TOP | Gravity.END:
                                if( mPopupOrientation == 1) {
                                    rect = new RectF(
                                        mArrowHeight, 0, view.getWidth(), view.getHeight());
                                } else {
                                    rect = new RectF(
                                        0, 0, view.getWidth(), view.getHeight() - mArrowHeight);
                                }
                                break;
                            case Gravity.BOTTOM | Gravity.END:
                                if( mPopupOrientation == 1) {
                                    rect = new RectF(mArrowHeight, 0, view.getWidth(), view.getHeight());
                                } else {
                                    rect = new RectF(0, mArrowHeight, view.getWidth(), view.getHeight());
                                }
                                break;
                            case Gravity.BOTTOM | Gravity.START:
                                if( mPopupOrientation == 1) {
                                    rect = new RectF(0, 0, view.getWidth() - mArrowHeight, view.getHeight());
                                } else {
                                    rect = new RectF(0, mArrowHeight, view.getWidth(), view.getHeight());
                                }
                                break;
                            default:
                                rect = new RectF(0, mArrowHeight, view.getWidth(), view.getHeight());
                                break;
                        }
                        // Float edges are truncated to ints, so a fractional dimension rounds
                        // toward zero before the round rect is set.
                        outline.setRoundRect(new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom), mRadius);
                    }
                });
                mListView.setClipToOutline(true);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the arrow drawn next lands on top of them.
        super.dispatchDraw(canvas);
        VNightModeUtils.setCanvasNightMode(canvas, 0);
        // Runs after the night-mode call, on the same canvas.
        drawArrow(canvas);
    }


    /**
     * Positions the arrow drawable from the apex and draws it. There is no default case, so a
     * gravity that matches no case leaves the drawable's bounds as they were.
     */
    protected void drawArrow(Canvas canvas){
        PointF arrowPoint = getArrowTopPoint();
        // SRC_IN keeps the drawable's shape but replaces its colour with mBackgroundColor, so the
        // arrow blends into the body.
        mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
        switch (mGravity) {
            // For TOP the bounds run from the apex y down by mArrowHeight. Below API 33 the apex
            // is measuredHeight - mArrowHeight, so with a height of 310 and mArrowHeight 10 the
            // arrow fills y 300..310.
            case Gravity.TOP: {
                mArrowDrawable.setBounds(
                    (int)(arrowPoint.x - mArrowWidth/2f),
                    (int) arrowPoint.y,
                    (int)(arrowPoint.x + mArrowWidth/2f),
                    (int) (arrowPoint.y + mArrowHeight));
            } break;
            // For BOTTOM the apex y is 0, so the drawable fills the top mArrowHeight strip,
            // centred on the apex x.
            case Gravity.BOTTOM: {
                mArrowDrawable.setBounds(
                    (int)(arrowPoint.x - mArrowWidth/2f),
                    (int) arrowPoint.y,
                    (int) (arrowPoint.x + mArrowWidth/2f),
                    (int) arrowPoint.y + mArrowHeight);
            } break;
            // For START the drawable spans mArrowHeight to the left of the apex and is centred
            // vertically on it.
            case Gravity.START:{
                mArrowDrawable.setBounds(
                    (int)(arrowPoint.x - mArrowHeight),
                    (int)(arrowPoint.y - mArrowWidth/2f),
                    (int) arrowPoint.x,
                    (int) (arrowPoint.y + mArrowWidth/2f));
            } break;
            case Gravity.END: {
                mArrowDrawable.setBounds(
                    (int)(arrowPoint.x),
                    (int)(arrowPoint.y - mArrowWidth / 2f),
                    (int)(arrowPoint.x + mArrowHeight),
                    (int)(arrowPoint.y + mArrowWidth / 2f));
            } break;
            // With orientation 1 the corner cases use side-edge bounds, as START or END do;
            // otherwise they use the TOP or BOTTOM bounds.
            case Gravity.TOP | Gravity.START: {
                if (mPopupOrientation == 1) {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowHeight),
                        (int)(arrowPoint.y - mArrowWidth / 2f),
                        (int) arrowPoint.x,
                        (int) (arrowPoint.y + mArrowWidth / 2f));
                } else {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowWidth/2f),
                        (int) arrowPoint.y,
                        (int)(arrowPoint.x + mArrowWidth/2f),
                        (int) (arrowPoint.y + mArrowHeight));
                }
            } break;
            case Gravity.TOP | Gravity.END: {
                if (mPopupOrientation == 1) {
                    mArrowDrawable.setBounds(
                        (int) arrowPoint.x,
                        (int)(arrowPoint.y - mArrowWidth / 2f),
                        (int)(arrowPoint.x + mArrowHeight),
                        (int)(arrowPoint.y + mArrowWidth / 2f));
                } else {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowWidth / 2f),
                        (int)(arrowPoint.y),
                        (int)(arrowPoint.x + mArrowWidth / 2f),
                        (int)(arrowPoint.y + mArrowHeight));
                }
            } break;
            case Gravity.BOTTOM | Gravity.START: {
                if (mPopupOrientation == 1) {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowHeight),
                        (int)(arrowPoint.y - mArrowWidth / 2f),
                        (int) (arrowPoint.x),
                        (int) (arrowPoint.y + mArrowWidth / 2f));
                } else {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowWidth / 2f),
                        (int)(arrowPoint.y),
                        (int)(arrowPoint.x + mArrowWidth / 2f),
                        (int)(arrowPoint.y) + mArrowHeight);
                }
            } break;
            case Gravity.BOTTOM | Gravity.END: {
                if (mPopupOrientation == 1) {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x),
                        (int)(arrowPoint.y - mArrowWidth / 2f),
                        (int) (arrowPoint.x + mArrowHeight),
                        (int)(arrowPoint.y + mArrowWidth / 2f));
                } else {
                    mArrowDrawable.setBounds(
                        (int)(arrowPoint.x - mArrowWidth / 2f),
                        (int)(arrowPoint.y),
                        (int)(arrowPoint.x + mArrowWidth / 2f),
                        (int) (arrowPoint.y) + mArrowHeight);
                }
            } break;
        }
        // Drawn in this layout's coordinates, after the children.
        mArrowDrawable.draw(canvas);
    }

    /**
     * Returns a new point each call, so callers may change it freely; the stored offset is added
     * to x only.
     */
    public PointF getArrowTopPoint() {
        PointF point = obtainArrowPoint();
        point.x += mArrowTopOffset;
        return point;
    }

    /**
     * 箭头顶点相对于feadback的坐标
     */
    protected PointF obtainArrowPoint() {
        // Returns (0, 0) when there is no child, and also for any gravity that matches no case.
        PointF point = new PointF(0, 0);
        View listView = getChildAt(0);
        if( listView == null) {
            return point;
        }
        // Measured, not laid-out, sizes are used, so this gives sensible values only after a
        // measure pass.
        int feedbackWidth = listView.getMeasuredWidth();
        int feedbackHeight = listView.getMeasuredHeight();
        // Coordinates are relative to this layout. The arrow is centred on the child for plain
        // gravities and set mArrowOffset from a corner for combined ones.
        switch (mGravity) {
            // For TOP the apex sits on the bottom edge. Below API 33 it is raised by mArrowHeight
            // so that drawArrow's downward bounds stay inside the view.
            case Gravity.TOP: {
                // With a child 200 wide, the apex x is 100.
                point.x = feedbackWidth/2f;
                point.y = getMeasuredHeight();
                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    point.y -= mArrowHeight;
                }
            } break;
            case Gravity.BOTTOM: {
                point.x = feedbackWidth/2f;
                point.y = 0;
            } break;
            case Gravity.START:{
                // The arrow sits on the child's right edge, halfway down.
                point.x = feedbackWidth;
                point.y = feedbackHeight/2f;
            } break;
            case Gravity.END: {
                point.x = 0;
                point.y = feedbackHeight/2f;
            } break;
            case Gravity.TOP | Gravity.START: {
                if (mPopupOrientation == 1) {
                    point.x = feedbackWidth;
                    point.y = mArrowOffset + mArrowWidth / 2f;
                } else {
                    // With mArrowOffset 96 and mArrowWidth 30, x is 96 + 15 = 111, measured from
                    // the left.
                    point.x = mArrowOffset + mArrowWidth / 2f;
                    point.y = getMeasuredHeight();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        point.y -= mArrowHeight;
                    }
                }
            } break;
            case Gravity.TOP | Gravity.END: {
                if (mPopupOrientation == 1) {
                    point.x = 0;
                    point.y = mArrowOffset + mArrowWidth / 2f;
                } else {
                    // Mirrored from the right: with a child 200 wide and the same numbers, x is
                    // 200 - 96 - 15 = 89.
                    point.x = feedbackWidth - mArrowOffset - mArrowWidth / 2f;
                    point.y = getMeasuredHeight();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        point.y -= mArrowHeight;
                    }
                }
            } break;
            case Gravity.BOTTOM | Gravity.END: {
                if (mPopupOrientation == 1) {
                    point.x = 0;
                    // With orientation 1 the arrow sits on the left edge, measured up from the
                    // child's bottom.
                    point.y = feedbackHeight - mArrowOffset - mArrowWidth / 2f;
                } else {
                    point.x = feedbackWidth - mArrowOffset - mArrowWidth / 2f;
                    point.y = 0;
                }
            } break;
            case Gravity.BOTTOM | Gravity.START: {
                if (mPopupOrientation == 1) {
                    point.x = feedbackWidth;
                    point.y = feedbackHeight - mArrowOffset - mArrowWidth / 2f;
                } else {
                    point.x = mArrowOffset + mArrowWidth / 2f;
                    point.y = 0;
                }
            } break;
        }
        return point;
    }

    /**
     * Forwards every configuration change to the listener after the default handling.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mLayoutChangeListener != null)
            mLayoutChangeListener.onConfigurationChanged(newConfig);
    }

    /**
     * Sizes the layout to the first child plus padding, with mArrowHeight added to the height
     * only. It yields 0x0 when there is no child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass measures and places all children; the result it sets is then
        // overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View listView = getChildAt(0);
        if( listView == null) {
            setMeasuredDimension(0,0);
            return;
        }
        // Measures the first child again against the same specs, so its measured size is current
        // before it is read.
        measureChild(listView, widthMeasureSpec, heightMeasureSpec);
        int w = listView.getMeasuredWidth();
        int h = listView.getMeasuredHeight();
        int childState = listView.getMeasuredState();
        // A 200x300 child with no padding and mArrowHeight 10 under unspecified specs gives
        // 200x310. Under AT_MOST 305 the height becomes 305, with the too-small bit set. The shift
        // moves the child's height state back into the height bits that resolveSizeAndState
        // expects.
        setMeasuredDimension(
            resolveSizeAndState(w + (getPaddingLeft() + getPaddingRight()),
                widthMeasureSpec, childState),
            resolveSizeAndState(h + (getPaddingTop() + getPaddingBottom())
                + mArrowHeight, heightMeasureSpec,
                childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * Stores the gravity and picks a drawable pointing away from the body. Corner cases read
     * mPopupOrientation now, so set orientation first. An unmatched gravity keeps the previous
     * drawable.
     */
    public void setArrowGravity(int gravity) {
        mGravity = gravity;
        switch (gravity) {
            case Gravity.TOP:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_bottom_rom14_0);
                break;
            case Gravity.BOTTOM:
                mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_top_rom14_0);
                break;
            case Gravity.START:{
                mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_right_rom14_0);
            }
            break;
            case Gravity.END:
                mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_left_rom14_0);
                break;
            case Gravity.TOP | Gravity.START:
                if (mPopupOrientation == 1) {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_right_rom14_0);
                } else {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_bottom_rom14_0);
                }
                break;
            case Gravity.TOP | Gravity.END:
                if (mPopupOrientation == 1) {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_left_rom14_0);
                } else {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_bottom_rom14_0);
                }
                break;
            case Gravity.BOTTOM | Gravity.START:
                if (mPopupOrientation == 1) {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_right_rom14_0);
                } else {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_top_rom14_0);
                }
                break;
            case Gravity.BOTTOM | Gravity.END:
                if (mPopupOrientation == 1) {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_left_rom14_0);
                } else {
                    mArrowDrawable =  getResources().getDrawable(R.drawable.torviria_vfeedback_menu_arrow_top_rom14_0);
                }
                break;
        }
        // A re-measure follows; the new drawable gets its tint and bounds on the next drawArrow.
        requestLayout();
    }

    /**
     * Read lazily by getArrowTopPoint, so it takes effect on the next draw or outline rebuild.
     */
    public void setArrowOffset(int xOffset) {
        mArrowTopOffset = xOffset;
    }

    /**
     * Also called from the constructor, and later calls reapply the color. Below API 33 the color
     * goes to the first child, if there is one, and the outline is rebuilt. From API 33 it goes to
     * this layout, which the path outline clips to the arrow shape.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // mListView is picked up here, which is how the older outline path learns about the
            // child.
            mListView = getChildAt(0);
            if(mListView != null) {
                mListView.setBackgroundColor(color);
                // Rebuilds the child's round-rect outline now that mListView is known.
                checkFollowRadius();
            }
        }  else {
            super.setBackgroundColor(color);
        }
    }

    /**
     * Stored only; call checkFollowRadius afterwards for it to change mRadius.
     */
    public void setFollowSystemRadius( boolean level) {
        mFollowSystemRadius = level;
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setLayoutChangeListener(ConfigurationChangeListener listener){
        mLayoutChangeListener =listener;
    }


    /**
     * Read by outline, apex and drawing on each call, but by setArrowGravity only when it runs, so
     * call this before setArrowGravity.
     */
    public void setPopupOrientation(int orientation) {
        mPopupOrientation = orientation;
    }

    /**
     * Callback for configuration changes this view receives, invoked from onConfigurationChanged.
     */
    public interface ConfigurationChangeListener {
        void onConfigurationChanged(Configuration newConfig);
    }
}
