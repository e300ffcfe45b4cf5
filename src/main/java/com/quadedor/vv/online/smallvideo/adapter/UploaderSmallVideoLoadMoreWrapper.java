/*
 * Wraps a MultiItemTypeAdapter in a load-more list whose load-down footer view and load-up view
 * come from MultiDirectLoadMoreWrapper. An optional ConfigInterface, set only by the third
 * constructor, decides which positions show the footer; without it the base class decides.
 * getHeaderCnt can add one header row, and that count shifts the footer position maths in
 * isShowFooter. Paged results arrive through the two finished-loading methods, which append rows
 * with addData and then update a view's text.
 */
package com.quadedor.vv.online.smallvideo.adapter;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.util.List;

@Keep
public class UploaderSmallVideoLoadMoreWrapper extends MultiDirectLoadMoreWrapper {
    private static final String TAG = "UploaderSmallVideoLoadMoreWrapper";
    /**
     * Null unless the third constructor ran; isShowFooter checks it first and otherwise falls back
     * to the base class.
     */
    protected ConfigInterface mConfigInterface;
    private boolean mShowHeaderNoData = false;
    private boolean mIsCustomNoDataText = false;

    public UploaderSmallVideoLoadMoreWrapper(
            Context context, MultiItemTypeAdapter adapter, RequestHost requestHost) {
        super(context, adapter, requestHost);
    }

    public UploaderSmallVideoLoadMoreWrapper(
            Context context, MultiItemTypeAdapter adapter, RequestHost requestHost,
            boolean isHxScene) {
        super(context, adapter, requestHost, isHxScene);
    }

    public UploaderSmallVideoLoadMoreWrapper(
            Context context, MultiItemTypeAdapter adapter, ConfigInterface configInterface) {
        super(context, adapter, null);
        this.mConfigInterface = configInterface;
    }

    /**
     * The base count wins whenever it is non-zero; the extra row needs both the flag and a header
     * delegate. Example: base count 0, flag true and a delegate present give 1; with the flag
     * false the result is 0.
     */
    @Override
    public int getHeaderCnt() {
        if (super.getHeaderCnt() != 0) {
            return super.getHeaderCnt();
        }
        if (mShowHeaderNoData && getHeaderDelegate() != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isShowFooter(int position) {
        if (mConfigInterface != null && mConfigInterface.isFooterEnabled()
            && !mConfigInterface.isNoMoreEnabled()
            && !mConfigInterface.shouldSkipFooter(position)) {
            // In the error state the base class decides, so the threshold logic below applies only
            // to normal loading.
            if (mLoadDownMoreView != null && mLoadDownMoreView.isErrorState()) {
                return super.isShowFooter(position);
            }
            int loadMoreThreshold = mConfigInterface.getLoadMoreThreshold();
            // Example: 1 header and 10 data rows give itemEndPosition 11; with one footer row,
            // position 11 returns true and position 10 returns false.
            int itemEndPosition = getHeaderCnt() + getRealCount();
            int footCnt = getFooterCnt();
            // No footer row means nothing to show, even near the end; the rows before the end
            // are data, never the footer.
            if (footCnt > 0 && position >= itemEndPosition && itemEndPosition - position <= loadMoreThreshold) {
                return true;
            }
            return false;
        } else {
            return super.isShowFooter(position);
        }
    }

    /**
     * Returns early without a load-down view; otherwise mIsCustomNoDataText picks between the base
     * class text and the vv_base_not_more string.
     */
    @Override
    protected void onNoData() {
        if (mLoadDownMoreView == null) {
            return;
        }
        if (!mIsCustomNoDataText) {
            super.onNoData();
            return;
        }
        mLoadDownMoreView.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
    }

    public void setShowHeaderNoData(boolean show) {
        mShowHeaderNoData = show;
    }

    public void setCustomText(boolean isCustom) {
        mIsCustomNoDataText = isCustom;
    }

    @Override
    public void setLoadMoreFinished(List list, String loadMoreFinishText, boolean notifyItemChanged) {
        if (mLoadDownMoreView == null) {
            return;
        }
        if (list != null && list.size() != 0) {
            // startPosition is the old last index, so that row is notified again along with the
            // new ones. Example: if the count grows from 5 to 8, start is 4, end is 7 and 4 rows
            // are notified; from an empty list start is 0.
            int startPosition = getItemCount() > 0 ? getItemCount() - 1 : 0;
            addData(list);
            int endPosition = getItemCount() - 1;
            if (notifyItemChanged) {
                // The second argument is the number of rows from startPosition to the new last index.
                notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }
            mLoadDownMoreView.showFooterText(loadMoreFinishText, false);
        } else {
            mLoadDownMoreView.showFooterText(loadMoreFinishText, true);
        }
    }

    @Override
    public void setLoadUpMoreFinished(List list, String loadMoreFinishText, boolean notifyItemChanged) {
        if (mLoadUpMoreView == null) {
            return;
        }
        if (list != null && list.size() != 0) {
            int startPosition = getItemCount() > 0 ? getItemCount() - 1 : 0;
            addData(list);
            int endPosition = getItemCount() - 1;
            if (notifyItemChanged) {
                notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }
            mLoadUpMoreView.showFooterText(loadMoreFinishText, false);
        } else {
            mLoadUpMoreView.showFooterText(loadMoreFinishText, true);
        }
    }

    /**
     * Sets the inherited flag and also clears mLoadingStr; setWithoutUpLoadingOnly sets the same
     * flag and leaves mLoadingStr as it was.
     */
    public void setWithoutUpLoading(boolean isLoading) {
        mIsRecommendSlideScene = isLoading;
        mLoadingStr = "";
    }

    public void setWithoutUpLoadingOnly(boolean isLoading) {
        mIsRecommendSlideScene = isLoading;
    }

    public void setFooterHide() {
        if (mLoadDownMoreView != null) {
            mLoadDownMoreView.reset();
        }
    }

    public void setOtherLikeInvalidText(int invalidVideoCount, Context context) {
        if (mLoadDownMoreView != null) {
            mLoadDownMoreView.showNoMoreDataWithColor(
                ResourceUtils.getFormattedString(R.string.ugc_invalid_other_like_video_num_text,
                    CountFormatUtils.formatCount(invalidVideoCount, false)),
                ContextCompat.getColor(GlobalContext.get(), R.color.ugc_invalid_video_num_text_color));
        }
    }

    /**
     * isShowFooter calls isFooterEnabled, isNoMoreEnabled and shouldSkipFooter in that order,
     * stopping at the first that blocks, and reads getLoadMoreThreshold only when the load-down
     * view is not in an error state.
     */
    public interface ConfigInterface {
        int getLoadMoreThreshold();

        boolean shouldSkipFooter(int position);

        boolean isFooterEnabled();

        boolean isNoMoreEnabled();

        void onRetry();
    }
}
