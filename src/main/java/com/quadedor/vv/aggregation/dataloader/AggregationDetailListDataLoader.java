/*
 * Loads the videos of one aggregation page by page and reports them to the DetailListener objects
 * in listeners. Three CommonModel requests share this object's cursor state. refreshLoader fetches
 * the detail, pullLoader handles pages chosen by the response's pull type, and loadMoreLoader
 * handles load-more. Each success updates cursor, upCursor, minCursor and the hasDownMore and
 * hasUpMore flags, then builds items through AggregationListBuilder. Listeners get a request type
 * code: 0 for a refresh error, 2 for pull type 2, 4 for pull type 1 and 5 for load-more. Only a
 * refresh success sets profileBean, which later pages prepend when their minCursor is 1.
 */
package com.quadedor.vv.aggregation.dataloader;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.aggregation.net.AggregationDetailModel;
import com.quadedor.vv.aggregation.net.AggregationVideosModel;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AggregationDetailListDataLoader implements DataLoader {
    private static final String TAG = "AggregationDetailListDataLoader";

    /**
     * Every entry must be a DetailListener, because each notify method casts the entries it
     * iterates.
     */
    public final List listeners;
    /**
     * Cursor from the latest response; refresh, pull type 2 and load-more also copy it into
     * upCursor.
     */
    int cursor;
    public boolean loading;
    public AggregationInput input;
    /**
     * hasDownMore and hasUpMore are passed to every onDataLoaded call, so they must be updated
     * before notifying.
     */
    boolean hasDownMore;
    boolean hasUpMore = false;
    AggregationProfileBean profileBean;

    public Model refreshLoader;
    public Model loadMoreLoader;
    public Model pullLoader;
    /**
     * Starts at 1; refresh resets the input to it, and a response minCursor of 1 makes a page
     * prepend the profile row.
     */
    private int initialCursor;
    public int upCursor;
    public int minCursor;
    private int pullMode;

    public AggregationDetailListDataLoader(AggregationInput input, int pullMode) {
        this.listeners = new ArrayList();
        this.initialCursor = 1;
        this.upCursor = this.initialCursor;
        this.minCursor = this.initialCursor;
        // A refresh failure is reported with request type 0; a success stores the profile first,
        // then the cursors and the onDetailLoaded call.
        this.refreshLoader = new CommonModel(new LoadingCallback() {
            @Override
            public void setLoading(boolean loading) {
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onSuccess(Object object, int requestType) {
                // A null output leaves the profile and cursors unchanged, and no listener is told.
                AggregationDetailOutput outPut = (AggregationDetailOutput)object;
                handleSuccessProfileData(outPut);
                handleSuccessDetailData(outPut);
            }

            @Override
            public void onFailure(int statusCode, NetException exception) {
                notifyError(0);
            }
        }, new ModelAdapter(AggregationDetailModel.getInstance()));
        // Dispatches on videosBean.mPullType: 2 updates the downward state and reports with code
        // 2, 1 updates the upward state and reports with code 4. A null bean or any other pull
        // type produces no notification.
        this.pullLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onSuccess(Object object, int requestType) {
                AggregationDetailOutput.AggregationVideosBean videosBean = (AggregationDetailOutput.AggregationVideosBean)object;

                try {
                    AggregationDetailListDataLoader.this.setLoading(false);
                    if (videosBean != null) {
                        if (videosBean.mPullType == 2) {
                            AggregationDetailListDataLoader.this.setLoading(false);
                            cursor = videosBean.mCursor;
                            upCursor = cursor;
                            hasDownMore = videosBean.mHasMore;
                            boolean hasMore = videosBean.mHasMore;
                            // The footer shows when more pages remain or the cursor has reached
                            // 15, the count refresh requests. E.g. hasMore false with cursor 10
                            // gives footer state 0, and hasMore false with cursor 15 gives 2.
                            boolean showFooter = hasMore || cursor >= 15;
                            int footerState = showFooter ? 2 : 0;
                            List items = AggregationListBuilder.buildVideoItems(videosBean, true, footerState, true);
                            // An empty build goes to onEmpty with the pull's code instead of
                            // onDataLoaded.
                            if (Utils.isEmpty(items)) {
                                notifyEmpty(2);
                            } else {
                                notifyDataLoaded(items, 2);
                            }
                        } else if (videosBean.mPullType == 1) {
                            hasUpMore = videosBean.mHasMore;
                            AggregationDetailListDataLoader.this.setLoading(false);
                            // Pages of pull type 1 always pass footer state 2, whatever the
                            // response says.
                            List items = AggregationListBuilder.buildVideoItems(videosBean, true, 2, true);
                            cursor = videosBean.mCursor;
                            minCursor = videosBean.mMinCursor;
                            hasUpMore = videosBean.mHasMore;
                            if (Utils.isEmpty(items)) {
                                notifyEmpty(4);
                            } else {
                                boolean minCursorFirst = false;
                                // A minCursor of 1 means the page reaches the initial cursor, so
                                // the stored profile row goes in front.
                                if (1 == minCursor) {
                                    minCursorFirst = true;
                                }
                                if (minCursorFirst) {
                                    items = AggregationListBuilder.prependProfileItem(profileBean, items);
                                }
                                notifyDataLoaded(items, 4);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or notifying is logged and swallowed, so
                    // listeners may get no callback for this response.
                    VideoLog.printStackTrace(e);
                }
                return;
            }

            @Override
            public void setLoading(boolean loading) {
                synchronized (listeners) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, NetException exception) {
                try {
                    AggregationDetailListDataLoader.this.setLoading(false);
                    // The failure carries no pull type, so the code is chosen from the shared
                    // input as it is now. Values other than 1 or 2 report nothing.
                    int pullType = input.mPullType;
                    if (pullType == 1) {
                        notifyError(4);
                    } else if (pullType == 2) {
                        notifyError(2);
                    }
                } catch (Exception exception1) {
                    VideoLog.printStackTrace(exception1);
                }

                return;
            }
        }, new ModelAdapter(AggregationVideosModel.getInstance()));
        // Load-more uses request type 5 for data, empty and error results alike.
        this.loadMoreLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean loading) {
                synchronized (listeners) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, NetException exception) {
                try {
                    notifyError(5);
                } catch (Exception exception1) {
                    VideoLog.printStackTrace(exception1);
                }
                return;
            }

            @Override
            public void onSuccess(Object object, int requestType) {
                AggregationDetailOutput.AggregationVideosBean videosBean = (AggregationDetailOutput.AggregationVideosBean)object;

                try {
                    VideoLog.debug(TAG, "handleLoadMore mHasMore : " + hasDownMore);
                    // A null bean returns without notifying any listener.
                    if (videosBean == null) {
                        VideoLog.info(TAG, "data == return ");
                        return;
                    }

                    cursor = videosBean.mCursor;
                    minCursor = videosBean.mMinCursor;
                    upCursor = cursor;
                    // Both flags change only when the response includes mTwoWayHasMore; otherwise
                    // the earlier values stay.
                    if (videosBean.mTwoWayHasMore != null) {
                        hasDownMore = videosBean.mTwoWayHasMore.mHasDownMore;
                        hasUpMore = videosBean.mTwoWayHasMore.mHasUpMore;
                    }

                    boolean showFooter = true;
                    // Same footer rule as pull type 2. It is hidden only when hasDownMore is false
                    // and the cursor is under 15, e.g. hasDownMore false with cursor 8 gives state
                    // 0.
                    if (!hasDownMore && cursor < 15) {
                        showFooter = false;
                    }

                    int footerState = showFooter ? 2 : 0;
                    List items = AggregationListBuilder.buildVideoItems(videosBean, true, footerState, true);
                    if (Utils.isEmpty(items)) {
                        notifyEmpty(5);
                    } else {
                        boolean minCursorFirst = false;
                        if (1 == minCursor) {
                            minCursorFirst = true;
                        }

                        if (minCursorFirst) {
                            items = AggregationListBuilder.prependProfileItem(profileBean, items);
                        }

                        notifyDataLoaded(items, 5);
                    }

                    return;
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }

            }
        }, new ModelAdapter(AggregationVideosModel.getInstance()));
        this.input = input;
        this.pullMode = pullMode;
    }

    /**
     * This changes the input object passed to the constructor, so any other holder of that object
     * also sees cursor 1 and count 15.
     */
    public final void refresh() {
        this.input.setCursor(this.initialCursor);
        AggregationInput refreshInput = this.input;
        this.input.mCount = 15;
        this.refreshLoader.load(refreshInput, -1);
    }

    final void notifyEmpty(int requestType) {
        // Listeners must not add or remove entries from inside a callback. The ArrayList iterator
        // would then throw ConcurrentModificationException, since the lock is reentrant for the
        // same thread.
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                DetailListener detailListener = (DetailListener) iterator.next();
                detailListener.onEmpty(requestType);
            }
        }
    }

    final void notifyDataLoaded(List items, int requestType) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                DetailListener detailListener = (DetailListener) iterator.next();
                detailListener.onDataLoaded(items, requestType, this.hasDownMore, this.hasUpMore);
            }
        }
    }

    final void notifyError(int requestType) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                DetailListener detailListener = (DetailListener) iterator.next();
                detailListener.onError(requestType);
            }
        }
    }

    /**
     * Replaces profileBean with a new object copied from the output. mIsStore is true only when
     * the int equals 1, so 0 or 2 both give false.
     */
    private void handleSuccessProfileData(AggregationDetailOutput result) {
        if (result != null) {
            profileBean = new AggregationProfileBean();
            profileBean.mAggregationCover = result.mAggregationCover;
            profileBean.mAggregationName = result.mAggregationName;
            profileBean.mDescription = result.mDescription;
            profileBean.mIsStore = result.mIsStore == 1;
            profileBean.mPlayCount = result.mPlayCount;
            profileBean.mStatus = result.mStatus;
            profileBean.mLatestUpdateNum = result.mLatestUpdateNum;
            profileBean.mUser = result.mUser;
            profileBean.mAggregationId = result.mAggregationId;
        }
    }

    /**
     * Cursors change and onDetailLoaded fires only when mAggregationVideos is present; this path
     * passes the whole output and never calls onDataLoaded.
     */
    private void handleSuccessDetailData(AggregationDetailOutput result) {
        if (result != null) {
            AggregationDetailOutput.AggregationVideosBean aggregationDetailBean = result.mAggregationVideos;
            if (aggregationDetailBean != null) {
                hasDownMore = aggregationDetailBean.mHasMore;
                minCursor = aggregationDetailBean.mMinCursor;
                cursor = aggregationDetailBean.mCursor;
                upCursor = cursor;
                synchronized (listeners) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        DetailListener listener = (DetailListener) iterator.next();
                        listener.onDetailLoaded(result);
                    }
                }
                VideoLog.debugFormat("AggregationDetailListDataLoader", "handleSuccessDetailData cursor: %s", cursor);
            }
        }
    }

    public final void setLoading(boolean load) {
        // pullLoader clears this flag at the start of each success and failure.
        this.loading = load;
        VideoLog.debug("AggregationDetailListDataLoader", "Set loading is " + load);
    }
}
