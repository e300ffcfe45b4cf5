/*
 * A GridView that resizes itself and its columns when a bound grid rule reports a breakpoint
 * change. bindGridRule registers the view as the rule's listener and records whether the rule
 * targets this view itself. onBreakPointChange then sets the view width and start padding from the
 * span and offset, and the column width, count and spacing from the rule's child settings. Indent
 * and configuration handling go through a delegate built in the constructor.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridContainerProvider;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.GridSizeCalculator;
import grid.GridRule;
import layout.breakpoint.BreakPointListener;
import layout.breakpoint.GridOp;

import java.util.ArrayList;

/**
 * <p>
 * 基于{@link GridView}封装，支持栅格断点布局。
 * <p>
 *
 */
public class VGridView extends GridView implements GridContainerProvider, BreakPointListener {
    private final String tag = "responsive_6.0.1.1";
    private GridIndentDelegate mVGridDelegate;
    private GridRule mGridRule;
    private boolean isReferenceSelf;
    private GridSizeCalculator mGridLayout;
    /**
     * Start-padding offset added by the last breakpoint change; it is subtracted before the new
     * one is added, so offsets do not pile up.
     */
    private int mAppliedOffset;

    @Override
    public void bindGridRule(GridRule vGridRule) {
        vGridRule.registerListener(this.getBreakPointChangeListener());
        this.getGridContainer().bindGridRule(vGridRule);
        // True only for a rule of type "component" whose target id equals this view's id, and such
        // a view keeps its own width and padding.
        isReferenceSelf = TextUtils.equals(vGridRule.getType(), "component") && vGridRule.getTargetId() == this.getId();
        mGridRule = vGridRule;
    }

    public VGridView(Context context) {
        this(context, null);
    }

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVGridDelegate = new GridIndentDelegate(this, context, attrs, defStyleAttr, R.style.Torviria_VScrollbar_VGridView_Indent);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        VLogUtils.d(tag, "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        int span = (int) gridOp.getGridPair().getSpan();
        int itemWidth = gridOp.getGridLayout().getItemWidth();
        int gridSpace = VPixelUtils.dp2Px(gridOp.getGridLayout().getSpace());
        int gridMargin = VPixelUtils.dp2Px(gridOp.getGridLayout().getMargins());
        int level = gridOp.getBreakPoint().getLevel();
        int offset = gridOp.getGridPair().getOffset();
        // An offset below the breakpoint's column count is treated as a column count and turned
        // into pixels using the incoming item width; a larger value is used as it is. For example,
        // offset 2 with item width 80 gives 160.
        if (offset < gridOp.getBreakPoint().getColumn()) {
            offset = itemWidth * offset;
        }
        // This needs a rule already stored by bindGridRule. The margin comes from the first op
        // with the same breakpoint level and is used as given, without the dp conversion applied
        // to the default.
        for (GridOp gridOp1 : (ArrayList<GridOp>) mGridRule.getGridOps()) {
            if (level == gridOp1.getBreakPoint().getLevel()) {
                gridMargin = gridOp1.getBreakPoint().getMargin();
                break;
            }
        }
        mGridLayout = gridOp.getGridLayout();
        mGridLayout.setMargins(gridMargin);
        // The item width is recomputed from the window width after the new margin is set.
        itemWidth = mGridLayout.calculateGridItemWidth(gridOp.getGridLayout().getWindowWidth());
        if (!isReferenceSelf) {
            int iterval = (span - 1) * gridSpace;
            // Example: span 4, item width 80 and space 16 give 4×80 + 3×16 = 368.
            int gridWidth = itemWidth * span + iterval;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginLayoutParams.width = gridWidth;
                setLayoutParams(marginLayoutParams);
            }
            // Example: a start padding of 20 with 0 applied and a new offset of 100 gives 120; a
            // later offset of 60 gives 120 − 100 + 60 = 80.
            setPaddingRelative(getPaddingStart() - mAppliedOffset + offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mAppliedOffset = offset;
        }

        float childspan = gridOp.getGridChild().getChildSpan();
        float childcolumn = gridOp.getGridChild().getChildColumn();
        int childgutter = gridOp.getGridChild().getChildGutter();

        // The child width covers the whole spans and the gaps between them, plus the fractional
        // span's share. Example: childSpan 2.5, item width 80 and space 16 give 160 + 16 + 40 =
        // 216.
        float wifdevalue = (int) childspan * itemWidth;
        if ((int) childspan > 1) {
            wifdevalue = wifdevalue + gridSpace * ((int) childspan - 1);
        }
        wifdevalue = wifdevalue + (childspan - (int) childspan) * itemWidth;

        // A child span larger than the breakpoint's column count is used directly as the column
        // width.
        if (childspan > gridOp.getBreakPoint().getColumn()) {
            wifdevalue = childspan;
        }

        setColumnWidth(Math.round(wifdevalue));
        setNumColumns(Math.round(childcolumn));
        setHorizontalSpacing(VPixelUtils.dp2Px(childgutter));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(tag, "onBreakPointChange: isReferenceSelf=" + isReferenceSelf + " span=" + span + " itemWidth=" + itemWidth + " gridSpace=" + gridSpace + " gridMargin=" + gridMargin + " level=" + level + " offset=" + offset + " gridMargin=" + gridMargin
                    + " childSpan=" + childspan + " childWidth=" + wifdevalue + " childColumn=" + childcolumn + " childGutter=" + childgutter);
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.handleConfigChange(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A self-referencing view re-runs breakpoint filtering after each layout, posted so it
        // runs once the current layout pass returns.
        if (isReferenceSelf){
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d(tag, "VGridView: filterBreakPoint.");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }
}
