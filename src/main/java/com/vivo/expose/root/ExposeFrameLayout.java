/*
 * A FrameLayout that acts as an exposure root: every ExposeRoot query is answered by the
 * RootExposeController it owns, and reporting depends on that controller being attached. Callers
 * bind it with onExposeResume and unbind it with onExposePause. While it is bound, switching
 * between visible and not visible asks ExposeManager either to re-check exposure or to handle the
 * root being hidden.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeEvent;

import java.util.List;

import com.vivo.expose.utils.PriveVo;
import com.vivo.expose.model.ExposeManager;

/**
 * 曝光根控件，带有FrameLayout的所有属性，使用曝光框架的至少要使用该类或其子类
 *
 */
public class ExposeFrameLayout extends FrameLayout implements ExposeRoot {
    private static final String TAG = "ExposeFrameLayout";
    /**
     * Created with this view as its root, and every ExposeRoot method below delegates to it, so
     * the bind and unbind calls here decide what those methods return.
     */
    private RootExposeController mExposeViewHelper = new RootExposeController(this);

    public ExposeFrameLayout(Context context) {
        super(context);
        init();
    }

    public ExposeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExposeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
    }

    @NonNull
    @Override
    public List<ExposeEvent> getReportTypesToReport() {
        return mExposeViewHelper.getItems();
    }


    @Nullable
    @Override
    public ExposeStatsSource getRootViewOption() {
        return mExposeViewHelper.getRootOption();
    }


    /**
     * 该曝光组件是否在运行状态,如果返回false代表不对该view进行上报，可用于控制曝光的开关
     *
     * @return 是否在运行
     */
    @Override
    public boolean isEnable() {
        return mExposeViewHelper.isAttached();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only visible versus not visible is compared, so a change from INVISIBLE to GONE counts
        // as no change. For example, VISIBLE to GONE gives true then false and calls onRootHidden,
        // while GONE to INVISIBLE does nothing.
        boolean isOldAttached = super.getVisibility() == VISIBLE;
        boolean isAttached = visibility == VISIBLE;
        super.setVisibility(visibility);
        // Skipped while unbound, so visibility changes made before onExposeResume or after
        // onExposePause trigger no exposure work.
        if (isOldAttached != isAttached && mExposeViewHelper.isAttached()) {
            PriveVo.debug(TAG, "setVisibility|" + isAttached + "|" + hashCode() + "|" + getChildCount());

            if (isAttached) {
                ExposeManager.checkExpose(this);
            } else {
                ExposeManager.onRootHidden(this);
            }
        }
    }

    public void onExposePause() {
        mExposeViewHelper.unbind();
    }

    public void onExposeResume(@Nullable ExposeStatsSource exposeStatsSource) {
        PriveVo.debug(TAG, "onExposeResume|" + hashCode() + "|" + getChildCount());

        mExposeViewHelper.bind(exposeStatsSource, true);
    }

    @Deprecated
    public void onExposePause(ExposeEvent... exposeEvents) {
        onExposePause();
    }

    public void onExposeResume() {
        onExposeResume(null);
    }

}
