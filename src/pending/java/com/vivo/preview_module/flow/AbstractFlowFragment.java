/*
 * Base fragment for a two-column waterfall feed, built around a FlowDataSource that the
 * constructor creates and whose callbacks it forwards to overridable hooks. onCreate calls refresh
 * on the data source. onCreateView builds the RecyclerView with an adapter over the data source's
 * list. Each scroll checks whether the last visible item is the list's last item; if so, it starts
 * the data source once and posts a refresh on the main thread. When adEnabled is set, each scroll
 * also requests ads for the visible items and splices loaded ads into the list, notifying the
 * adapter. onDestroy releases the data source.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ads.AdLoader;
import com.vivo.base_library.beans.AdRequest;
import com.vivo.base_library.beans.FlowBaseInfo;
import com.vivo.base_library.beans.interfaces.AdInfoAdapter;
import com.vivo.base_library.beans.interfaces.Adapter;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.beans.interfaces.InsertOrder;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.utils.UrlUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;
import com.vivo.preview_module.view.ScrollRecycleView;
import com.vivo.preview_module.view.WaterFlowItemDecoration;
import tracking.FlowTracker;

import java.util.List;

public abstract class AbstractFlowFragment<M extends FlowBaseInfo, T extends IFlowResponseChecker>
        extends Fragment {
    private static final String TAG = "FlowFragmentNormal";

    protected CustomRecyclerViewAdapter adapter;
    protected ScrollRecycleView recycleView;
    protected FlowDataSource dataSource;
    private AdLoader adLoader;
    protected FlowStateHolder stateHolder;
    protected FlowTracker flowTracker;
    /**
     * Set from shouldAutoLoadAds in the constructor; the scroll listener calls insertAds only
     * while this is true, and subclasses may change it later since it is protected.
     */
    protected boolean adEnabled = false;
    /**
     * One-shot guard so dataSource.start runs at most once for each fragment instance, however
     * many times the bottom is reached.
     */
    private boolean loadStarted = false;
    /**
     * Posted instead of called directly, so that a burst of scroll events collapses into one
     * loadData call.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position that insertAdAfter last examined; -1 means none yet, and a call for the same
     * position twice in a row returns early.
     */
    private int lastAdPosition = -1;

    /**
     * Runs before any lifecycle callback, so createAdapter, createAdInfoAdapter and
     * shouldAutoLoadAds are invoked before the subclass's own field initializers have run;
     * overrides must not depend on subclass fields.
     */
    public AbstractFlowFragment() {
        dataSource = new FlowDataSource() {
            @Override
            public UrlUtils.UrlInfo getUrl(int load) {
                return getRequestUrl(load);
            }

            @Override
            public void onDataReady() {
                // Hands the data source's list to the onDataLoaded hook.
                onDataLoaded(data);
            }

            @Override
            protected void onSuccess(int load) {
                super.onSuccess(load);
                onLoadFinished(load);
            }

            @Override
            protected void onError(int load, String msg) {
                super.onError(load, msg);
                onLoadError(load, msg);
            }

            @Override
            protected void onInsert(IFlowResponseChecker info, InsertOrder order, int load) {
                super.onInsert(info, order, load);
                onInsertData(info, order, load);
            }

            @Override
            protected void onRangeChanged(int start, int end) {
                super.onRangeChanged(start, end);
                // end is exclusive, so start 4 and end 10 notify six items starting at 4; a zero
                // or negative count skips the adapter but still reaches the hook. Before
                // onCreateView the adapter is null and only the hook runs.
                int rangeCount = end - start;
                LogUtils.d(TAG, "data refresh: " + rangeCount);
                if (adapter != null && rangeCount > 0) {
                    adapter.notifyItemRangeChanged(start, rangeCount);
                }
                onDataRangeChanged(start, end);
            }

            @Override
            protected void onResponse(IFlowResponseChecker info) {
                super.onResponse(info);
                // The response hook is reached only when shouldPreload returns true, which it does
                // not by default.
                if (shouldPreload()) {
                    onResponseChecked(info);
                }
            }
        };
        // This is the data source's Adapter interface, not the RecyclerView adapter created later
        // in initRecyclerView.
        dataSource.bindAdapter(createAdapter());
        adLoader = new AdLoader(createAdInfoAdapter());
        adEnabled = shouldAutoLoadAds();
        stateHolder = new FlowStateHolder();
        flowTracker = new FlowTracker();
    }

    protected abstract int getLayoutId();

    protected abstract Class getDataClass();

    protected abstract Adapter createAdapter();

    protected abstract FlowBaseInfo createRequestInfo();

    protected abstract UrlUtils.UrlInfo getRequestUrl(int load);

    /**
     * The default null is passed straight into the AdLoader constructor.
     */
    protected AdInfoAdapter createAdInfoAdapter() {
        return null;
    }

    protected void onBeforeCreate() {
    }

    /**
     * Falls back to the application-wide context when the fragment is not attached, so inflation
     * and dp conversions still get a Context.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = com.vivo.base_library.AppContextHolder.getContext();
            LogUtils.w(TAG, "use application context: " + context);
        }
        return context;
    }

    /**
     * Returns true only on the call that actually started the data source, which lets
     * scheduleAdCheck refresh the adapter exactly once.
     */
    private boolean startLoadOnce() {
        if (!loadStarted) {
            loadStarted = true;
            FlowBaseInfo info = createRequestInfo();
            dataSource.start(info);
            return true;
        }
        return false;
    }

    private void loadData() {
        dataSource.refresh(getDataClass(), createViewTypeChecker());
    }

    /**
     * onBeforeCreate runs only when shouldPreload is true. loadData runs on every creation, before
     * any view or adapter exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (shouldPreload()) {
            onBeforeCreate();
        }
        loadData();
    }

    /**
     * Same exclusive-end rule as the data source callback: start 5 and end 5 notify nothing.
     */
    private void notifyRangeChanged(int start, int end) {
        int rangeCount = end - start;
        if (adapter != null && rangeCount > 0) {
            adapter.notifyItemRangeChanged(start, rangeCount);
        }
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void releaseData() {
        dataSource.release();
    }

    protected void onLoadFinished(int load) {
    }

    protected void onLoadError(int load, String msg) {
    }

    protected void onInsertData(IFlowResponseChecker info, InsertOrder order, int load) {
    }

    protected void onDataLoaded(List data) {
    }

    protected void onDataRangeChanged(int start, int end) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        View view = inflateContentView();
        initView(view);
        return view;
    }

    /**
     * Inflated with a null root, so the layout's root is not attached here and its layout
     * attributes are not resolved against a parent.
     */
    private View inflateContentView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    }

    protected void initView(View inflate) {
        initRecyclerView(inflate);
    }

    /**
     * Each predicate compares getViewType() with one fixed code. An argument that is not a
     * FlowBaseInfo throws ClassCastException.
     */
    private ViewTypeChecker createViewTypeChecker() {
        return new ViewTypeChecker() {
            @Override
            public boolean isAdImageLand(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 7;
            }

            @Override
            public boolean isAdImagePortrait(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 6;
            }

            @Override
            public boolean isFooter(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 2;
            }

            @Override
            public boolean isHeader(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 3;
            }

            @Override
            public boolean isOneRowWonderful(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 4;
            }

            @Override
            public boolean isTwoRowWonderful(Object o) {
                FlowBaseInfo info = (FlowBaseInfo) o;
                return info.getViewType() == 5;
            }
        };
    }

    protected boolean shouldAutoLoadAds() {
        return false;
    }

    /**
     * The same value is applied as left and right padding of the list in initRecyclerView.
     */
    protected int getPaddingHorizontal() {
        return DimenUtil.dp2px(getContext(), 14f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseData();
    }

    protected CustomRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new WaterFlowItemDecoration();
    }

    /**
     * Two vertical spans; findLastVisibleItemPositions sizes its array for exactly two spans.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    protected abstract CustomRecyclerViewAdapter createRecyclerAdapter(List dataList,
            ViewTypeChecker typeChecker);

    /**
     * The view must contain R.id.waterfall_flows, or the following calls throw
     * NullPointerException. The item offset callback is attached before the decoration and the
     * adapter are installed.
     */
    private void initRecyclerView(View view) {
        recycleView = view.findViewById(R.id.waterfall_flows);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recycleView.setLayoutManager(layoutManager);
        adapter = createRecyclerAdapter(dataSource.getData(), createViewTypeChecker());

        adapter.setItemOffsetCallback(createItemOffsetCallback());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        recycleView.addItemDecoration(itemDecoration);
        recycleView.setAdapter(adapter);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        int padding = getPaddingHorizontal();
        recycleView.setPadding(padding, 0, padding, 0);

        // Every scroll change, including small ones, triggers the bottom check and, if enabled, ad
        // insertion.
        recycleView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX,
                    int oldScrollY) {
                scheduleAdCheck();
                if (adEnabled) {
                    insertAds();
                }
            }
        });
    }

    protected int getTopOffset() {
        return 16;
    }

    /**
     * Positions 0 and 1 are the two cells of the first row in the two-column grid. They get
     * getTopOffset() dp (16 by default), while every other item gets a fixed 16 dp. The subclass
     * hook runs afterwards and may override either value.
     */
    protected com.vivo.preview_module.adapter.ItemOffsetCallback createItemOffsetCallback() {
        return new com.vivo.preview_module.adapter.ItemOffsetCallback() {
            @Override
            public void onItemOffset(View view, Rect outputRect, int pos, int viewType) {
                if (outputRect == null) {
                    return;
                }
                // The first row uses a configurable top offset
                if (pos == 0 || pos == 1) {
                    outputRect.top = (int) DimenUtil.dp2Px(view.getResources(), getTopOffset());
                } else {
                    outputRect.top = (int) DimenUtil.dp2Px(view.getResources(), 16f);
                }
                AbstractFlowFragment.this.onItemOffset(view, outputRect, pos, viewType);
            }
        };
    }

    protected void onItemOffset(View view, Rect outputRect, int pos, int viewType) {
    }

    /**
     * On reaching the bottom, the first call starts the data source and redraws all items. Every
     * call then drops any pending refreshTask and posts a new one, so at most one is queued.
     */
    protected void scheduleAdCheck() {
        if (shouldLoadMore()) {
            if (startLoadOnce()) {
                refreshAdapter();
            }
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    private boolean shouldLoadMore() {
        int[] positions = findLastVisibleItemPositions();
        if (positions == null) {
            return false;
        }
        return isLastItemReached(positions);
    }

    /**
     * With a staggered grid, each span fills one slot. With a GridLayoutManager only slot 0 is set
     * and slot 1 stays 0; for example, a last visible item of 9 gives {9, 0}. Any other manager
     * returns null, which disables both loading and ads.
     */
    private int[] findLastVisibleItemPositions() {
        if (recycleView == null) {
            return null;
        }
        RecyclerView.LayoutManager mManager = recycleView.getLayoutManager();
        if (mManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager ssm = (StaggeredGridLayoutManager) mManager;
            int[] lastPositions = new int[2];
            ssm.findLastVisibleItemPositions(lastPositions);
            return lastPositions;
        } else if (mManager instanceof GridLayoutManager) {
            GridLayoutManager gm = (GridLayoutManager) mManager;
            int[] lastPositions = new int[2];
            lastPositions[0] = gm.findLastVisibleItemPosition();
            return lastPositions;
        }
        return null;
    }

    /**
     * True if either column's last visible position is the list's last index; with 20 items, {18,
     * 19} matches. Because a GridLayoutManager leaves slot 1 at 0, a one-item list always counts
     * as reached.
     */
    private boolean isLastItemReached(int[] positions) {
        List<M> list = dataSource.getData();
        if (list == null) {
            return false;
        }
        return (positions[0] == list.size() - 1 || positions[1] == list.size() - 1);
    }

    /**
     * Handles both columns in order. The first out-of-range position, such as -1 for an empty
     * span, ends the whole pass rather than just skipping that column.
     */
    protected void insertAds() {
        int[] positions = getVisibleItemPositions();
        if (!isPositionValid(positions)) {
            LogUtils.w(TAG, "illegalAdCondition return");
            return;
        }
        List<M> list = dataSource.getData();
        for (int position : positions) {
            if (position < 0 || position >= list.size()) {
                return;
            }
            requestAdAt(list, position);
            insertAdAfter(list, position);
        }
    }

    private int[] getVisibleItemPositions() {
        return findLastVisibleItemPositions();
    }

    /**
     * Valid means the positions exist and the list has at least one item; the per-position bounds
     * check is left to insertAds.
     */
    private boolean isPositionValid(int[] positions) {
        if (positions == null) {
            LogUtils.w(TAG, "position is null");
            return false;
        }
        List<M> list = dataSource.getData();
        return !(list == null || list.size() < 1);
    }

    /**
     * An index outside the list counts as "no ad", which lets insertAdAfter probe position + 1
     * without its own bounds check.
     */
    private boolean isAdAt(List<M> list, int index) {
        M header = null;
        if (index >= 0 && index < list.size()) {
            header = list.get(index);
        }
        return header != null && header.isAd();
    }

    /**
     * Items flagged for an ad request trigger it once: the item is marked as requested right after
     * the loader call, so later scrolls skip it.
     */
    private void requestAdAt(List<M> list, int position) {
        M data = list.get(position);
        if (data == null) {
            return;
        }
        if (data.shouldRequestAd() && !data.isAlreadyRequestAd()) {
            LogUtils.d(TAG, "start request ad." + data.getPage() + ", " + data.getRequestTargetAdPos());
            AdRequest adRequest = new AdRequest(data.getPage(), data.getRequestTargetAdPos());
            adRequest.setAdPositionId(data.getAdPositionId());
            adLoader.requestAd(adRequest);
            data.setAlreadyRequestAd(true);
        }
    }

    // Inserts a loaded ad right after an item that precedes an ad slot
    private void insertAdAfter(List<M> list, int position) {
        // Consecutive calls for the same position are ignored. With two columns, the two positions
        // alternate and each one is still examined again on later scrolls.
        if (position == lastAdPosition) {
            return;
        }
        lastAdPosition = position;
        M data = list.get(position);
        if (data == null) {
            return;
        }
        // Only items marked as preceding an ad slot are considered, and only when the next slot is
        // not already an ad. A null result from getAd leaves the list unchanged until that
        // position is examined again.
        if (data.isAdFrontItem()) {
            int nextPosition = position + 1;
            if (!isAdAt(list, nextPosition)) {
                AdRequest adRequest = new AdRequest(data.getPage(), data.getRequestTargetAdPos());
                M ret = (M) adLoader.getAd(adRequest);
                // nextPosition must be below the size, so an ad-front item that is last in the
                // list never gets an ad appended after it.
                if (ret != null && nextPosition >= 0 && nextPosition < list.size()) {
                    LogUtils.d(TAG, "insert on ad." + adRequest.getPage() + ", " + adRequest.getAdPosition());
                    list.add(nextPosition, ret);
                    // The new ad is reported as an insert, and the items after it, which moved
                    // down by one, as changed.
                    if (adapter != null) {
                        adapter.notifyItemInserted(nextPosition);
                    }
                    notifyRangeChanged(nextPosition + 1, list.size());
                }
            }
        }
    }

    /**
     * Gates both onBeforeCreate in onCreate and forwarding of responses to onResponseChecked.
     */
    protected boolean shouldPreload() {
        return false;
    }

    protected void onResponseChecked(IFlowResponseChecker info) {
    }

}
