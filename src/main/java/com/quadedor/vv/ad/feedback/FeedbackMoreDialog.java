/*
 * Shows an ad's "more" menu as a list of three actions (block, report spam, and why this ad is
 * shown) and sends each tap to the matching follow-up. MoreDialogInitializer runs once the dialog
 * view is built. It refills the shared items list, wraps that list in a MoreItemAdapter and wires
 * the adapter's listener to dismiss the dialog. The adapter binds each row's label, text colour
 * and light or dark icon, and attaches an ItemClickListener. On a tap, the listener looks the row
 * up in the same list and uses the AdFeedbackInfo from the constructor to open the block dialog or
 * a web page, then dismisses the menu and reports the tap.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.model.UgcSdkAdMoreItemBean;
import com.quadedor.vv.ad.report.UgcSdkFeedbackReportHelper;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.vclickdrawable.VBeldeDex;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告“更多”弹窗：列出屏蔽、垃圾广告、为什么看到广告三项
 *
 * @see AdFeedbackInfo
 * @see ReasonDialogController
 */
public final class FeedbackMoreDialog
{
    /**
     * Raw list of UgcSdkAdMoreItemBean rows. The adapter binds from this same instance and the
     * click listener reads it, so it must be filled before the adapter is attached.
     */
    List items = new ArrayList();

    /**
     * Ad data given at construction; click handling does nothing while it is null.
     */
    AdFeedbackInfo adInfo;
    MoreItemAdapter adapter;
    /**
     * Replaced with a new controller on each block tap and handed to that tap's
     * ReasonDialogCallback.
     */
    ReasonDialogController shieldHelper;


    public FeedbackMoreDialog(AdFeedbackInfo adFeedbackInfo)
    {
        this.adInfo = adFeedbackInfo;
    }

    /**
     * Called by the click listener after a tapped item's action has been started; the initializer
     * uses it to close the dialog.
     */
    public interface OnActionListener
    {
        /**
         * callback
         */
        void onActionPerformed();
    }

    /**
     * Adapter of item list
     */
    public final class MoreItemAdapter extends RecyclerView.Adapter
    {
        OnActionListener listener;
        private List items;
        Context context;

        /**
         * Constructor
         *
         * @param context context
         * @param items item list
         * @param listener listener
         */
        public MoreItemAdapter(Context context, List items, OnActionListener listener)
        {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as zero rows.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Skips binding if the list was emptied after rows were created.
            if (Utils.isEmpty(items))
            {
                return;
            }
            // Night mode is read on every bind, so a row that is rebound after a theme switch gets
            // the matching text colour and icon.
            boolean isDarkMode = NightModeUtils.isNightModeEnabled();
            itemViewHolder.title.setText(((UgcSdkAdMoreItemBean)items.get(position)).labelResId);
            itemViewHolder.title.setTextColor(ContextCompat.getColor(GlobalContext.get(),
                    isDarkMode ? R.color.kxk_sdk_ad_immersive_dialog_txt_dark : R.color.kxk_sdk_ad_immersive_dialog_txt));
            itemViewHolder.icon.setImageResource(isDarkMode ? ((UgcSdkAdMoreItemBean)items.get(position)).iconResIdDark : ((UgcSdkAdMoreItemBean)items.get(position)).
                    iconResIdLight);
            // With no container the label and icon still show, but no background or click handler
            // is set, so the row does nothing when tapped.
            if (itemViewHolder.container == null)
            {
                return;
            }
            // 字体档位较大时限制文字宽度
            if (FontScaleUtils.getFontSizeLevel(context) >= 6)
            {
                itemViewHolder.title.setMaxEms(5);
            }
            else
            {
                // Holders are recycled, so this branch must reset the limit; otherwise a row first
                // bound at a large font level would keep the 5-em cap.
                itemViewHolder.title.setMaxEms(100);
            }
            // A fresh click drawable on each bind replaces whatever background a recycled row
            // carried.
            final VBeldeDex cd = new VBeldeDex(context);
            itemViewHolder.container.setBackground(cd);
            VViewUtils.setEnabled(itemViewHolder.container, true);
            // The listener keeps the position from bind time and looks the row up again in the
            // outer list when tapped.
            itemViewHolder.container.setOnClickListener(new ItemClickListener(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.kxk_sdk_ad_immersive_more_dialog_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        /**
         * ViewHolder of MoreItemAdapter
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder
        {
            public final TextView title;
            public final ImageView icon;
            public final RelativeLayout container;
            public final View divider;

            /**
             * Constructor
             *
             * @param itemView view
             */
            public ItemViewHolder(View itemView)
            {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.vv_ad_kxk_sdk_tv);
                this.icon = itemView.findViewById(R.id.vv_ad_kxk_sdk_img);
                this.container = itemView.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
                this.divider = itemView.findViewById(R.id.accusation_item_divider);
                // Applies the current night-mode look to the row and its divider once, when the
                // holder is created.
                NightModeUtils.resetViewNightMode(itemView);
                NightModeUtils.resetViewNightMode(this.divider);
            }
        }

        /**
         * ItemClickListener of MoreItemAdapter
         */
        final class ItemClickListener extends BaseClickListener
        {
            final int position;

            ItemClickListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onSingleClick(View view)
            {
                // The position is checked against the current size. With three rows, only
                // positions 0 to 2 pass; a position of 3 left from a longer list returns without
                // acting, dismissing or reporting.
                if (adInfo == null || Utils.isEmpty(FeedbackMoreDialog.this.items)
                        || position > (FeedbackMoreDialog.this.items.size() - 1))
                {
                    return;
                }
                UgcSdkAdMoreItemBean item = (UgcSdkAdMoreItemBean)FeedbackMoreDialog.this.items.get(position);
                if (item == null)
                {
                    return;
                }
                // 第一项：屏蔽
                if (item.actionId == R.id.shield)
                {
                    // A new controller is made on each tap and passed, with the context, into the
                    // callback of the dialog shown next.
                    shieldHelper = new ReasonDialogController(adInfo);
                    // Inflates the block layout with no parent and shows it through DialogUtils,
                    // passing the cancel label and a colour taken from the theme blue; the more
                    // dialog is dismissed only after this call.
                    DialogUtils.showCustomDialog(context,
                            LayoutInflater.from(context).inflate(R.layout.kxk_sdk_ad_immersive_shield_dialog, null),
                            null, ResourceUtils.getString(R.string.kxk_sdk_lib_cancel), null,
                            ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false), 0,
                            new ReasonDialogCallback(shieldHelper, context), false);
                }
                else if (item.actionId == R.id.feedback_spam)
                {
                    // 第二个Item的类型,垃圾广告
                    UgcSdkAdFeedbackWebViewActivity.launchAdFeedbackDefault(context,
                            adInfo.dislikeUrlH5, adInfo.dislikeUrl,
                            ResourceUtils.getString(R.string.vv_base_feedback_spam),
                            adInfo.videoId, adInfo.videoType, adInfo.adUuid, adInfo.reqId, adInfo.hostSource, adInfo.adIdentifier);
                }
                else if (item.actionId == R.id.why_see_ad)
                {
                    // With no declaration URL nothing opens, but the dialog is still dismissed and
                    // the tap still reported below.
                    if (!TextUtils.isEmpty(adInfo.adDeclareUrl))
                    {
                        UgcSdkAdFeedbackWebViewActivity.startWebView(context,
                                adInfo.adDeclareUrl, ResourceUtils.getString(R.string.vv_base_why_see_ad), -1, "",
                                adInfo.hostSource);
                    }
                }
                // Runs for every action id, including ids that match no branch, so any valid tap
                // closes the more dialog.
                if (listener != null)
                {
                    listener.onActionPerformed();
                }
                // Sent once for each tap that passed the checks above, with the fixed value "4"
                // plus the ad's uuid, request id and host source.
                UgcSdkFeedbackReportHelper.reportFeedbackDislike(adInfo.adUuid,
                        "4", adInfo.reqId, null, adInfo.hostSource);
            }
        }
    }

