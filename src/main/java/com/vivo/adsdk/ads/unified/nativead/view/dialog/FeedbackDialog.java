/*
 * Shows a two-page negative-feedback popup for an ad, with an arrow pointing at an anchor view,
 * and reports the user's choice through DislikeListener. Builder collects the context, ad model,
 * anchor view, arrow choice and listeners. It refuses to build when the context is missing or
 * finishing or the ad has no dislike reasons, and only then creates the dialog through the private
 * constructor. initDialog inflates the layout, wires the page switches and the reason list, and
 * offsets the window. show() fills the list from the ad model just before the window appears, and
 * picking either the first-page option or a list reason dismisses the dialog before the listener
 * runs.
 */
package com.vivo.adsdk.ads.unified.nativead.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.view.DismissListenerWrapper;
import com.vivo.adsdk.ads.view.ShowListenerWrapper;
import com.vivo.adsdk.ads.view.dislike.DislikeAdapter;
import com.vivo.adsdk.ads.view.dislike.DislikeContainer;
import com.vivo.adsdk.common.dialog.BaseDialog;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

/**
 * 负反馈弹窗的实现类
 */
public class FeedbackDialog extends BaseDialog {
    private Context context;
    private DislikeListener mDislikeListener;
    private ADModel adModel;
    private String sourceAppend;
    private DislikeContainer rootView;
    /**
     * Filled by initDialog with the anchor view's on-screen x and y, in that order.
     */
    private int[] position=new int[2];
    /**
     * Holds the dislike reasons; its items are set in show(), not at construction, so the list
     * reflects the model passed to setData.
     */
    private DislikeAdapter adapter;
    private ListView dislikeList;
    /**
     * 创建负反馈弹窗
     *
     * @param context
     * @param anchorView
     * @param feedbackLocation 反馈的位置，0-显示下箭头，其他-显示上箭头
     */
    private FeedbackDialog(Context context, View anchorView, int feedbackLocation) {
        super(context);
        this.context = context;
        // Runs before the Builder calls setData, so nothing here may read adModel; anchorView must
        // be non-null because its screen location is read at once.
        initDialog(anchorView, feedbackLocation);
    }

