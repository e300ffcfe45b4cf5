/*
 * Bottom sheet that lists a theme's videos and scrolls near the one being watched. The constructor
 * only stores its arguments; views are looked up and filled when initPopupContent runs, first
 * initView to find views and attach the adapter, then initData to set the title, load the copied
 * video list and scroll. Tapping an item or the close button dismisses the sheet.
 */
package com.quadedor.vv.small.videocontainer.secondary.theme;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import java.util.ArrayList;
import java.util.List;

public class ThemeBottomPopupView extends BottomPopupView implements MultiItemTypeAdapter.OnItemClickListener<OnlineVideo> {
    private Context mContext;
    private TextView mTitle;
    private ImageView mCloseBtn;
    private RecyclerView mRecyclerView;
    private ThemeWindowInterface mIThemeWindowInterface;
    private List<OnlineVideo> mOnlineVideos = new ArrayList<>();
    private SmallRecommendVideoListOutput.ThemeData mThemeData;
    private ThemeAdapter mThemeAdapter;
    private String mCurrentVideoId;
    private int mCurrentIndex;

    public ThemeBottomPopupView(@NonNull Context context, String currentVideoId, List<OnlineVideo> onlineVideos, SmallRecommendVideoListOutput.ThemeData themeData, int currentIndex) {
        super(context);
        this.mContext = context;
        this.mCurrentVideoId = currentVideoId;
        // Copies the references into the popup's own list, so later changes to the caller's list
        // do not alter what is shown; a null list throws here.
        mOnlineVideos.addAll(onlineVideos);
        this.mThemeData = themeData;
        this.mCurrentIndex = currentIndex;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.theme_bottom_popup_view_layout;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // initView must run first, because initData uses mTitle, mRecyclerView and mThemeAdapter,
        // which are only assigned there.
        initView();
        initData();
    }

    private void initData() {
        // Without theme data the title text is left unchanged.
        if (mThemeData != null) {
            mTitle.setText(mThemeData.themeName);
        }
        if (mThemeAdapter != null) {
            mThemeAdapter.clearData();
            mThemeAdapter.addData(mOnlineVideos);
            mThemeAdapter.notifyDataSetChanged();
            // Puts the current item two positions below the top: index 5 scrolls to position 3,
            // while indexes 0 to 2 clamp to 0.
            int initScrolledPosition = Math.max(0, mCurrentIndex - 2);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(initScrolledPosition, 0);
        }
    }

    private void initView() {
        RelativeLayout rootView = findViewById(R.id.root);
        ViewUtils2.applyStyle(rootView);
        mTitle = findViewById(R.id.theme_pop_view_title);
        ViewUtils2.applyStyle(mTitle);
        TextSizeUtils.setTextScale(mTitle, 1.05F);
        mCloseBtn = findViewById(R.id.theme_spot_close_btn);
        mRecyclerView = findViewById(R.id.theme_recycle_center_area);
        // Must stay a LinearLayoutManager, since initData casts it to call
        // scrollToPositionWithOffset.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mThemeAdapter = new ThemeAdapter(mContext);
        mThemeAdapter.setOnItemClickListener(this);
        mThemeAdapter.setThemeId(mCurrentVideoId);
        mRecyclerView.setAdapter(mThemeAdapter);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Any tap only closes the sheet; the item and position are not used.
     */
    @Override
    public void onItemClick(View view, BaseViewHolder holder, OnlineVideo item, int position) {
        dismiss();
    }

    public void setIThemeWindowInterface(ThemeWindowInterface IThemeWindowInterface) {
    }

    public interface ThemeWindowInterface {
    }
}
