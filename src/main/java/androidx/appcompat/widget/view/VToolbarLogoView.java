/*
 * Shows the toolbar logo in an ImageView and scales it as the toolbar collapses. The constructor
 * binds a NestedScrollListener to this view and applies the toolbar's collapsing style to it.
 * getCollapsingItem pushes the collapsing state and scale flag into that listener and returns it.
 * collapsingOthers reads the listener's current scale and center and turns them into the image
 * matrix.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import b5.NestedScrollListener;

import com.torviria.widget.toolbar.ToolbarStyleUtils;
import com.torviria.widget.toolbar.VToolbar;

 /*
 * operate Logo
 */
public class VToolbarLogoView extends ImageView {
    private VToolbar mVToolbar;
    private Matrix mDrawMatrix = null;
    /**
     * Created inline and never replaced, so the same listener instance is bound to the toolbar and
     * returned to callers.
     */
    private NestedScrollListener mCollapsingItem = new NestedScrollListener();
    private boolean isLogoCollapsingScaleEnable = true;

    public VToolbarLogoView(Context context, VToolbar toolbar) {
        super(context);
        this.mVToolbar = toolbar;
        // The image matrix the collapse sets is drawn only in the matrix scale type.
        setScaleType(ScaleType.MATRIX);
        initCollapsedItem();
    }

    private void initCollapsedItem() {
        mCollapsingItem.setTargetView(this);
        ToolbarStyleUtils.bindCollapsingItem(mVToolbar, mCollapsingItem);
        ToolbarStyleUtils.applyCollapsingItemStyle(mVToolbar, mCollapsingItem);
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        mCollapsingItem.setAlignType(0);
    }

    /**
     * The uniform scale is taken around the listener's center. For example, scale 0.8 around (24,
     * 24) maps the image point (0, 0) to (4.8, 4.8).
     */
    private void updateIconWidthHeight() {
        float[] scaleFactors = new float[]{1, 1};
        if (mCollapsingItem != null && mCollapsingItem.getTargetView() != null) {
            // The matrix is allocated once and reused on every collapse update.
            if (mDrawMatrix == null) {
                mDrawMatrix = new Matrix();
            }
            scaleFactors[0] = scaleFactors[1] = mCollapsingItem.getScale();
            float[] targetCenter = mCollapsingItem.getScaleCenter();
            mDrawMatrix.setScale(scaleFactors[0], scaleFactors[1], targetCenter[0], targetCenter[1]);
            setImageMatrix(mDrawMatrix);
        }
    }

    /**
     * Both arguments are ignored. The scale comes entirely from the collapsing listener's current
     * state.
     */
    public void collapsingOthers(float collapseProgress, int state) {
        updateIconWidthHeight();
    }

    public NestedScrollListener getCollapsingItem(float collapseProgress, int state) {
        mCollapsingItem.setCollapsingState(state);
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        return mCollapsingItem;
    }

    /**
     * The flag is stored so that getCollapsingItem reapplies it each time the listener is handed
     * out.
     */
    public void setLogoCollapsingScaleEnable(boolean logoCollapsingScaleEnable) {
        isLogoCollapsingScaleEnable = logoCollapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        mCollapsingItem.setScaleEnable(logoCollapsingScaleEnable);
    }
}
