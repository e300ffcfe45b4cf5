/*
 * Shows a feedback popup next to a target view, with two pages: the first has "not interested" and
 * "report feedback" areas, the second lists the ad's dislike reasons through a
 * FeedbackDislikeAdapter. The constructor records the target's screen position, sizes both pages
 * from the ADModel and picks above or below placement from surface. show() first adds a fading,
 * dimming layer to the target's root view and then places the window, and dismiss() removes that
 * layer again. A click on "not interested" or on a reason closes the window and reports the choice
 * to the DislikeListener, which should be set before the window is shown.
 */
package com.vivo.adsdk.ads.unified.nativead.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class FeedbackPopupWindow extends PopupWindow {
        /**
         * The target's screen position is read once in the constructor. Neither show, the page
         * switches nor setData read it again.
         */
        private int[] position = new int[2];
        private View closeView;
        private int[] viewSize = new int[2];
        /**
         * True when the window sits below the target with the top arrow showing, and false when it
         * sits above the target with the bottom arrow.
         */
        private boolean showTopArrow;
        /**
         * Pixel heights of the two pages, recomputed from the model by initialWindowSize.
         */
        private int windowFirstPageHeight;
        private int windowSecondPageHeight;
        private FrameLayout transparentBackgroundLayout;
        private ViewGroup mDecorView;
        private ADModel adModel;
        private ListView dislikeList;
        private FeedbackDislikeAdapter adapter;
        private String sourceAppend;

        public FeedbackPopupWindow(Context context, View targetView, int surface, ADModel adModel,
                                   String sourceAppend) {
            super(context);
            this.adModel = adModel;
            // Focus, outside touches and a non-null background together let a tap outside the
            // window close it.
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 点击触发关闭的view
            closeView = targetView;
            // The dimming layer is added to this root view, so it covers the whole window
            // hierarchy of the target.
            mDecorView = (ViewGroup) closeView.getRootView();
            // The target should already be laid out here, because its location and measured size
            // are read right away.
            closeView.getLocationOnScreen(position);
            viewSize[0] = closeView.getMeasuredWidth();
            viewSize[1] = closeView.getMeasuredHeight();

            // The heights depend on the number of dislike reasons in the model. setData
            // recomputes them for a new model.
            initialWindowSize(context, adModel);
            initWindowView(context, surface);
        }

        /**
         * Only the model and the sizes change here. The height goes back to the first page, and
         * the views, arrow side and position stay as they are.
         */
        public void setData(ADModel adModel, String sourceAppend) {
            this.adModel = adModel;
            this.sourceAppend = sourceAppend;
            initialWindowSize(getContentView().getContext(), adModel);
        }

        /**
         * With the target at y=800 and 60px tall, a top-arrow window starts at 860, just below it.
         * Otherwise it starts at 800 minus the first page height, so its bottom edge meets the
         * target's top.
         */
        public void show() {
            addTransparentBackgroundLayout();
            if (showTopArrow) {
                showAtLocation(closeView, Gravity.TOP, position[0], position[1] + closeView.getHeight());
            } else {
                showAtLocation(closeView, Gravity.TOP, position[0], position[1] - getHeight());
            }
        }

        /**
         * Each show creates a new layer. dismiss removes only the one created last.
         */
        private void addTransparentBackgroundLayout() {
            // 添加透明背景view
            transparentBackgroundLayout = new FrameLayout(getContentView().getContext());
            transparentBackgroundLayout.setBackgroundColor(
                    getContentView().getContext().getResources().getColor(R.color.blur_bg_color));
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            transparentBackgroundLayout.setLayoutParams(params);
            // A clickable layer keeps taps from reaching the views under it while the popup is
            // open.
            transparentBackgroundLayout.setClickable(true);
            decorViewAddView(transparentBackgroundLayout);

            // Starting from alpha 0, the dim fades in over 150ms.
            transparentBackgroundLayout.setAlpha(0.0f);
            transparentBackgroundLayout.animate().alpha(1.0f).setDuration(150).start();

        }

        private View decorViewAddView(final View view) {
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            mDecorView.addView(view);
            return view;
        }

        private void decorViewRemoveView(final View view) {
            if (view == null || view.getParent() == null) {
                return;
            }
            // Only a layer that this class attached to the root view is removed.
            if (view.getParent() == mDecorView) {
                mDecorView.removeView(view);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // The layer is removed after the window closes, so the reason and "not interested"
            // clicks, which call dismiss, also clear the dim.
            decorViewRemoveView(transparentBackgroundLayout);
        }

        /**
         * The width is the full screen width. The first page is 137dp + 2 × 10dp = 157dp. The
         * second page is 49dp + 49dp per reason + 20dp + 0.5dp for each divider between rows; with
         * 3 reasons this gives 49 + 147 + 20 + 1 = 217dp. With no reasons the divider term is
         * −0.5dp.
         */
        private void initialWindowSize(Context context, ADModel adModel) {
            int width = DensityUtils.getScreenWidth(context);

            // 第一页是固定的，高度写死
            int firstPageHeight = DensityUtils.dp2px(context, 137);
            windowFirstPageHeight = firstPageHeight + DensityUtils.dp2px(context, 10) * 2;
            int rowCount = 0;
            // adModel must not be null, because its reasons are read without a check.
            List<ADDislikeInfo> ADDislikeInfoList = adModel.getADDislikeInfos();
            if(ADDislikeInfoList!=null && ADDislikeInfoList.size() > 0){
                rowCount = ADDislikeInfoList.size();
            }
            int secondPageHeight =  DensityUtils.dp2px(context, 49) + (DensityUtils.dp2px(context, 49) * rowCount) + DensityUtils.dp2px(context, 10) * 2;
            secondPageHeight += (DensityUtils.dp2px(context, 0.5f) * (rowCount - 1));
            windowSecondPageHeight = secondPageHeight;
            setWidth(width);
            // The window always starts on the first page, whatever page was showing before.
            setHeight(windowFirstPageHeight);
        }

        private void initWindowView(Context context, int surface) {
            // 将布局内容填充进来
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_negative_one_screen_layout, null);
            // 两个页面布局容器
            final View firstPage = contentView.findViewById(R.id.first_page);
            final View secondPage = contentView.findViewById(R.id.second_page);
            // 第二个页面回退按钮
            ImageView secondPageBack = (ImageView) contentView.findViewById(R.id.second_page_back);
            // 对话框向上向下的箭头
            final ImageView topArrow = (ImageView) contentView.findViewById(R.id.feedback_top_arrow);
            final ImageView bottomArrow = (ImageView) contentView.findViewById(R.id.feedback_bottom_arrow);
            // 不感兴趣的点击区域
            RelativeLayout notInteresting
                    = (RelativeLayout) contentView.findViewById(R.id.not_interesting);

            // 负反馈点击区域
            RelativeLayout reportFeedback
                    = (RelativeLayout) contentView.findViewById(R.id.report_feedback);
            final View outerPage = contentView.findViewById(R.id.outer_page);

            notInteresting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener is called, so the callback runs with
                    // the popup already gone.
                    dismiss();
                    if (mDislikeListener != null) {
                        mDislikeListener.onNotInterestedListener();
                    }
                }
            });

            reportFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secondPage.setVisibility(View.VISIBLE);
                    List<ADDislikeInfo> ADDislikeInfoList = adModel.getADDislikeInfos();
                    // This reads the current adModel, which setData may have replaced. The height
                    // was sized from that same model.
                    adapter.setData(ADDislikeInfoList);

                    // 第一页的内容消失
                    firstPage.setVisibility(View.GONE);
                    // 第二页内容展示
                    outerPage.requestLayout();

                    // getHeight returns the second page height from here on, and the else branch
                    // below relies on that.
                    setHeight(windowSecondPageHeight);
                    if (showTopArrow){
                        update(position[0],position[1] + closeView.getHeight()
                                ,DensityUtils.getScreenWidth(context), windowSecondPageHeight);
                    } else {
                        // For the above placement, the second page's bottom edge ends 20dp below
                        // the target's top, while the first page ends exactly at it.
                        update(position[0],position[1] - getHeight() + DensityUtils.dp2px(context, 10) * 2
                                ,DensityUtils.getScreenWidth(context), windowSecondPageHeight);
                    }
                }
            });

            secondPageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstPage.setVisibility(View.VISIBLE);
                    secondPage.setVisibility(View.GONE);
                    // 回到第一页，重新布局
                    outerPage.requestLayout();
                    setHeight(windowFirstPageHeight);
                    if (showTopArrow){
                        update(position[0],position[1] + closeView.getHeight()
                                ,DensityUtils.getScreenWidth(context), windowFirstPageHeight);
                    } else {
                        // Since setHeight has run, getHeight is the first page height, so this
                        // restores the placement used by show().
                        update(position[0],position[1] - getHeight()
                                ,DensityUtils.getScreenWidth(context), windowFirstPageHeight);
                    }
                }
            });

            // 负反馈列表
            adapter = new FeedbackDislikeAdapter(context);
            dislikeList = (ListView) contentView.findViewById(R.id.list_view);
            // Each row draws its own divider, so the list adds no divider of its own.
            dislikeList.setDividerHeight(0);
            dislikeList.setAdapter(adapter);

            // 列表项回调
            dislikeList.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Here position is the row index, which hides the field of the same name.
                    ADDislikeInfo info = adapter.getItem(position);
                    if (info != null) {
                        dismiss();
                        if (mDislikeListener != null) {
                            mDislikeListener.onListener(info.getId());
                        }
                    }
                }

            });

            // 计算布局方向
            if (surface == 0) {
                showTopArrow = false;
                topArrow.setVisibility(View.INVISIBLE);
                bottomArrow.setVisibility(View.VISIBLE);
            } else
                {
                showTopArrow = true;
                topArrow.setVisibility(View.VISIBLE);
                bottomArrow.setVisibility(View.INVISIBLE);
            }

            setContentView(contentView);

        }


        /**
         * If no listener is set, clicks on the two items still close the window but report
         * nothing.
         */
        public void setDislikeListener(DislikeListener listener) {
            mDislikeListener = listener;
        }

        private DislikeListener mDislikeListener;

        /**
         * 负反馈弹窗中用户操作的回调：选中列表中的某一项，或点击“不感兴趣”。
         */
        public interface DislikeListener {
            void onNotInterestedListener();
            void onListener(String feedbackType);
        }
    }
