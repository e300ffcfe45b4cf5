/*
 * Makes a RecyclerView an exposure root whose bind state, report items and stats source all live
 * in one RootExposeController. onExposeResume binds the controller and onExposePause unbinds it.
 * Between the two, a scroll listener asks ExposeManager to check exposure each time the list comes
 * to rest. isEnable reports the same bound state, so the root counts as active only between a
 * resume and a pause.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeManager;
import com.vivo.expose.utils.PriveVo;

import java.util.List;

/**
 * A RecyclerView that is an exposure root, like ExposeNestedScrollView: while bound it checks its
 * items' exposure each time scrolling settles.
 */
public class ExposeRecyclerView extends RecyclerView implements ExposeRoot {
    private static final String TAG = "ExposeRecyclerView";
    /**
     * Made with the view and never replaced; only bind and unbind change its state.
     */
    private final RootExposeController mExposeViewHelper = new RootExposeController(this);

    public ExposeRecyclerView(Context context) {
        this(context, null);
    }

    public ExposeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A scroll that settles while the controller is unbound is ignored, so a paused
                // page triggers no checks.
                if (newState == SCROLL_STATE_IDLE && mExposeViewHelper.isAttached()) {
                    PriveVo.debug(TAG, "onScrollStopped");
                    ExposeManager.checkExpose(ExposeRecyclerView.this);
                }
            }
        });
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

    @Override
    public boolean isEnable() {
        return mExposeViewHelper.isAttached();
    }

    public void onExposePause() {
        PriveVo.debug(TAG, "onExposePause");
        // After this call isEnable returns false until the next onExposeResume.
        mExposeViewHelper.unbind();
    }

    public void onExposeResume(@Nullable ExposeStatsSource exposeStatsSource) {
        PriveVo.debug(TAG, "onExposeResume");
        mExposeViewHelper.bind(exposeStatsSource, true);
    }

    public void onExposeResume() {
        onExposeResume(null);
    }
}
