/*
 * A load-more wrapper whose loadingMsg is 1 when lastLoadCount() is non-null and 0 otherwise; its
 * protected constructor passes three nulls to the parent.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultPreLoadMoreWrapper;

public class FeedsLoadMoreWrapper extends DefaultPreLoadMoreWrapper {
    @Override
    public int loadingMsg() {
        return lastLoadCount() != null ? 1 : 0;
    }

    protected FeedsLoadMoreWrapper() {
        super(null, null, null);
    }
}