    /**
     * Fills the more dialog's list once the dialog is built
     */
    public static final class MoreDialogInitializer implements DialogUtils.DialogCallback
    {
        /**
         * The dialog whose items list and adapter field this callback fills.
         */
        final FeedbackMoreDialog feedbackMoreDialog;
        final Context context;

        /**
         * Constructor
         *
         * @param feedbackMoreDialog MoreDialog
         * @param context Context
         */
        public MoreDialogInitializer(FeedbackMoreDialog feedbackMoreDialog, Context context)
        {
            this.feedbackMoreDialog = feedbackMoreDialog;
            this.context = context;
        }

        @Override
        public void onDialogBuilt(View contentView, VDialog dialog)
        {
            RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Clearing first keeps rows from doubling if the same FeedbackMoreDialog is built
            // again. The order of the adds sets the row order: block, spam, then why-see-ad.
            feedbackMoreDialog.items.clear();
            feedbackMoreDialog.items.add(new UgcSdkAdMoreItemBean(R.id.shield, R.string.vv_base_feed_back_shield,
                    R.drawable.kxk_sdk_ad_share_shield_icon_light, R.drawable.kxk_sdk_ad_share_shield_icon_dark));
            feedbackMoreDialog.items.add(new UgcSdkAdMoreItemBean(R.id.feedback_spam, R.string.vv_base_feedback_spam,
                    R.drawable.kxk_sdk_ad_feedback_spam_icon_light, R.drawable.kxk_sdk_ad_feedback_spam_icon_dark));
            feedbackMoreDialog.items.add(new UgcSdkAdMoreItemBean(R.id.why_see_ad, R.string.vv_base_why_see_ad,
                    R.drawable.kxk_sdk_ad_why_see_ad_icon_light, R.drawable.kxk_sdk_ad_why_see_ad_icon_dark));
            // The adapter gets the same list instance. Its listener closes the dialog passed into
            // this callback, so every handled tap dismisses the menu.
            feedbackMoreDialog.adapter = feedbackMoreDialog.new MoreItemAdapter(context, feedbackMoreDialog.items, new OnActionListener()
            {
                @Override
                public void onActionPerformed()
                {
                    dialog.dismiss();
                }
            });
            // Attached only after the list is filled, so the first layout already shows all three
            // rows.
            recyclerView.setAdapter(feedbackMoreDialog.adapter);
        }
    }

}
