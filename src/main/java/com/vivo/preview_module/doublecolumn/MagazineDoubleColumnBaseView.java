/*
 * Base for magazine double-column views built on UgcSdkDoubleColumnBaseView. It adds a retry
 * listener fired from the error page button and gives empty defaults for the page stop, pause and
 * exit hooks. onPageDestroy forwards to onDestroy, updateLikeState refreshes the like state on
 * items, and the view's page key is registered with PreviewSourceManager while the view is
 * attached.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;

import app.storage.PreviewSourceManager;
import like.LikeManager;

import java.util.List;
import java.util.Map;

public class MagazineDoubleColumnBaseView<T, S> extends UgcSdkDoubleColumnBaseView<T, S> {
    /**
     * Optional; while it is null, retry clicks are handled only by the base view.
     */
    protected MagazineDoubleColumnViewListener mIMagazineDoubleColumnViewListener;

    public MagazineDoubleColumnBaseView(Context context) {
        super(context);
    }

    public MagazineDoubleColumnBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineDoubleColumnBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void onPageDestroy() {
        LogUtils.debug("UgcSdkDoubleColumnBaseView", "onPageDestroy: " +
                ",this:" + this);
        onDestroy();
    }


    @Override
    public void onNetErrorPageClick(View v) {
        // The base handling runs first. The listener hears only clicks on the err_btn view, and a
        // null view stops right after the base call.
        super.onNetErrorPageClick(v);
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.err_btn) {
            if (mIMagazineDoubleColumnViewListener != null) mIMagazineDoubleColumnViewListener.onRetry();
        }
    }

    public void onPageStop(Map<String, Object> data) {
    }

    public void onPagePause(Map<String, Object> data) {
    }

    public void onPageExit(Map<String, Object> data) {
    }


    public void setIMagazineDoubleColumnViewListener(MagazineDoubleColumnViewListener IMagazineDoubleColumnViewListener) {
        mIMagazineDoubleColumnViewListener = IMagazineDoubleColumnViewListener;
    }

    public interface MagazineDoubleColumnViewListener {
        void onRetry();
    }

    /**
     * Marks each non-null bean 1 if LikeManager returns liked info for its image id and 0
     * otherwise, so the thumb state follows the shared like store; empty or null lists do nothing.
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

        // Registers host entrance + "_" + mHashCodeKey; detaching removes the identical key, which
        // keeps the two calls balanced across attach and detach cycles.
        PreviewSourceManager.INSTANCE.addPage(getCurrentHostEntrance() + "_" + mHashCodeKey);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PreviewSourceManager.INSTANCE.removePage(getCurrentHostEntrance() + "_" + mHashCodeKey);
    }
}
