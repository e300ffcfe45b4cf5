/*
 * Base for collection double-column views. It holds the more-data flag that subclasses clear when
 * the server has nothing left, and gives empty defaults for the page stop, pause and exit hooks.
 * onPageDestroy forwards to onDestroy, updateLikeState refreshes the like state on items, and the
 * view's page key is registered with PreviewSourceManager while the view is attached.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.small.doublecolumn.UgcCollectionDoubleColumnView;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;

import app.storage.PreviewSourceManager;
import like.LikeManager;

import java.util.List;
import java.util.Map;

public class MagazineCollectionDoubleColumnBaseView<T, S> extends UgcCollectionDoubleColumnView<T, S> {
    private static final String TAG = "MagazineCollectionDoubl";
    /**
     * Starts true so that the first load is attempted; volatile so that a value written on one
     * thread is seen on others.
     */
    private volatile boolean mHasMoreData = true;

    protected MagazineCollectionViewListener mIMagazineDoubleColumnViewListener;


    public MagazineCollectionDoubleColumnBaseView(Context context) {
        super(context);
    }

    public MagazineCollectionDoubleColumnBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineCollectionDoubleColumnBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isHasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }


    public void onPageDestroy() {
        LogUtils.debug(TAG, "onPageDestroy: " +
                ",this:" + this);
        onDestroy();
    }


    @Override
    public void onNetErrorPageClick(View v) {
        super.onNetErrorPageClick(v);
        if (v == null) {
            return;
        }

        v.getId();
    }

    public void onPageStop(Map<String, Object> data) {
    }

    public void onPagePause(Map<String, Object> data) {
    }

    public void onPageExit(Map<String, Object> data) {
    }


    public void setIMagazineDoubleColumnViewListener(MagazineCollectionViewListener IMagazineDoubleColumnViewListener) {
    }

    public interface MagazineCollectionViewListener {
    }

    /**
     * Sets each non-null item's thumb status to 1 when LikeManager has liked info for its image
     * id, and to 0 otherwise; null or empty lists are ignored.
     */
    protected void updateLikeState(List<DoubleColumnBean> doubleColumnBeanList) {
        if (ListUtils.isEmpty(doubleColumnBeanList)) {
            return;
        }

        for (DoubleColumnBean doubleColumnBean : doubleColumnBeanList) {
            if (doubleColumnBean != null) {
                doubleColumnBean.setThumbStatus(LikeManager.getInstance().getLikedInfo(doubleColumnBean.getImgId()) != null ? 1 : 0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The key is the host entrance plus "_" plus the hash code key, so an entrance A with key
        // 12 gives A_12; onDetachedFromWindow removes the same key, so both methods must build it
        // the same way.
        PreviewSourceManager.INSTANCE.addPage(getCurrentHostEntrance() + "_" + mHashCodeKey);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PreviewSourceManager.INSTANCE.removePage(getCurrentHostEntrance() + "_" + mHashCodeKey);
    }
}
