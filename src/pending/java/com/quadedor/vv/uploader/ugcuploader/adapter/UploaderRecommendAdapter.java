/*
 * Holds UploaderRecommendBean rows; removeItem deletes the entry when the position is inside the
 * data list and then notifies removal at that position.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UploaderRecommendBean;

public class UploaderRecommendAdapter extends MultiItemTypeAdapter<UploaderRecommendBean> {

    @Override
    public void removeItem(int position) {
        if (getDataList().size()>position) {
            getDataList().remove(position);
        }

        notifyItemRemoved(position);
    }

    /**
     * Protected, and passes null to the superclass, so only subclasses or same-package code
     * construct it.
     */
    protected UploaderRecommendAdapter() {
        super(null);
    }
}
