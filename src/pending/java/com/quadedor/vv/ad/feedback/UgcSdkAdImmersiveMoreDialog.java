/*
 * Shows a full-width bottom sheet with three fixed ad feedback actions in a RecyclerView: block,
 * report spam and why-see-ad. All three act on the FeedbackInfo passed in at creation. initData
 * fills the item list and hands it to the inner adapter. The adapter's row listener looks up the
 * tapped item by position, opens the matching follow-up screen with params, then dismisses the
 * sheet and logs a click. The fragment listens on EventBus from onCreate to onDestroy so a posted
 * DialogDismissEvent can close it, and any configuration change also closes it.
 */
package com.quadedor.vv.ad.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.share.dislike.model.FeedbackItem;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import fontscale.TextSizeLimiter;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import report.AdsLogger;
import typeface.TypefaceUtils;

/**
 * 广告更多菜单弹窗
 */
public class UgcSdkAdImmersiveMoreDialog extends BaseDialogFragment {

    /**
     * Set only by the one-argument constructor. When it is null, item clicks return before doing
     * anything.
     */
    private FeedbackInfo params;
    private View rootView;

    /**
     * The adapter receives this same list instance, and its click handlers index into this field
     * by adapter position.
     */
    private List<FeedbackItem> items = new ArrayList<FeedbackItem>();

    protected RecyclerView recyclerView;

    public UgcSdkAdImmersiveMoreDialog() {
    }

    public UgcSdkAdImmersiveMoreDialog(FeedbackInfo params) {
        this.params = params;
    }

    /**
     * Rebuilds the list in display order: block at position 0, spam report at 1, why-see-ad at 2.
     * Clearing first keeps repeated calls from appending duplicate rows.
     */
    private void fillItems() {
        items.clear();
        FeedbackItem itemCopy =
                new FeedbackItem(R.id.shield, R.string.vv_base_feed_back_shield, R.drawable.kxk_sdk_ad_share_shield_icon);
        FeedbackItem itemFollow =
                new FeedbackItem(R.id.feedback_spam, R.string.vv_base_feedback_spam, R.drawable.kxk_sdk_ad_feedback_spam_icon);
        FeedbackItem itemHate =
                new FeedbackItem(R.id.why_see_ad, R.string.vv_base_why_see_ad, R.drawable.kxk_sdk_ad_why_see_ad_icon);
        items.add(itemCopy);
        items.add(itemFollow);
        items.add(itemHate);
    }

    public static UgcSdkAdImmersiveMoreDialog newInstance(FeedbackInfo params) {
        UgcSdkAdImmersiveMoreDialog dialog = new UgcSdkAdImmersiveMoreDialog(params);
        return dialog;
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    /**
     * Does nothing for a null context or one that is not a FragmentActivity, because the fragment
     * manager is taken from the activity.
     */
    public void show(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            showDialog(((FragmentActivity) context).getSupportFragmentManager(), "com.quadedor.vv.ad.feedback.UgcSdkAdImmersiveMoreDialog");
        }
    }

