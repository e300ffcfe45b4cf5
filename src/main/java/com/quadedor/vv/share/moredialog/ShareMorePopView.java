/*
 * Bottom popup that slides in from the right and shows share targets in a four-column grid. When
 * the base class initialises the popup content, initPopupContent calls initViews. initViews does
 * nothing without an item list. Otherwise it sets the container width to a fixed dimension, wires
 * the dismiss area, scales the heading text and attaches a ShareMoreAdapter that uses the item
 * layout. Gestures are disabled, and the popup's layout comes from getImplLayoutId.
 */
package com.quadedor.vv.share.moredialog;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter.OnItemClickListener;
import com.quadedor.vv.share.ShareItem;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.share.R;

import java.util.List;

public class ShareMorePopView extends BottomPopupView {

    /**
     * Stays null when the context-only constructor is used, and then initViews leaves the grid and
     * heading untouched.
     */
    private List<ShareItem> mShareItemList;
    private OnItemClickListener mOnItemClickListener;

    public ShareMorePopView(@NonNull Context context,
                            List<ShareItem> shareItemList) {
        super(context);
        mShareItemList = shareItemList;
    }

    public ShareMorePopView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    /**
     * 初始化相关View
     */
    protected void initViews() {
        if (mShareItemList == null) {
            return;
        }
        View commonView = getCommonView();
        // getCommonView must run first: it returns the container to resize and also registers the
        // dismiss click.
        adjustSize(commonView);


        TextView shareToTv = findViewById(R.id.share_to_tv);
        TextSizeUtils.adjustTextSize(shareToTv);

        RecyclerView recyclerView = findViewById(R.id.recycler_share_right_pop);
        // Four columns, so six items take two rows, with four items and then two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new ShareMoreAdapter(getContext(), mShareItemList,
                R.layout.vv_share_fullscreen_share_more_dialog_item));


    }

    /**
     * 将View宽度设为内容宽度
     */
    protected void adjustSize(View commonView) {
        ViewGroup.LayoutParams layoutParams = commonView.getLayoutParams();
        if (layoutParams != null) {
            // Changes the existing params only; if the container has none yet, its width is left
            // as it is.
            layoutParams.width = getContentViewWidth();
        }
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    protected View getCommonView() {
        View view = findViewById(R.id.fullscreen_relayout);

        // Tapping the view_dismiss area closes the popup; this listener exists only after
        // getCommonView has run.
        findViewById(R.id.view_dismiss).setOnClickListener(v -> dismiss());
        return view;
    }


    protected int getContentViewWidth() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.short_video_pop_right_share_width);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The animator moves the popup content view in from the right edge.
        return new TranslatePopupAnimator(
                getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        // The base setup runs before initViews looks up the content's views.
        super.initPopupContent();
        initViews();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vv_share_fullsreen_popup_share_more_right;
    }

}