    /**
     * 初始化展示弹框
     *
     * @param anchorView
     * @param feedbackLocation
     */
    private void initDialog(View anchorView, int feedbackLocation) {
        // These window settings come before setContentView below, since on Android
        // requestWindowFeature must be called before content is added.
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout, arrow included,
        // is visible instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Only an Activity context can become the owner; any other context leaves the dialog
        // without an owner activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        //获取 按钮的位置（本质是获取屏幕的位置）
        anchorView.getLocationOnScreen(position);
        //按钮加载布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_negative_one_screen_layout, null);
        //第一界面
        View firstPage = rootView.findViewById(R.id.first_page);
        //第二界面
        View secondPage = rootView.findViewById(R.id.second_page);
        //第二界面的 返回按钮
        ImageView secondPageBack = (ImageView) rootView.findViewById(R.id.second_page_back);
        //举报的上箭头
        ImageView topArrow = (ImageView)rootView.findViewById(R.id.feedback_top_arrow);
        //举报的下箭头
        ImageView bottomArrow = (ImageView)rootView.findViewById(R.id.feedback_bottom_arrow);
        //不感兴趣(第一个按钮)
        RelativeLayout notInterestingView = (RelativeLayout) rootView.findViewById(R.id.not_interesting);
        //举报反馈（第二个按钮）
        RelativeLayout reportFeedbackView = (RelativeLayout) rootView.findViewById(R.id.report_feedback);
        //第一个按钮的 监听器
        notInterestingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mDislikeListener != null) {
                    // A null argument tells the listener the user chose the first-page option
                    // rather than a specific reason from the list.
                    mDislikeListener.onListener(null);
                }
            }
        });
        reportFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pages live in one window and switching only flips visibility, so the second
                // page's list keeps its state when the user goes back and forth.
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
            }
        });
        secondPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPage.setVisibility(View.GONE);
                firstPage.setVisibility(View.VISIBLE);
            }
        });
        adapter = new DislikeAdapter(context);
        dislikeList = (ListView) rootView.findViewById(R.id.list_view);
        dislikeList.setScrollBarSize(DensityUtils.dp2px(context, 100));
        dislikeList.setDividerHeight(0);
        dislikeList.setAdapter(adapter);
        dislikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the clicked row index from the callback, which hides the field
                // of the same name holding the anchor coordinates.
                ADDislikeInfo dislikeInfo = adapter.getItem(position);
                // A null item is ignored and the dialog stays open; otherwise it is dismissed
                // first and then the reason's id is passed on.
                if (dislikeInfo != null) {
                    dismiss();
                    if(mDislikeListener != null) {
                        mDislikeListener.onListener(dislikeInfo.getId());
                    }
                }
            }
        });
        //如果是0，显示下箭头，否则显示上箭头
        if (feedbackLocation == 0) {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
        } else {
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
        }
        // The view was inflated with no parent, so its size comes from these params: full width,
        // and a height that fits the content.
        setContentView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // WindowManager.LayoutParams.y is a pixel offset, so the window is moved a fixed 300
        // pixels from where its gravity would place it.
        params.y = 300;
        getWindow().setAttributes(params);
    }

    /**
     * Stores the model that show() reads the dislike reasons from; if this has not been called,
     * the null model makes show() throw inside its try block, and the dialog does not appear.
     */
    public void setData(ADModel adModel, String sourceAppend) {
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
    }

    /**
     * 设置负反馈弹窗的响应
     * @param mDislikeListener
     */
    public void setDislikeListener(DislikeListener mDislikeListener) {
        this.mDislikeListener = mDislikeListener;
    }

    @Override
    public void show() {
        try {
            // Any exception here, from reading the model, setting the adapter items or showing the
            // window, is caught and ignored, so the dialog simply does not appear.
            adapter.setItems(adModel.getADDislikeInfos());
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * 接口类，负一屏的 反馈点击之后的响应
     */
    public interface DislikeListener {
        /**
         * Receives null for the first-page option or the chosen reason's id, and is called only
         * after the dialog has been dismissed.
         */
        void onListener(String firstResume);
    }

    public static class Builder {
        private Context context;
        private View closeView;
        private ADModel adData;
        private String sourceAppend;
        private int feedbackLocation;
        private OnDismissListener dismissListener;
        private OnShowListener showListener;
        private DislikeListener mDislikeListener;
        /**
         * The dialog most recently built by show(); cancel() acts only on this one, and each
         * show() call replaces it.
         */
        private FeedbackDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public void cancel() {
            // Checking isShowing makes cancel a no-op before show() or after the dialog has
            // already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
        //执行无参的构建方法，展示弹框
        public void show() {
            if (context == null) {
                return;
            }
            // A finishing Activity should not receive a new window, so the dialog is not built.
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            if (adData == null) {
                return;
            }
            List<ADDislikeInfo> adDislikeInfos = adData.getADDislikeInfos();
            // With no reasons the second page would be empty, so nothing is built; for example, an
            // ad whose getADDislikeInfos returns an empty list shows no popup.
            if (adDislikeInfos == null || adDislikeInfos.isEmpty()) {
                return;
            }

            dialog = new FeedbackDialog(context, closeView, feedbackLocation);
            dialog.setData(adData, sourceAppend);

            // Each show() wraps the listeners stored at that moment, so listeners set afterwards
            // reach only the next dialog.
            dialog.setOnDismissListener(new DismissListenerWrapper<DialogInterface.OnDismissListener>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<DialogInterface.OnShowListener>(showListener));
            dialog.setDislikeListener(mDislikeListener);
            dialog.show();
        }

        public Builder setAdModel(ADModel adModel) {
            adData = adModel;
            return this;
        }
        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }
        /**
         * The view the popup is anchored to; it must be set before show(), because initDialog
         * reads its screen location.
         */
        public Builder setCloseView(View closeView) {
            this.closeView = closeView;
            return this;
        }
        //反馈位置的设置，0-显示下箭头，其他-显示上箭头
        public Builder setFeedbackLocation(int feedbackLocation) {
            this.feedbackLocation = feedbackLocation;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDislikeListener(DislikeListener dislikeListener) {
            mDislikeListener = dislikeListener;
            return this;
        }
    }
}
