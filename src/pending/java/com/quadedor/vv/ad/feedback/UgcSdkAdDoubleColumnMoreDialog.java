/*
 * Shows an ad feedback bubble with two panels: a first list of three fixed entries (shield, report
 * spam, why this ad) and a second list built from feedbackInfo.options. onCreate runs initViews
 * and then setupFirstPanel. Picking shield goes through the adapter's ShieldListener to
 * refreshBubble, which sets the height difference, builds the second panel and calls updateBubble.
 * Picking an option calls back into onFeedbackSelected, which reports it, checks the network,
 * dismisses the dialog and posts a NegativeFeedbackEvent. EventBus registration follows attach and
 * detach of the window.
 */
package com.quadedor.vv.ad.feedback;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import b2.FeedbackNavigator;
import b4.TextSizeLimiter;
import k2.ActionDispatcher;
import p1.ThemeManager2;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import v1.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import z1.AdsLogger;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.ui.bubble.BaseBubbleDialog;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleLayout;
import com.quadedor.vv.baselibrary.ui.bubble.BubblePanelHelper;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class UgcSdkAdDoubleColumnMoreDialog extends BaseBubbleDialog implements NegativeFeedbackListener {

    protected RecyclerView firstPanelRv;
    private View rootView;
    protected View secondPanelLayout;
    protected RecyclerView secondPanelRv;
    protected View topTitleLayout;
    protected TextView secondShieldSingleChooseTv;
    protected TextView secondShieldTv;
    protected View secondPanelBackImg;
    /**
     * Not read by the dialog itself; it is passed unchanged to NegativeFeedbackEvent and to both
     * FeedbackNavigator calls.
     */
    private int sceneType;

    /**
     * Raw list filled by fillReasons and handed to the first-panel adapter by reference, so the
     * adapter sees whatever this list holds.
     */
    private List items = new ArrayList();
    private UgcSdkUnifyAdDoubleColumnMoreAdapter moreAdapter;
    private UgcSdkAdDoubleColumnShieldAdapter shieldAdapter;

    private FeedbackInfo feedbackInfo;
    /**
     * The constructor's position argument, passed with getPosition() to every BubblePanelHelper
     * call.
     */
    private int position2;

    private DismissListener dismissListener;

    public static UgcSdkAdDoubleColumnMoreDialog newInstance(Context context, FeedbackInfo feedbackInfo,
                                                          int position, int sceneType){
        return new UgcSdkAdDoubleColumnMoreDialog(context, feedbackInfo, position, sceneType);
    }
    public UgcSdkAdDoubleColumnMoreDialog(Context context, FeedbackInfo feedbackInfo,
                                       int position, int sceneType){
        super(context);
        this.feedbackInfo = feedbackInfo;
        this.position2 = position;
        this.sceneType = sceneType;
    }

    /**
     * 第一面板的固定选项：屏蔽、举报和“为什么看到这条广告”
     */
    private void fillReasons() {
        // Clearing first keeps the list at exactly three entries if this runs again, instead of
        // appending duplicates.
        items.clear();

        com.quadedor.vv.ad.model.FeedbackItem shieldItem = new com.quadedor.vv.ad.model.FeedbackItem(R.id.shield, R.string.vv_base_feed_back_shield,
                R.drawable.kxk_sdk_ad_share_shield_icon);
        com.quadedor.vv.ad.model.FeedbackItem spamItem = new com.quadedor.vv.ad.model.FeedbackItem(R.id.feedback_spam, R.string.vv_base_feedback_spam,
                R.drawable.kxk_sdk_ad_feedback_spam_icon);
        com.quadedor.vv.ad.model.FeedbackItem whyItem = new com.quadedor.vv.ad.model.FeedbackItem(R.id.why_see_ad, R.string.vv_base_why_see_ad,
                R.drawable.kxk_sdk_ad_why_see_ad_icon);

        // Insertion order is the row order on screen: shield, spam report, then why-see-ad.
        items.add(shieldItem);
        items.add(spamItem);
        items.add(whyItem);
    }


    private void showBubble() {
        // With no info or no options there is nothing to size the panels by, so the helper is not
        // called.
        if (feedbackInfo == null) {
            return;
        }

        if (ListUtils.isEmpty(feedbackInfo.options)) {
            return;
        }


        BubblePanelHelper.c(rootView, firstPanelRv, secondPanelLayout, topTitleLayout,
                feedbackInfo.options.size(), position2, getPosition(), this);
    }

    /**
     * 切换到第二面板
     */
    private void updateBubble() {
        if (feedbackInfo == null) {
            return;
        }

        if (ListUtils.isEmpty(feedbackInfo.options)) {
            return;
        }


        BubblePanelHelper.d(rootView, firstPanelRv, secondPanelLayout, topTitleLayout,
                feedbackInfo.options.size(), position2, getPosition(), this);
    }

    @Override
    protected int getFirstPanelHeight() {

        // The level returned here picks the height dimen. For example, 2 uses first_height, 5 uses
        // level_five, and 7 or more falls through to the _big dimen.
        int levle = TextSizeLimiter.b(getContext());
        if (levle <= 3) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_height);
        }
        else if (levle == 4) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_four);
        }
        else if (levle == 5) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five);
        }
        else if (levle == 6) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six);
        }

        return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big);
    }

    protected void initViews() {
        firstPanelRv = findViewById(R.id.first_panel_reasons_rv);
        rootView = findViewById(R.id.double_column_ad_feed_back_root_view);
        secondPanelLayout = findViewById(R.id.second_panel_layout);
        secondPanelRv = findViewById(R.id.second_panel_reasons_rv);
        secondPanelBackImg = findViewById(R.id.second_panel_back_img);
        topTitleLayout = findViewById(R.id.top_title_layout);
        secondShieldSingleChooseTv = findViewById(R.id.second_shield_single_choose_tv);
        secondShieldTv = findViewById(R.id.second_shield_tv);
        // Only the first panel is visible at creation; the second is shown later through the
        // shield path.
        secondPanelLayout.setVisibility(View.GONE);
        firstPanelRv.setLayoutManager(new LinearLayoutManager(getContext()));
        firstPanelRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Must run after the two second-panel text views are looked up above, since refreshTheme
        // styles them.
        refreshTheme();

        setupBubbleListener();
    }


    protected void setupFirstPanel() {
        fillReasons();
        moreAdapter = new UgcSdkUnifyAdDoubleColumnMoreAdapter(items);
        firstPanelRv.setAdapter(moreAdapter);
        // The shield row does not dismiss the dialog; it reaches refreshBubble through this
        // listener to open the second panel.
        moreAdapter.setShieldListener(new ShieldListener() {
            @Override
            public void onShieldSelected() {
                refreshBubble();
            }
        });
    }

    /**
     * 设置屏蔽面板相关配置， rv, clickListener 等
     */
    private void setupSecondPanel() {

        if (feedbackInfo == null) {
            return;
        }

        if (ListUtils.isEmpty(feedbackInfo.options)) {
            return;
        }

        // The back image leads to showBubble, which calls the other BubblePanelHelper method with
        // the same arguments as updateBubble.
        secondPanelBackImg.setOnClickListener(new BaseClickListener() {
            @Override
            public void a(View view) {
                showBubble();
            }
        });

        secondPanelRv.setLayoutManager(new LinearLayoutManager(getContext()));
        secondPanelRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        secondPanelRv.setVerticalScrollBarEnabled(false);
        // Passing this dialog as the NegativeFeedbackListener is what routes an option choice to
        // onFeedbackSelected. The adapter is recreated each time refreshBubble runs.
        shieldAdapter = new UgcSdkAdDoubleColumnShieldAdapter(getContext(), feedbackInfo.options, this);
        secondPanelRv.setAdapter(shieldAdapter);
    }

    /**
     * 点击屏蔽后，调整高度差并显示第二面板
     */
    private void refreshBubble() {
        // Difference of second and first panel heights. For example, 600 px minus 400 px passes
        // 200 to setRealDiffHeight. This runs before the second panel is built and shown.
        int firstHeight = getFirstPanelHeight();
        setRealDiffHeight(getSecondMaxHeight() - firstHeight);
        setupSecondPanel();
        updateBubble();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 监听气泡配置变化，刷新主题和列表
     */
    private void setupBubbleListener() {
        BubbleLayout bubbleLayout = getBubbleLayout();
        if (bubbleLayout != null) {
            // A configuration change reported by the bubble layout re-applies theme colours and
            // rebinds both lists.
            bubbleLayout.setBubbleConfigurationChangedListener(configuration -> onBubbleConfigChanged(configuration));
        }
    }


    private void onBubbleConfigChanged(Configuration configuration) {
        refreshTheme();
        // Either adapter may not exist yet: the shield adapter is only created after shield is
        // tapped.
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }

        if (shieldAdapter != null) {
            shieldAdapter.notifyDataSetChanged();
        }
    }

    public void refreshTheme() {

        // Each call gets a night colour and a day colour for one second-panel text view.
        ThemeManager2.c().b(secondShieldSingleChooseTv, R.color.kxk_sdk_vv_ad_feedback_single_choose_text_color_night, R.color.kxk_sdk_vv_ad_feedback_single_choose_text_color);
        ThemeManager2.c().b(secondShieldTv, R.color.kxk_sdk_vv_ad_feedback_text_color_night, R.color.kxk_sdk_vv_ad_feedback_text_color);

    }



    @Override
    protected void onDiffHeight(int diffHeight) {
        if (firstPanelRv != null) {
            // The cast requires the list's parent to be a RelativeLayout. The top margin is the
            // diff plus a fixed margin, for example 200 + 12 = 212 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstPanelRv.getLayoutParams();
            params.topMargin = diffHeight + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_margin);
            firstPanelRv.setLayoutParams(params);
        }
    }

    @Override
    protected int getSecondMaxHeight() {

        if (feedbackInfo == null) {
            super.getSecondMaxHeight();
        }

        if (feedbackInfo != null) {
            if (ListUtils.isEmpty(feedbackInfo.options)) {
                super.getSecondMaxHeight();
            }
        }

        // The size stays 0 when info or options are null; the value returned is always the
        // BubblePanelHelper.e result computed from this size.
        int size = 0;
        if (feedbackInfo != null && feedbackInfo.options != null) {
            size = feedbackInfo.options.size();
        }

        return BubblePanelHelper.e(size, position2, getPosition(),true);

    }

    protected int getItemHeight() {
        // Same level scale as getFirstPanelHeight, but level 6 and above share the level4 dimen.
        int levle = TextSizeLimiter.b(getContext());
        if (levle <= 3) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level1_height);
        }
        else if (levle == 4) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level2_height);
        }
        else if (levle == 5) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level3_height);
        }
        else if (levle == 6) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level4_height);
        }

        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level4_height);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if an already registered subscriber is registered again, so the check
        // guards repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before setupFirstPanel attaches the adapter to firstPanelRv.
        initViews();
        setupFirstPanel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering only when registered avoids an error from EventBus on a subscriber it does
        // not know.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkUnifyAdDialogDismissEvent(DialogDismissEvent dialogDismissEvent) {
    }

    /**
     * 选择屏蔽原因后上报，并发出负反馈事件
     * */
    @Override
    public void onFeedbackSelected(int posistion, FeedbackOption option) {
        // With no feedbackInfo the content id is null, and String.valueOf then records the text
        // "null".
        String contentId = feedbackInfo == null ? null : feedbackInfo.contentId;
        //操作上报
        Map<String, String> report = new HashMap<>();
        String contentIdP = contentId;
        report.put("content_id", String.valueOf(contentIdP));
        report.put("content_type_magazine", "4");
        report.put("shielding_options", String.valueOf(option == null ? null : option.id));
        // The report with code 3 is sent before the network check, so it is recorded even when the
        // rest is skipped offline.
        ActionDispatcher.e().report(3, report);

        // When offline, an error toast is shown and the dialog stays open, with no event or
        // logging.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.r(ResourceUtils.getString(R.string.net_error));
            return;
        }
        ToastUtils.q(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);

        // The dialog is dismissed before the event is posted and the choice is logged.
        dismiss();

        if (feedbackInfo != null) {
            EventBus.getDefault().post(new NegativeFeedbackEvent(feedbackInfo.eventId, sceneType));

            // 点击某个不喜欢上报
            AdsLogger.h(contentId, "4", option == null ? null : option.id, feedbackInfo.logExtra);

            // Wraps the single chosen option in a list, which holds null if option was null.
            List<FeedbackOption> options = new ArrayList<FeedbackOption>();
            options.add(option);
            UgcSdkAdFeedbackHelper.b(options, feedbackInfo.adInfo);
        }
    }


    @Override
    protected void onDismissStart() {
        // Forwards the start of dismissal to the listener set by setDismissListener, if one was
        // set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 负反馈气泡消失时回调
     */
    public interface DismissListener {
        void onDismiss();
    }

    public interface ShieldListener {
        void onShieldSelected();
    }


    public class UgcSdkUnifyAdDoubleColumnMoreAdapter extends RecyclerView.Adapter<UgcSdkUnifyAdDoubleColumnMoreAdapter.ViewHolder> {
        private List items;
        protected ShieldListener shieldListener;

        /**
         * Keeps the caller's list reference rather than a copy of it.
         */
        public UgcSdkUnifyAdDoubleColumnMoreAdapter(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final ImageView iconView;
            public final RelativeLayout containerLayout;

            public ViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.vv_ad_kxk_sdk_tv);
                iconView = view.findViewById(R.id.vv_ad_kxk_sdk_img);
                containerLayout = view.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
                ViewUtils2.a(view);
                ViewUtils2.a(findViewById(R.id.divider_line));
            }
        }

        @Override
        public UgcSdkUnifyAdDoubleColumnMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.kxk_sdk_ad_double_column_more_dialog_item, parent, false);
            return new UgcSdkUnifyAdDoubleColumnMoreAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UgcSdkUnifyAdDoubleColumnMoreAdapter.ViewHolder holder, int position) {

            // A null list binds nothing, and getItemCount reports 0 in that case.
            if (items != null) {
                holder.titleView.setText(((com.quadedor.vv.ad.model.FeedbackItem) items.get(position)).title);
                holder.iconView.setImageResource(((com.quadedor.vv.ad.model.FeedbackItem) items.get(position)).iconResId);
                if (holder.containerLayout == null) {
                    return;
                }
                ViewGroup.LayoutParams params = holder.containerLayout.getLayoutParams();
                if (params != null) {
                    // The height is re-read on every bind, so a rebind after a configuration
                    // change picks up the current text-size level.
                    params.height = getItemHeight();
                }

                ThemeManager2.c().b(holder.titleView, R.color.kxk_sdk_vv_ad_feedback_text_color_night, R.color.kxk_sdk_vv_ad_feedback_text_color);

                // At level 6 or above, titles are limited to 5 ems; below that, 100 ems leaves
                // them effectively unlimited.
                if (TextSizeLimiter.b(getContext()) >= 6) {
                    holder.titleView.setMaxEms(5);
                } else {
                    holder.titleView.setMaxEms(100);
                }

                // 第一面板点击事件
                holder.containerLayout.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void a(View view) {
                        // The listener uses the position captured at bind time to look the row up
                        // in items.
                        if (ListUtils.isEmpty(items)) {
                            return;
                        }

                        if (feedbackInfo == null) {
                            return;
                        }

                        // 根据id区分点击项
                        if (((com.quadedor.vv.ad.model.FeedbackItem) items.get(position)).id == R.id.shield) {
                            if (shieldListener != null) {
                                shieldListener.onShieldSelected();
                            }
                        } else if (((com.quadedor.vv.ad.model.FeedbackItem) items.get(position)).id == R.id.feedback_spam) {
                            // 处理举报
                            FeedbackNavigator.k(getContext(),
                                    feedbackInfo.feedbackUrl, feedbackInfo.adInfo,
                                    ResourceUtils.getString(R.string.vv_base_feedback_spam),
                                    feedbackInfo.eventId, feedbackInfo.sourceId,
                                    feedbackInfo.contentId, 0, sceneType, feedbackInfo.logExtra);
                            // Report spam and why-see-ad both dismiss after navigating; shield
                            // leaves the dialog open for the second panel.
                            dismiss();
                        } else if (((com.quadedor.vv.ad.model.FeedbackItem) items.get(position)).id == R.id.why_see_ad) {
                            // 处理为什么看到这条广告
                            if (!TextUtils.isEmpty(feedbackInfo.whySeeAdUrl)) {
                                FeedbackNavigator.l(getContext(),
                                        feedbackInfo.whySeeAdUrl, ResourceUtils.getString(R.string.vv_base_why_see_ad), sceneType);
                            }
                            dismiss();
                        }

                        // 点击上报
                        AdsLogger.g(feedbackInfo.contentId, "4", null, feedbackInfo.logExtra);


                        //操作上报
                        Map<String, String> report = new HashMap<>();
                        String contentId = feedbackInfo.contentId;
                        report.put("content_id", String.valueOf(contentId));
                        report.put("content_type_magazine", "4");
                        report.put("dislike_type", "null");
                        // Code 2 marks first-panel clicks; option choices in onFeedbackSelected
                        // use code 3.
                        ActionDispatcher.e().report(2, report);
                    }
                });
            }
        }

        public void setShieldListener(ShieldListener shieldListener){
            this.shieldListener = shieldListener;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }


}
