/*
 * Shows a full-width bottom sheet listing the block reasons carried in FeedbackInfo.options; the
 * more-actions sheet opens it. initViews sets up the cancel button and the RecyclerView. initData
 * then loads the options and attaches an adapter that calls back into this fragment's onItemClick.
 * When a reason is chosen with a network connection, the sheet closes, shows a confirmation toast,
 * posts a VideoDeleteEvent for the ad's video and reports the choice. Like the more-actions sheet,
 * it listens for DialogDismissEvent between onCreate and onDestroy and closes on any configuration
 * change.
 */
package com.quadedor.vv.ad.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import event.VideoDeleteEvent;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import report.AdsLogger;
import typeface.TypefaceUtils;

/**
 * 广告屏蔽弹窗
 */
public class UgcSdkAdImmersiveShieldDialog extends BaseDialogFragment implements NegativeFeedbackListener{

    private FeedbackInfo params;
    private View rootView;

    /**
     * loadItems replaces this with params.options, so after initData the field refers to the
     * options list itself.
     */
    private List<FeedbackOption> items = new ArrayList<FeedbackOption>();

    protected RecyclerView recyclerView;

    public UgcSdkAdImmersiveShieldDialog() {
    }

    public UgcSdkAdImmersiveShieldDialog(FeedbackInfo params) {
        this.params = params;
    }

    /**
     * With null params the field stays an empty list and the sheet shows no rows.
     */
    private void loadItems() {
        items.clear();
        if (this.params == null)
            return;
        items = params.options;
    }

    public static UgcSdkAdImmersiveShieldDialog newInstance(FeedbackInfo params) {
        UgcSdkAdImmersiveShieldDialog dialog = new UgcSdkAdImmersiveShieldDialog(params);
        return dialog;
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    /**
     * Shows nothing when the context is null or is not a FragmentActivity.
     */
    public void show(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            showDialog(((FragmentActivity) context).getSupportFragmentManager(), "com.quadedor.vv.ad.feedback.UgcSdkUnifyAdImmersiveShieldDialog");
        }
    }

    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.kxk_sdk_ad_immersive_shield_dialog;
    }

    @Override
    public void onConfigurationChanged( Configuration paramConfiguration){
        super.onConfigurationChanged(paramConfiguration);
        // Closes the sheet on any configuration change.
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The guard prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle){
        setDimAmount(0.3F);
        return super.onCreateDialog(paramBundle);
    }

    @Override
    public void onDestroy(){
        // Unregistering before the base teardown keeps DialogDismissEvent from reaching a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event){
        // Only an attached, added fragment that is not being removed reacts to the event.
        if (this.isActive()) {
            dismissDialog();
            logging.Logger.debug("UgcSdkAdImmersiveShieldDialog", "onReceivedDismissEvent:,CommentCopyDialog is dismiss");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView cancelTextView = (TextView) findView(R.id.tv_cancel);
        rootView = findView(R.id.comment_copy_root_view);
        // 圆角改变
        ColorUtils.setCornerRadius(rootView, 30f);
        // recyclerView is assigned here, and initData relies on it already being set when it
        // attaches the adapter.
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cancelTextView.setTextColor(ResourceUtils.getColor(R.color.vv_base_dialog_confirm_text_color));
        cancelTextView.setTypeface(TypefaceUtils.getTypeface(65, 0));
        ColorUtils.setTextBold(cancelTextView, false);
        // Cancel closes the sheet without reporting any reason.
        ViewUtils.setClickListener(cancelTextView, cancelTextView, new BaseClickListener() {

            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                dismissDialog();
            }
        });
    }

    @Override
    public void onItemClick(int position, FeedbackOption option) {
        // Without a connection only a network-error toast is shown and the sheet stays open, so
        // the user can pick again.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        // The sheet is dismissed and the confirmation toast shown before any reporting, and both
        // happen even when params is null.
        dismissDialog();
        ToastUtils.showToastById(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
        if (params != null) {
            // Posts a delete event carrying the video id and type of the blocked ad to subscribers
            // on the default bus.
            VideoDeleteEvent deleteEvent = new VideoDeleteEvent(params.videoId,params.videoType,-1L,true);
            EventBus.getDefault().post(deleteEvent);
            AdsLogger.reportDislike(params == null ? null : params.adInfo, "4", option == null ? null : option.id, null);
            // Wraps the single chosen option in a new local list, which shadows the field, because
            // reportFeedback takes a list.
            List<FeedbackOption> items = new ArrayList<>();
            items.add(option);
            UgcSdkAdFeedbackHelper.reportFeedback(items, params.adId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Options must be loaded before the adapter is built, because the adapter receives
        // whichever list items refers to at that moment.
        loadItems();
        UgcSdkAdImmersiveShieldAdapter adapter = new UgcSdkAdImmersiveShieldAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }


}
