/*
 * Side popup for a full-screen ad that slides in from the right and offers three actions in a
 * horizontal row: shield, report spam and why this ad. MoreItemAdapter binds the shared items list
 * and gives each row a MoreItemClickListener, which reads params, listener, items, postAd and
 * shielded directly from this dialog and then dismisses it. onShow clears shielded, a shield click
 * sets it, and onDismiss passes it to the listener, so the caller learns whether the user went on
 * to the dislike list. The static showing flag and EmptyEventA handling work as in
 * FullAdFeedbackDialog.
 */
package com.quadedor.vv.ad.fullad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.feedback.AdFeedbackInfo;
import com.quadedor.vv.ad.model.UgcSdkAdMoreItemBean;
import com.quadedor.vv.baselibrary.event.EmptyEventA;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 沉浸视频 More 弹窗
 */
@SuppressLint("ViewConstructor")
public final class FullAdMoreDialog extends PopupView implements View.OnClickListener {
    private static final String TAG = "UgcSdkAdImmersiveMoreDialog";

    /**
     * 是否正在显示
     */
    public static boolean showing;

    protected RecyclerView recyclerView;

    /**
     * 事件上报内容
     */
    AdFeedbackInfo params;

    /**
     * Package-visible and handed to MoreItemAdapter as it is, so MoreItemClickListener can find
     * the clicked row's actionId by the same position.
     */
    List<UgcSdkAdMoreItemBean> items = new ArrayList<>();

    /**
     * Told onShow 200 ms after the content is built and again when shield is chosen, and onDismiss
     * with shielded when the popup closes.
     */
    FullAdListener listener;

    /**
     * True only between a shield click and the next onShow; decides the value passed to
     * listener.onDismiss.
     */
    boolean shielded;

    public FullAdMoreDialog(@NonNull Context context, AdFeedbackInfo params, FullAdListener listener) {
        super(context);
        this.params = params;
        this.listener = listener;
    }

    /**
     * 获取弹窗布局 Id
     */
    @Override
    public final int getImplLayoutId() {
        return R.layout.kxk_sdk_ad_full_screen_feedback_immersive_more_dialog;
    }

    @Override
    public final boolean enableGesture() {
        return false;
    }

    /**
     * 构建弹窗动画
     */
    @Override
    public final PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    /**
     * 弹窗 view 被添加到窗口后的初始化
     */
    @Override
    public final void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.root_view).setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            // Without the list view the popup shows no rows and listener.onShow is never
            // scheduled.
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }, 200);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        items.clear();
        // The order here is the display order, left to right: shield, spam, why this ad; each bean
        // carries the action id that MoreItemClickListener branches on, plus a label string and an
        // icon.
        UgcSdkAdMoreItemBean AdMoreShield = new UgcSdkAdMoreItemBean(R.id.shield, R.string.vv_base_feed_back_shield, R.drawable.kxk_sdk_ad_feedback_immersive_share_shield_icon_night);
        UgcSdkAdMoreItemBean AdMoreSpam = new UgcSdkAdMoreItemBean(R.id.feedback_spam, R.string.vv_base_feedback_spam, R.drawable.kxk_sdk_ad_feedback_immersive_spam_icon_night);
        UgcSdkAdMoreItemBean AdMoreWhy = new UgcSdkAdMoreItemBean(R.id.why_see_ad, R.string.vv_base_why_see_ad, R.drawable.kxk_sdk_ad_feedback_immersive_why_see_ad_icon_night);
        items.add(AdMoreShield);
        items.add(AdMoreSpam);
        items.add(AdMoreWhy);
        MoreItemAdapter adapter = new MoreItemAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 当用户点击弹窗暗色背景区域时可被消费掉
     */
    @Override
    public final void onClick(View v) {
        dismiss();
    }

    /**
     * 弹窗消失的回调(包含消失动画)
     */
    @Override
    public final void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss(shielded);
        }
    }

    /**
     * 弹窗展示时重置屏蔽状态
     */
    @Override
    public final void onShow() {
        super.onShow();
        // Reset on every show so a shield choice from an earlier showing does not reach the next
        // onDismiss.
        shielded = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册接收事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus rejects registering the same subscriber twice.
            EventBus.getDefault().register(this);
        }
        // Static and shared with every instance of this class; set on attach, cleared on detach.
        showing = true;

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销接收事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showing = false;
    }

    /**
     * 处理Dismiss事件
     *
     * @param event Dismiss 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedDismissEvent(EmptyEventA event) {
        // Only closes while attached and visible; otherwise the event is ignored.
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            dismiss();
            VideoLog.debug(TAG, "onReceivedDismissEvent:" + ",UgcSdkUnifyAdImmersiveMoreDialog is dismiss");
        }
    }

    /**
     * Set through setIsPostAd and copied into the FullAdFeedbackDialog opened by a shield click;
     * this dialog never reads it for itself.
     */
    boolean postAd;

    /**
     * Plain RecyclerView adapter over the dialog's items; every view holder it creates is a
     * FullAdViewHolder, which is why onBindViewHolder casts without checking.
     */
    public final class MoreItemAdapter extends RecyclerView.Adapter {
        public List items;

        public MoreItemAdapter(List items) {
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            // A null list yields zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FullAdViewHolder viewHolder = (FullAdViewHolder) holder;
            // Binding is skipped for an empty list, an out-of-range position, a null entry or a
            // row missing its text or icon view; the click listener also needs the container to
            // exist.
            if (!Utils.isEmpty(items) && position < items.size() && items.get(position) != null) {
                if (viewHolder.text != null && viewHolder.icon != null) {
                    viewHolder.text.setText(((UgcSdkAdMoreItemBean) items.get(position)).labelResId);
                    viewHolder.icon.setImageResource(((UgcSdkAdMoreItemBean) items.get(position)).iconResId);
                    if (viewHolder.container != null) {
                        // The listener keeps the position, not the bean, and resolves it against
                        // dialog.items on click, so this list and dialog.items have to stay the
                        // same object.
                        viewHolder.container.setOnClickListener(new MoreItemClickListener(FullAdMoreDialog.this, position));
                    }
                }
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_sdk_ad_feedback_immersive_more_dialog_item_full_screen, parent, false);
            return new FullAdViewHolder(view);
        }


    }


    /**
     * Has to be called before the shield row is clicked, since the value is copied into the
     * feedback dialog at that moment.
     */
    public final void setIsPostAd(boolean isPostAd) {
        this.postAd = isPostAd;
    }
}
