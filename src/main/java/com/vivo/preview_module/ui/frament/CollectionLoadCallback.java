/*
 * Handles each page of one category's collection list for SubscribeManagerSubClassifyFragment,
 * reading and changing that fragment's package-private pageLoader, classifyAdapter and
 * pendingSubscribed directly. processResponse compares the page with the collections stored
 * through CollectionDbHelper and moves already subscribed items into pendingSubscribed. It then
 * posts handleResponse to the main thread, which appends the page, adds the held items once the
 * last page has arrived, and notifies the adapter of the inserted range. A page made only of
 * subscribed items is skipped by advancing the page number and loading again.
 */
package com.vivo.preview_module.ui.frament;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.collection.CollectionHttp;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.List;

class CollectionLoadCallback implements OkHttpProxy.Callback {
    /**
     * The showLoading flag this request was made with; it is passed on unchanged when a fully
     * subscribed page leads straight to a load of the next page.
     */
    final boolean refresh;
    final SubscribeManagerSubClassifyFragment fragment;

    CollectionLoadCallback(SubscribeManagerSubClassifyFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    /**
     * Hides the spinner; setStatusView shows the error view only when nothing has loaded yet, so a
     * failed later page leaves the list on screen.
     */
    private void showError() {
        this.fragment.setLoadingVisible(false);
        this.fragment.setStatusView(true);
    }

    // Moves an already subscribed item out of the page into the pending list
    private boolean markSubscribed(CollectionHttp.CollectionResponse response, CollectionBean item, CollectionBean subscribed) {
        try {
            // Items match by id; subscribe state, time and expiry are copied from the stored
            // collection, and removing the item from the page keeps it from appearing twice.
            if (item.getId() == subscribed.getId()) {
                LogUtils2.debug("SubscribeManagerSubClassifyFragment", "iterate subscribed: ,first:" + item + ",second:" + subscribed);
                item.setSubscribeState(true);
                item.setSubscribedTime(subscribed.getSubscribedTime());
                item.setExpiredState(subscribed.getExpiredState());
                this.fragment.pendingSubscribed.add(item);
                response.getData().remove(item);
                return true;
            }
        } catch (Exception e) {
            LogUtils2.error("SubscribeManagerSubClassifyFragment", "iterate :e " + e);
        }

        return false;
    }

    /**
     * The arguments go in as second then first, so the order of pendingSubscribed is the reverse
     * of what NumberUtil.compareLongs gives for (first, second).
     */
    private static int compareSubscribedTime(CollectionBean first, CollectionBean second) {
        return NumberUtil.compareLongs(second.getSubscribedTime(), first.getSubscribedTime());
    }

    private void handleResponse(CollectionHttp.CollectionResponse response) {
        this.fragment.setStatusView(false);
        this.fragment.setLoadingVisible(false);
        // Counted before anything is appended, so it is the start position of the range reported
        // as inserted.
        int itemCount = this.fragment.classifyAdapter.getItemCount();
        if (response == null || ListUtils.isEmpty(response.getData())) {
            // A missing or empty page ends paging: held subscribed items are flushed now, and the
            // page number is not advanced.
            this.fragment.pageLoader.setHasMore(false);
            if (!ListUtils.isEmpty(this.fragment.pendingSubscribed)) {
                this.fragment.pageLoader.appendData(this.fragment.pendingSubscribed);
                int addedCount = this.fragment.pendingSubscribed.size();
                this.fragment.classifyAdapter.notifyItemRangeInserted(itemCount, addedCount);
                this.fragment.pendingSubscribed.clear();
            }

            this.fragment.classifyAdapter.loadMore();
            this.fragment.updateEmptyView();
        } else {
            this.fragment.pageLoader.setHasMore(response.getHasNext());
            this.fragment.pageLoader.appendData(response.getData());
            int insertedCount = response.getData().size();
            // Subscribed items are appended after the last page
            if (!response.getHasNext() && !ListUtils.isEmpty(this.fragment.pendingSubscribed)) {
                this.fragment.pageLoader.appendData(this.fragment.pendingSubscribed);
                // E.g. 6 items shown, a last page of 9 and 2 held items: insertedCount becomes 11
                // and notifyItemRangeInserted(6, 11) follows.
                insertedCount += this.fragment.pendingSubscribed.size();
                this.fragment.pendingSubscribed.clear();
            }

            this.fragment.pageLoader.inCreasePageNo();
            this.fragment.classifyAdapter.notifyItemRangeInserted(itemCount, insertedCount);
            this.fragment.classifyAdapter.loadMore();
            this.fragment.setStatusView(false);
            this.fragment.updateEmptyView();
            // Page number 2 here means the first page has just been added; triggerLoadMore may
            // then fetch another page at once, depending on the last visible position.
            if (this.fragment.pageLoader.getCurrentPageNo() == 2 && this.fragment.pageLoader.isHasMore()) {
                this.fragment.triggerLoadMore("loadData");
            }
        }

    }

    public void processResponse(CollectionHttp.CollectionResponse response) {
        if (response != null && !ListUtils.isEmpty(response.getData())) {
            // Runs on the thread that delivers the response; only the UI work in handleResponse
            // and showError is posted to the main thread.
            List collections = CollectionDbHelper.instance.getAllCollections(this.fragment.getContext());
            ListUtils.scanPairsReverse(response.getData(), collections, (item, subscribed) -> {
                return markSubscribed(response, (CollectionBean) item, (CollectionBean) subscribed);
            });
            // The whole page was subscribed items: go on with the next page
            if (ListUtils.isEmpty(response.getData()) && response.getHasNext()) {
                this.fragment.pageLoader.inCreasePageNo();
                this.fragment.loadData(this.refresh);
                return;
            }
        }

        // pendingSubscribed gathers items from every page loaded so far, so it is re-sorted after
        // each one.
        if (!ListUtils.isEmpty(this.fragment.pendingSubscribed)) {
            this.fragment.pendingSubscribed.sort((first, second) -> {
                return compareSubscribedTime(first, second);
            });
        }

        ThreadDispatcher.getInstance().postMain(() -> {
            this.handleResponse(response);
        });
    }

    @Override
    public void onFailure(String error) {
        ThreadDispatcher.getInstance().postMain(() -> {
            this.showError();
        });
    }

    @Override
    public void onResponse(Object result) {
        this.processResponse((CollectionHttp.CollectionResponse) result);
    }
}
