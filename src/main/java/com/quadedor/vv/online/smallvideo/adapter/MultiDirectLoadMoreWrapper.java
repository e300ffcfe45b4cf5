/*
 * Adds two loading rows around a RecyclerView list: one header row that loads earlier items (the
 * up view) and one footer row that loads later items (the down view). Binding either row while its
 * LoadMoreView is in state 0 asks the OnLoadMoreListener for a page. Scrolling back toward the
 * first 13 positions also asks for one, and an idle list at its end retries a failed footer.
 * Callers report results through the setLoadMoreFinished, setLoadUpMoreFinished and failure
 * methods: non-empty pages are appended or prepended, and the rows show loading, error,
 * no-more-data or clickable retry text. Load requests pass 403 for downward loads, 404 for a
 * tapped downward retry and 405 for upward loads.
 */
package com.quadedor.vv.online.smallvideo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

import java.util.List;

@Keep
public class MultiDirectLoadMoreWrapper extends HeaderAndFooterWrapper {
    /**
     * Written into an ExposeAdapter's mHeaderCount by setHeaderDelegate, so the inner adapter
     * counts the single up-loading header row.
     */
    private static final int HEADER_COUNT = 1;

    /**
     * When true, binding a row hides the up view and header binding asks for nothing.
     * Scroll-triggered upward loads still reach the listener, but without a loading indicator.
     */
    protected boolean mIsRecommendSlideScene;

    /**
     * Captured each time the footer row is bound, so it stays null until the first bind. Every
     * method that guards on it does nothing before then.
     */
    protected LoadMoreView mLoadDownMoreView;
    /**
     * Text shown while a load runs. It is read from resources in init and can be replaced through
     * setLoadingStr.
     */
    protected String mLoadingStr;

    /**
     * Captured in the header delegate's convert, so it is null until the header row has been bound
     * once.
     */
    protected LoadMoreView mLoadUpMoreView;

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Chooses the axis for the end-of-list check on idle, the footer layout and the failure texts.
     */
    private boolean mIsHorizontal = false;
    private int mUpdateWidth;
    private int mUpdateHeight;
    private float mTextSize;
    private int mTextMarginStart;
    /**
     * Lets the first footer bind in state 0 skip its load request while the forced footer layout
     * is in use. The flag is cleared after that one skip.
     */
    private boolean mIsFirstLoad = false;
    /**
     * Applied in footerConvert only when nonzero. The initial -1 is therefore passed on to the
     * view, and only 0 leaves the view's margin untouched.
     */
    private int mLoadMoreViewTopMargin = -1;
    private int mLoadMoreViewBottomMargin = -1;
    /**
     * Stops the header from showing its loading text when a bind requests an upward load. The
     * request itself is still sent.
     */
    private boolean mForbidShowTopLoading;
    /**
     * When false, a footer bind in state 0 sends no request, and a header bind shows the no-data
     * text on the down view instead.
     */
    private boolean mCanLoadMore = true;
    /**
     * The value 905 makes every method that shows a final or error state on the down view also set
     * its bottom margin to 60dp.
     */
    private int mPageForm;
    /**
     * Read once in init. It picks where the clickable part of the downward failure text starts.
     */
    private String mLanguage = "";