    /**
     * True only while the fragment is attached, added and not being removed. It guards dismissal
     * from event callbacks.
     */
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.kxk_sdk_ad_immersive_more_dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration){
        super.onConfigurationChanged(paramConfiguration);
        // Any configuration change closes the sheet instead of keeping it open.
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The isRegistered check avoids a second register call for the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle){
        setDimAmount(0.3F);
        return super.onCreateDialog(paramBundle);
    }

    /**
     * Unregisters before the base teardown so no DialogDismissEvent is delivered to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event){
        // Any DialogDismissEvent posted on the default bus closes this sheet. A late event that
        // arrives after the fragment is removed is ignored.
        if (this.isActive()) {
            dismissDialog();
            logging.Logger.debug("UgcSdkAdImmersiveMoreDialog", "onReceivedDismissEvent:,UgcSdkUnifyAdImmersiveMoreDialog is dismiss");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView cancelButton = (TextView) findView(R.id.tv_cancel);
        cancelButton.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_ad_immersive_dialog_cancel));
        cancelButton.setTypeface(TypefaceUtils.getTypeface(65, 0));
        ColorUtils.setTextBold(cancelButton, false);
        // Cancel only dismisses the sheet; no click is reported.
        ViewUtils.setClickListener(cancelButton, cancelButton, new BaseClickListener() {

            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);
                dismissDialog();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        rootView = findView(R.id.root_view);
        // 圆角改变
        ColorUtils.setCornerRadius(rootView, 30f);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The items are filled before the adapter is created, so the adapter starts with all three
        // rows.
        fillItems();
        UgcSdkUnifyAdMoreAdapter UgcSdkUnifyAdMoreAdapter = new UgcSdkUnifyAdMoreAdapter(items);
        recyclerView.setAdapter(UgcSdkUnifyAdMoreAdapter);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    public class UgcSdkUnifyAdMoreAdapter extends RecyclerView.Adapter<UgcSdkUnifyAdMoreAdapter.ViewHolder> {

        /**
         * A raw list that holds FeedbackItem objects. It is the same instance as the dialog's
         * items field.
         */
        private List items;

        public UgcSdkUnifyAdMoreAdapter(List items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(UgcSdkUnifyAdMoreAdapter.ViewHolder holder, final int position) {
            if(!ListUtils.isEmpty(items)){
                holder.textView.setText(((FeedbackItem) items.get(position)).textRes);
                holder.imageView.setImageResource(((FeedbackItem) items.get(position)).iconRes);
                // If a row's layout lacks the container view, the row keeps its text and icon but
                // gets no width cap and no click handling.
                if (holder.container == null)
                    return;
                // 规定最多显示5个字符
                if(TextSizeLimiter.getFontLevel(getContext()) >= 6){
                    // Font level 6 or above limits the label to 5 ems wide; any lower level allows
                    // 100 ems.
                    holder.textView.setMaxEms(5);
                }else {
                    holder.textView.setMaxEms(100);
                }
                // A new listener is set on every bind, with position captured as final. For
                // example, tapping row 1 reads items.get(1), whose id is feedback_spam, and opens
                // the report page.
                holder.container.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (params == null)
                            return;
                        if (((FeedbackItem) UgcSdkAdImmersiveMoreDialog.this.items.get(position)).id == R.id.shield) {
                            //点击屏蔽弹出二级弹窗
                            UgcSdkAdImmersiveShieldDialog.newInstance(params).show(getContext());
                        } else if (((FeedbackItem) UgcSdkAdImmersiveMoreDialog.this.items.get(position)).id == R.id.feedback_spam) {
                            //点击举报，跳转至举报H5弹窗
                            UgcSdkAdFeedbackWebViewActivity.startReport(getContext(), params.feedbackUrl, params.adId,
                                    ResourceUtils.getString(R.string.vv_base_feedback_spam),
                                    params.videoId, params.videoType, params.adInfo, params.extraInfo, 1, null);
                        }else if(((FeedbackItem) UgcSdkAdImmersiveMoreDialog.this.items.get(position)).id == R.id.why_see_ad){
                            //点击为什么看到这个广告，跳转至H5弹窗
                            if (!TextUtils.isEmpty(params.whySeeAdUrl)) {
                                // An empty or null whySeeAdUrl opens nothing, but the sheet still
                                // closes and the click is still logged below.
                                UgcSdkAdFeedbackWebViewActivity.start(getContext(), params.whySeeAdUrl,
                                        ResourceUtils.getString(R.string.vv_base_why_see_ad));
                            }
                        }
                        // Reached on every tap once params is non-null, whichever item was chosen.
                        dismissDialog();
                        // 埋点
                        AdsLogger.reportClick(params.adInfo, "4", null, null);
                    }
                });
            }
        }

        @Override
        public UgcSdkUnifyAdMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_sdk_ad_immersive_more_dialog_item, parent, false);
            UgcSdkUnifyAdMoreAdapter.ViewHolder vh = new UgcSdkUnifyAdMoreAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView shows no rows.
            return items != null ? items.size() : 0;
        }

        /**
         * Looks up the row views once at creation so onBindViewHolder can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;
            public final ImageView imageView;
            public final RelativeLayout container;
            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.vv_ad_kxk_sdk_tv);
                imageView = (ImageView) itemView.findViewById(R.id.vv_ad_kxk_sdk_img);
                container = (RelativeLayout) itemView.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
                // The night-mode resets run once per holder when it is created, not on each bind.
                NightModeUtils.resetViewNightMode(itemView);
                NightModeUtils.resetViewNightMode(findView(R.id.divider_line));
            }
        }
    }


}
