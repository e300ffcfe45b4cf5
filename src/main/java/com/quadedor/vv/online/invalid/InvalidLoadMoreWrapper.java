/*
 * Footer wrapper for a list that also holds invalid items. When loading ends, it shows the count
 * of invalid items with a delete link instead of the usual no-more-data text. The invalidList
 * created here is the same object handed to InvalidDeleteDialog, so addInvalidItems and
 * clearInvalidItems change what the dialog deletes. A successful delete empties the list, so the
 * next showNoMoreData falls back to the parent.
 */
package com.quadedor.vv.online.invalid;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 失效内容的加载更多包装
 */
public class InvalidLoadMoreWrapper extends DefaultLoadMoreWrapper {

    // 是否展示删除按钮入口
    private boolean showDeleteEntry = true;

    // 失效内容列表
    private List invalidList;

    private InvalidDeleteDialog deleteDialog;

    private MultiItemTypeAdapter adapter;

    // 类别
    private int category;

    public InvalidLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, int category,
                                  InvalidDeleteListener listener) {
        super(context, adapter);
        this.adapter = adapter;
        this.category = category;
        setForceShowFooter(true);
        invalidList = new ArrayList();
        deleteDialog = new InvalidDeleteDialog(context, listener, invalidList, category);
    }

    @Override
    public int getLoadMoreLayoutId() {
        return R.layout.vv_base_online_video_invalid_load_more_view;
    }

    /**
     * Passed to the count text so the text can differ when the wrapped adapter has no items; a
     * null adapter counts as empty.
     */
    private boolean isAdapterEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void onDeleteClick(View view) {
        deleteDialog.show();
        InvalidReport.reportDeleteClick(category);
    }

    @Override
    public void showNoMoreData(String msg) {
        // If this branch is chosen but loadMoreView is null, nothing is shown, and the parent text
        // is not used either.
        if (!ListUtils.isEmpty(invalidList) && showDeleteEntry) {
            if (loadMoreView != null) {
                loadMoreView.setTextClick(InvalidReport.getInvalidCountText(category, isAdapterEmpty(), invalidList.size()),
                    ResourceUtils.getColor(R.color.ugc_invalid_video_num_text),
                    ResourceUtils.getString(R.string.ugc_invalid_click_delete_text),
                    ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color), this::onDeleteClick);

                // The entry show is reported each time this branch runs with a footer view
                // present.
                InvalidReport.reportDeleteEntryShow(category);
            }
        } else {
            super.showNoMoreData(msg);
        }
    }

    public void addInvalidItems(List invalidList) {
        this.invalidList.addAll(invalidList);
    }

    public void clearInvalidItems() {
        if (invalidList != null) {
            invalidList.clear();
        }
    }

    /**
     * 强制指定父类展示。
     */
    public void loadMoreDefault(String msg) {
        // Skips the invalid-item check, so the parent's text appears even when invalid items are
        // present.
        super.showNoMoreData(msg);
    }

    /**
     * 暴露设置footer可见性。
     */
    public void setFooterVisibility(int visibility) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(visibility);
        }
    }
}
