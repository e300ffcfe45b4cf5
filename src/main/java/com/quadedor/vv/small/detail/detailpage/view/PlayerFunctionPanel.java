/*
 * A slide-in popup panel for changing playback parameters; with the fixed viewType of 0 it hosts a
 * SpeedOptionItem. The caller sets the current value with setCurrentParam and the listener with
 * setControlSpeedListener, and both must be in place before initPopupContent runs, because that is
 * when they are handed to the option item. The item, the space area and the shadow area all
 * dismiss the panel when tapped. While attached, the panel sets the static flag and listens on
 * EventBus for DialogDismissEvent.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放参数设置面板
 */
public final class PlayerFunctionPanel extends PopupView implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: set on attach and cleared on any detach.
     */
    public static boolean sFunctionPanelShowing = false;

    /**
     * Read only when the content view is built; a later change does not reach an item that already
     * exists.
     */
    private String currentParam;

    private PlayerBean playerBean;

    /**
     * Always 0 from the constructor, which selects the speed option.
     */
    private int viewType;

    private Context context;

    private PlayerOptionItem contentView;

    /**
     * Passed to the option item during initPopupContent; the item keeps its own reference from
     * then on.
     */
    private SpeedChangeListener speedListener;

    public PlayerFunctionPanel(@NonNull Context context, PlayerBean playerBean) {
        super(context);
        this.context = context;
        this.viewType = 0;
        this.playerBean = playerBean;
    }

    @Override
    public final int getImplLayoutId() {
        return R.layout.full_screen_player_function_layout;
    }

    @Override
    public final boolean enableGesture() {
        return false;
    }

    @Override
    public final void initPopupContent() {
        super.initPopupContent();

        // Any viewType other than 0 leaves no content view, and the panel then shows only its
        // tappable areas.
        switch (viewType) {
            case 0:
                // 倍速
                contentView = new SpeedOptionItem(context, currentParam);
                break;
            default:
                contentView = null;
                break;
        }

        if (contentView != null) {
            // A tap on an option dismisses the panel; the item calls this only after it has
            // handled its own tap.
            contentView.setOnClickListener(new PlayerOptionItem.ItemClickListener() {
                @Override
                public void onClicked() {
                    dismiss();
                }
            });
            contentView.setControlSpeedListener(speedListener);
        }
        View view = findViewById(R.id.v_space_area);
        if (view != null) {
            view.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }
        // A tap on the shadow area dismisses the panel; the content view is added here only when
        // the shadow area exists in the layout.
        RelativeLayout shadowArea = (RelativeLayout) findViewById(R.id.shadow_area);
        if (shadowArea != null) {
            shadowArea.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });

            if (contentView != null) {
                // The item fills the shadow area and is centred vertically in it.
                RelativeLayout.LayoutParams lpPlayerLayout = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                lpPlayerLayout.addRule(RelativeLayout.CENTER_VERTICAL);

                shadowArea.addView(contentView, lpPlayerLayout);
            }
        }
    }

    @Override
    public final PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(),
                Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        sFunctionPanelShowing = true;
        // The guard prevents the double registration that EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any view that uses this panel as its click listener closes it.
     */
    @Override
    public final void onClick(View v) {
        dismiss();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sFunctionPanelShowing = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedDismissEvent(DialogDismissEvent event) {
        // Delivered on the main thread; the panel dismisses only while it is attached and visible.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            dismiss();
        }
    }

    /**
     * Must be called before initPopupContent to take effect, because the listener is copied into
     * the option item there.
     */
    public final void setControlSpeedListener(SpeedChangeListener speedListener) {
        this.speedListener = speedListener;
    }

    public interface SpeedChangeListener {

        void onSpeedChanged(String param);
    }

    public final void setCurrentParam(String currentParam) {
        this.currentParam = currentParam;
    }
}
