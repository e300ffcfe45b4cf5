/*
 * Builds a multi-type list adapter for UgcUser rows by registering three row delegates under view
 * types 1, 2 and 3. Type 1 is a user item, type 2 a follow row that also receives followCallback
 * and loadFrom, and type 3 a recommended-user row.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import delegate.AttentionFansItemDelegate;
import delegate.AttentionFansFollowDelegate;

import attention.OnItemRemoveListener;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;

import delegate.RecommendUserDelegate;

public class AttentionFansListAdapter extends MultiItemTypeAdapter<UgcUser> {
    /**
     * loadFrom, userId and uploaderName are only forwarded: userId and uploaderName go to types 1
     * and 2, and loadFrom goes only to type 2.
     */
    public AttentionFansListAdapter(Context context, DisplayOptions imageOptions, OnItemRemoveListener followCallback,
                                    int loadFrom, String userId, String uploaderName) {
        super(context);
        addItemViewDelegate(1,
                new AttentionFansItemDelegate(context, imageOptions, userId, uploaderName));
        addItemViewDelegate(2,
                new AttentionFansFollowDelegate(context, imageOptions, followCallback, loadFrom, userId, uploaderName));
        addItemViewDelegate(3,
                new RecommendUserDelegate(context, imageOptions));
        // Delegates must all be registered before the unsupported-type rows are added.
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }
}