    /**
     * Registered on attach and removed on detach, so it only reacts while the adapter is attached
     * to a RecyclerView.
     */
    private RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mRecyclerView != null && mLoadDownMoreView != null) {
                boolean canScrollDown;
                // Both checks below run only when scrolling stops, so a fling that ends at the
                // bottom fires them once rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mIsHorizontal) {
                        canScrollDown = mRecyclerView.canScrollHorizontally(1);
                    } else {
                        canScrollDown = mRecyclerView.canScrollVertically(1);
                    }
                    // Direction 1 means further down, or further right for horizontal lists. When
                    // the list cannot move on and the footer is in state 1, onReachBottom runs.
                    if (!canScrollDown && mLoadDownMoreView.getState() == 1) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onReachBottom();
                        }
                    }

                    boolean isError = mLoadDownMoreView.isErrorState();
                    // When the list rests at its end while the footer shows an error, a retry
                    // starts automatically. It shows a toast first if there is no network, then
                    // shows loading and asks for the next page with position -1.
                    if (!canScrollDown && isError) {
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showResourceToast(R.string.kxk_sdk_no_net_error_msg);
                        }
                        mLoadDownMoreView.showLoading(mLoadingStr);
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore(403, -1);
                        }
                    }
                }
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scroll deltas go to onWrapperScrolled, which subclasses can override to change how
            // upward loads are triggered.
            onWrapperScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * The four constructors differ only in what they hand to init. A null image-loader host and
     * vertical orientation are the defaults.
     */
    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, RequestHost imageLoaderHelper) {
        super(context, adapter);
        init(imageLoaderHelper, false);
    }

    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, RequestHost imageLoaderHelper, boolean isHorizontal) {
        super(context, adapter);
        init(imageLoaderHelper, isHorizontal);
    }

    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        init(null, false);
    }

    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, boolean isHorizontal) {
        super(context, adapter);
        init(null, isHorizontal);
    }

    public void setLoadMoreFinished(List list, String msg, boolean notify) {
        if (mLoadDownMoreView == null) {
            return;
        }
        // A non-empty page is added after the current items, and the view stays able
        // to load again. A null or empty list marks the end with no more data.
        if (list != null && list.size() != 0) {
            addData(list);
            if (notify) {
                notifyDataSetChangedByCustom();
            }
            mLoadDownMoreView.showFooterText(msg, false);
            return;
        }
        mLoadDownMoreView.showFooterText(msg, true);
    }

    /**
     * Works like the downward version but inserts the page at index 0, so the new items appear
     * above the current ones. A null or empty list marks the top as having no more data.
     */
    public void setLoadUpMoreFinished(List list, String msg, boolean notify) {
        if (mLoadUpMoreView == null) {
            return;
        }
        if (list != null && list.size() != 0) {
            addData(list, 0);
            if (notify) {
                notifyDataSetChangedByCustom();
            }
            mLoadUpMoreView.showFooterText(msg, false);
            return;
        }
        mLoadUpMoreView.showFooterText(msg, true);
    }

    public void setLoadMoreFinished(String msg) {
        setLoadMoreFinished(msg, false);
    }

    public void setLoadUpMoreFinished(String msg) {
        if (mLoadUpMoreView == null) {
            return;
        }
        mLoadUpMoreView.showFooterText(msg, false);
    }

    /**
     * Unlike the list variants, this adds no data. The caller says directly whether the footer
     * should read as final.
     */
    public void setLoadMoreFinished(String msg, boolean noMoreData) {
        if (mLoadDownMoreView == null) {
            return;
        }
        mLoadDownMoreView.showFooterText(msg, noMoreData);
        if (mPageForm == 905) {
            mLoadDownMoreView.setMarginBottom(ResourceUtils.dpToPx(60.0F));
        }
    }

    public void setLoadUpMoreFinished(List list, String msg) {
        setLoadUpMoreFinished(list, msg, true);
    }

    public void setLoadMoreFinished(List list, String msg) {
        setLoadMoreFinished(list, msg, true);
    }

    /**
     * Must run in each constructor. It sets orientation and strings before the delegates are
     * installed, because both delegates read them on their first bind.
     */
    private void init(RequestHost imageLoaderHelper, boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
        mImageLoaderHelper = imageLoaderHelper;
        mLoadingStr = ResourceUtils.getString(R.string.vv_base_loading);
        mLanguage = AppInfoUtils.getLanguage();

        initFooter();
        // The header delegate claims every item type. Its convert runs each time the header row is
        // bound, which happens when the user scrolls to the top.
        setHeaderDelegate(new FooterDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public int getFooterLayoutId() {
                return MultiDirectLoadMoreWrapper.this.getFooterLayoutId(false);
            }

            @Override
            public void convert(AdapterViewHolder holder, Object item, int position) {
                mLoadUpMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                onLoadMoreInit(mLoadUpMoreView);
                switch (mLoadUpMoreView.getState()) {
                    case 0:
                        // Without a listener, or in the slide scene, the header stays passive.
                        // Upward loads then come only from onWrapperScrolled or a tap on the
                        // failure text.
                        if (mOnLoadMoreListener == null || mIsRecommendSlideScene) {
                            return;
                        }
                        if (mCanLoadMore) {
                            if (!mForbidShowTopLoading) {
                                mLoadUpMoreView.showLoading(mLoadingStr);
                            }
                            mOnLoadMoreListener.onLoadMore(405, position);
                        } else {
                            onNoData();
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(mLoadUpMoreView.getNoMoreDataMsg())) {
                            mLoadUpMoreView.showNoMoreData(mLoadUpMoreView.getNoMoreDataMsg());
                            onNoData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void forbidShowTopLoading(boolean forbid) {
        mForbidShowTopLoading = forbid;
    }

    /**
     * The parameter is ignored, so header and footer use the same layout. The forced-footer layout
     * wins over the orientation choice; otherwise the horizontal or vertical layout is used by
     * mIsHorizontal.
     */
    public int getFooterLayoutId(boolean isFooter) {
        if (isForceShowFooter()) {
            return R.layout.vv_base_online_video_invalid_load_more_view;
        }
        if (mIsHorizontal) {
            return R.layout.vv_base_online_video_load_more_view_horizontal;
        } else {
            return R.layout.vv_base_online_video_load_more_view;
        }
    }

    protected void initFooter() {
        setFooterDelegate(new FooterDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return false;
            }

            @Override
            public int getFooterLayoutId() {
                return MultiDirectLoadMoreWrapper.this.getFooterLayoutId(true);
            }

            @Override
            public void convert(AdapterViewHolder holder, Object item, int position) {
                footerConvert(holder, item, position);
            }
        });
    }

    /**
     * Runs on every footer bind. Size, text and margin settings stored by the setters reach the
     * view here, not when they are set.
     */
    protected void footerConvert(AdapterViewHolder holder, Object item, int position) {
        mLoadDownMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
        mLoadDownMoreView.setProgressSize(mUpdateWidth, mUpdateHeight);
        mLoadDownMoreView.setTextSizeAndRightMargin(mTextSize, mTextMarginStart);
        onLoadMoreInit(mLoadDownMoreView);

        if (mLoadMoreViewTopMargin != 0) {
            mLoadDownMoreView.setMarginTop(mLoadMoreViewTopMargin);
        }
        if (mLoadMoreViewBottomMargin != 0) {
            mLoadDownMoreView.setMarginBottom(mLoadMoreViewBottomMargin);
        }
        switch (mLoadDownMoreView.getState()) {
            case 0:
                // With the forced footer on the first load, one bind is skipped. The view stays in
                // state 0, so the next bind sends the request.
                if (mIsFirstLoad && isForceShowFooter()) {
                    mIsFirstLoad = false;
                    return;
                }
                if (mCanLoadMore && mOnLoadMoreListener != null) {
                    mLoadDownMoreView.showLoading(mLoadingStr);
                    mOnLoadMoreListener.onLoadMore(403, position);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(mLoadDownMoreView.getNoMoreDataMsg())) {
                    mLoadDownMoreView.showNoMoreData(mLoadDownMoreView.getNoMoreDataMsg());
                    onNoData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the RecyclerView for the scroll listener's scroll checks. The reference is kept after
     * detach; only the listener is removed.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView.removeOnScrollListener(mListener);
    }

    public void onLoadLessData(String error) {
        if (mLoadDownMoreView != null) {
            mLoadDownMoreView.showError(error);
        }
    }

    /**
     * Called on both header and footer binds. It ignores its argument and only hides the up view
     * in the slide scene.
     */
    protected void onLoadMoreInit(LoadMoreView loadMoreFooter) {
        if (mIsRecommendSlideScene && mLoadUpMoreView != null) {
            mLoadUpMoreView.hideLoadMore(null);
        }
    }

    public void onLoadUpLessData(String error) {
        if (mLoadUpMoreView != null) {
            mLoadUpMoreView.showError(error);
        }
    }

    /**
     * Always writes to the down view, including when called from the header's convert.
     */
    protected void onNoData() {
        if (mLoadDownMoreView == null) {
            return;
        }
        mLoadDownMoreView.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_string_no_data));
        if (mPageForm == 905) {
            mLoadDownMoreView.setMarginBottom(ResourceUtils.dpToPx(60.0F));
        }
    }

    protected void onWrapperScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mRecyclerView == null) {
            return;
        }
        boolean canScrollVertical = recyclerView.canScrollVertically(1);
        boolean canCanScrollHorizontal = recyclerView.canScrollHorizontally(1);

        // Runs only while moving back toward the start (dy or dx below zero) and while there is
        // still content past the end. Both axes are tested regardless of mIsHorizontal.
        if ((canScrollVertical && dy < 0) || (canCanScrollHorizontal && dx < 0)) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int lastVisibleItem = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                // 通过LayoutManager找到当前显示的最后的item的position
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else {
                return;
            }
            // Turns the index into a one-based count. For example, last visible position 12 gives
            // 13 and triggers, position 13 gives 14 and does not, and NO_POSITION (-1) gives 0 and
            // is rejected.
            lastVisibleItem += 1;

            if (recyclerView.getAdapter() == null) {
                return;
            }
            if (mOnLoadMoreListener == null) {
                return;
            }
            // 向上滑动且可见位置在前13项以内时，触发向上加载更多
            if (lastVisibleItem > 0 && lastVisibleItem <= 13) {
                // The request fires on every qualifying scroll frame. Only the indicator is
                // suppressed in the slide scene.
                if (mLoadUpMoreView != null && !mIsRecommendSlideScene) {
                    mLoadUpMoreView.showLoading(mLoadingStr);
                }
                mOnLoadMoreListener.onLoadMore(405, lastVisibleItem);
            }
        }
    }

    /**
     * The only way to clear the listener, since setOnLoadMoreListener ignores null.
     */
    public void removeOnLoadMoreListener() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener = null;
        }
    }

    /**
     * Puts both rows back to idle, so their next bind in state 0 requests a page again.
     */
    public void reset() {
        if (mLoadDownMoreView != null) {
            mLoadDownMoreView.setIdle();
        }
        if (mLoadUpMoreView != null) {
            mLoadUpMoreView.setIdle();
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        mIsFirstLoad = isFirstLoad;
    }

    @Override
    public void setHeaderDelegate(FooterDelegate headerDelegate) {
        super.setHeaderDelegate(headerDelegate);
        // The header count is set only when the inner adapter is an ExposeAdapter; other adapters
        // are left unchanged.
        if (getInnerAdapter() != null && getInnerAdapter() instanceof ExposeAdapter) {
            ((ExposeAdapter) getInnerAdapter()).mHeaderCount = HEADER_COUNT;
        }
    }

    public void setHorizontalList(boolean horizontalList) {
        mIsHorizontal = horizontalList;
    }

    /**
     * Shows a failure message whose clickable part retries the downward load. For page form 905 it
     * also sets the 60dp bottom margin.
     */
    public void setLoadMoreFailed() {
        if (mLoadDownMoreView == null) {
            return;
        }

        String error;
        if (mIsHorizontal) {
            error = ResourceUtils.getString(R.string.load_more_footer_fail_more_horizontal);
        } else {
            error = ResourceUtils.getString(R.string.vv_base_load_fail_new);
        }
        final String fail = ResourceUtils.getString(R.string.load_more_footer_fail_retry);

        SpannableString spannString = new SpannableString(error);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnLoadMoreListener == null) {
                    return;
                }
                // Tapping shows loading again and sends load type 404 with position -1 to mark a
                // manual retry.
                mLoadDownMoreView.showLoading(mLoadingStr);
                mOnLoadMoreListener.onLoadMore(404, -1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = R.color.kxk_color_theme_blue_light;
                if (NightModeUtils.isNightModeEnabled()) {
                    color = R.color.kxk_color_theme_blue_dark;
                }
                // The light or dark theme blue is chosen by night mode, then passed through
                // ThemeShapeUtils.getSystemColor. The underline is turned off so the text looks
                // like a plain highlighted phrase.
                ds.setColor(ThemeShapeUtils.getSystemColor(ContextCompat.getColor(GlobalContext.get(), color), false));
                ds.setUnderlineText(false);
            }
        };

        /**
         * 如果是中文需要在 “·” 后面的设置高亮颜色
         * 如果是英文需要在 “.” 后面的设置高亮颜色
         */
        int start = -1;
        // In a vertical list, the clickable part starts just after the first separator. For a text
        // of length 20 whose separator sits at index 8, the span covers 9 to 20.
        if (!TextUtils.isEmpty(mLanguage) && mLanguage.equals("zh-CN")
                && !mIsHorizontal) {
            if (error.contains("·")) {
                start = error.indexOf("·");
                if (start < error.length()) {
                    start = start + 1;
                }
            }
        } else if (!TextUtils.isEmpty(mLanguage) && mLanguage.equals("en-US")
                && !mIsHorizontal) {
            if (error.contains(".")) {
                start = error.indexOf(".");
                if (start < error.length()) {
                    start = start + 1;
                }
            }
        } else {
            // Horizontal lists mark the last fail.length() characters. For example, a text of
            // length 20 and a retry text of length 4 give a span from 16 to 20.
            if (mIsHorizontal) {
                start = spannString.length() - fail.length();
            }
        }

        int end = spannString.length();
        // start stays -1 for a vertical list in another language, or when the separator is
        // missing. The whole message is then clickable.
        if (start != -1) {
            spannString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannString.setSpan(clickableSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mLoadDownMoreView.showClickableMessage(spannString);
        if (mPageForm == 905) {
            mLoadDownMoreView.setMarginBottom(ResourceUtils.dpToPx(60.0F));
        }
    }

    public void setLoadMoreFinishedInvisible(String msg) {
        if (mLoadDownMoreView == null) {
            return;
        }
        mLoadDownMoreView.hideLoadMore(msg);
    }

    /**
     * Upward counterpart of setLoadMoreFailed. The clickable part is always the last fail.length()
     * characters, and a tap resends load type 405 with position -1.
     */
    public void setLoadUpMoreFailed() {
        if (mLoadUpMoreView == null) {
            return;
        }

        String error;
        if (mIsHorizontal) {
            error = ResourceUtils.getString(R.string.load_more_footer_fail_more_horizontal);
        } else {
            error = ResourceUtils.getString(R.string.vv_base_load_fail);
        }
        final String fail = ResourceUtils.getString(R.string.load_more_footer_fail_retry_new);

        SpannableString spannString = new SpannableString(error);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnLoadMoreListener == null) {
                    return;
                }
                mLoadUpMoreView.showLoading(mLoadingStr);
                mOnLoadMoreListener.onLoadMore(405, -1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses the host color, unlike the downward failure text, which uses the night-mode
                // theme blue.
                ds.setColor(HostColorUtils.getHostColor());
                ds.setUnderlineText(false);
            }
        };
        int start = spannString.length() - fail.length();
        int end = spannString.length();
        spannString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mLoadUpMoreView.showClickableMessage(spannString);
    }

    public void setLoadUpMoreFinishedInvisible(String msg) {
        if (mLoadUpMoreView == null) {
            return;
        }
        mLoadUpMoreView.hideLoadMore(msg);
    }

    public void setLoadingDownViewVisible(boolean visible) {
        if (mLoadDownMoreView == null) {
            return;
        }
        // Passing true sets the footer to GONE. Passing false makes it VISIBLE and shows the
        // no-data text.
        ViewUtils2.setViewVisibility(mLoadDownMoreView, visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            mLoadDownMoreView.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_string_no_data));
        }
        if (mPageForm == 905) {
            mLoadDownMoreView.setMarginBottom(ResourceUtils.dpToPx(60.0F));
        }
    }

    public void setLoadingStr(String loadingStr) {
        this.mLoadingStr = loadingStr;
    }

    /**
     * Stored only; the footer picks it up on its next bind in footerConvert.
     */
    public void setMarginBottom(int marginBottom) {
        mLoadMoreViewBottomMargin = marginBottom;
    }

    public void setMarginTop(int marginTop) {
        mLoadMoreViewTopMargin = marginTop;
    }

    public void setNoMoreData(String message) {
        if (mLoadDownMoreView != null) {
            mLoadDownMoreView.showNoMoreData(message);
        }
    }

    /**
     * Null is ignored, so this cannot clear an existing listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if (onLoadMoreListener != null) {
            mOnLoadMoreListener = onLoadMoreListener;
        }
    }

    public void setPageForm(int pageForm) {
        mPageForm = pageForm;
    }

    public void setUpNoMoreData(String message) {
        if (mLoadUpMoreView != null) {
            mLoadUpMoreView.showNoMoreData(message);
        }
    }

    /**
     * Stored only and applied to the down view's progress size on the next footer bind. The up
     * view never gets these values.
     */
    public void updateLoadMoreView(int width, int height) {
        mUpdateWidth = width;
        mUpdateHeight = height;
    }

    /**
     * Like updateLoadMoreView, this takes effect on the next footer bind and only for the down
     * view.
     */
    public void updateText(float xmlTextSize, int textMarginStart) {
        mTextSize = xmlTextSize;
        mTextMarginStart = textMarginStart;
    }

    public interface OnLoadMoreListener {
        /**
         * 列表停止滑动、已到底部且底部处于加载状态时回调
         */
        default void onReachBottom() {

        }

        /**
         * loadType is 403 for downward loads, 404 for a tapped downward retry, and 405 for upward
         * loads. The position is the bound row's position, the one-based last visible count from
         * scrolling, or -1 for retries.
         */
        void onLoadMore(int loadType, int channelStypePosition);
    }
}
