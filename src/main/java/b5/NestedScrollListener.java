package b5;

import android.view.View;
import android.widget.TextView;
import android.text.Layout;

/**
 * 折叠效果的实现类: the collapsing state of one toolbar view (title, subtitle or logo) while the
 * toolbar collapses.
 * <p>
 * The percent runs from 1 (expanded, the toolbar at rest) to 0 (collapsed). The toolbar hands each
 * view its position group: {@link #POSITION_EXPANDED} while the view stands in the expanded area
 * and moves with the scroll, {@link #POSITION_COLLAPSED} once it follows the collapse by its
 * percent. The scale of an icon or logo goes from 1 at its expanded size to collapsed/expanded at
 * its collapsed size.
 */
public class NestedScrollListener {
    public static final int POSITION_EXPANDED = 0;
    public static final int POSITION_COLLAPSED = 1;

    /** No collapsed text computed yet. */
    public static final int ELLIPSIZE_NONE = 0;
    /** The collapsed text is the text ellipsized at the collapsed font size. */
    public static final int ELLIPSIZE_DONE = 1;
    /** The view ellipsizes itself on one line, so no collapsed text is computed. */
    public static final int ELLIPSIZE_NEVER = 2;

    /** Align types: where a scaled icon keeps its place. */
    public static final int ALIGN_START = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_END = 2;

    private View mTargetView;
    private TextView mTextView;
    private boolean mCollapsible;
    private boolean mLandStyle;
    private boolean mScaleEnable = true;
    private int mPosition = POSITION_EXPANDED;
    private int mStartOffset;
    private int mAlignType = ALIGN_START;
    private float mPercent = 1.0f;
    private float mOffsetY;
    /** {collapsed, expanded} font sizes in px. */
    private float[] mTextSizes;
    private float[] mExpandedSize;
    private float[] mCollapsedSize;
    private int mEllipsizeState = ELLIPSIZE_NONE;
    private CharSequence mEllipsizedText;
    private int mEllipsizedLineCount;

    /** The text view whose layout collapses; it is also the target view. */
    public void attachTo(TextView textView) {
        mTextView = textView;
        mTargetView = textView;
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    /** The attached text's layout, null before its first layout or without a text view. */
    public Layout getTextLayout() {
        return mTextView == null ? null : mTextView.getLayout();
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
    }

    public boolean isCollapsible() {
        return mCollapsible;
    }

    /** In the land style the toolbar stays expanded: the percent reads 1. */
    public void setLandStyle(boolean landStyle) {
        mLandStyle = landStyle;
    }

    public void setScaleEnable(boolean scaleEnable) {
        mScaleEnable = scaleEnable;
    }

    public void setAlignType(int alignType) {
        mAlignType = alignType;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /** The logo's name for its position group. */
    public void setCollapsingState(int state) {
        setPosition(state);
    }

    /** True once the view follows the collapse by its percent. */
    public boolean isCollapsed() {
        return mPosition == POSITION_COLLAPSED;
    }

    /** The scroll offset (px) at which this view starts to collapse; the layout wrapper reads it. */
    public void setStartOffset(int startOffset) {
        mStartOffset = startOffset;
    }

    public void setPercent(float percent) {
        mPercent = Math.max(0.0f, Math.min(1.0f, percent));
    }

    public float getPercent() {
        return mLandStyle ? 1.0f : mPercent;
    }

    /** How far (px) the view moves up over a full collapse. */
    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setTextSizes(float[] textSizes) {
        mTextSizes = textSizes;
    }

    public boolean hasTextSizes() {
        return mTextSizes != null && mTextSizes.length > 0;
    }

    public float[] getTextSizes() {
        return mTextSizes;
    }

    public void setExpandedSize(float[] expandedSize) {
        mExpandedSize = expandedSize;
    }

    public void setCollapsedSize(float[] collapsedSize) {
        mCollapsedSize = collapsedSize;
    }

    /** 1 at the expanded size, collapsed/expanded at the collapsed one; 1 without sizes or scaling. */
    public float getScale() {
        if (!mScaleEnable || mExpandedSize == null || mCollapsedSize == null || mExpandedSize[0] <= 0) {
            return 1.0f;
        }
        float percent = getPercent();
        float size = mCollapsedSize[0] + (mExpandedSize[0] - mCollapsedSize[0]) * percent;
        return size / mExpandedSize[0];
    }

    /** The point the target view scales around: its start, centre or end, at half its height. */
    public float[] getScaleCenter() {
        float[] center = new float[2];
        if (mTargetView == null) {
            return center;
        }
        int width = mTargetView.getWidth();
        boolean rtl = mTargetView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (mAlignType == ALIGN_CENTER) {
            center[0] = width / 2f;
        } else if (mAlignType == ALIGN_END) {
            center[0] = rtl ? 0 : width;
        } else {
            center[0] = rtl ? width : 0;
        }
        center[1] = mTargetView.getHeight() / 2f;
        return center;
    }

    public void setEllipsizeState(int ellipsizeState) {
        mEllipsizeState = ellipsizeState;
    }

    public int getEllipsizeState() {
        return mEllipsizeState;
    }

    /** The text as it shows at the collapsed font size, and the expanded text's line count. */
    public void setEllipsizedText(CharSequence ellipsizedText, int lineCount) {
        mEllipsizedText = ellipsizedText;
        mEllipsizedLineCount = lineCount;
        mEllipsizeState = ELLIPSIZE_DONE;
    }
}
