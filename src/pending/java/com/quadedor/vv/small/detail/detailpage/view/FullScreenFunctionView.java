/*
 * Shows one function pane in a popup that slides in from the right, chosen by the type given to
 * the constructor. initPopupContent builds the pane with the current parameter, wires its click
 * callback and the popup's empty areas to dismiss, passes on the parameter-change listener, and
 * places the pane in the shadow area. setCurrentParam and setControlSpeedListener must therefore
 * be called before the popup content is set up. While attached, the popup listens on EventBus for
 * DialogDismissEvent.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.R;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class FullScreenFunctionView extends BottomPopupView implements View.OnClickListener {

    public static final int FUNCTION_TYPE_SPEED = 0;
    public static final int FUNCTION_TYPE_CLARITY = 1;
    public static final int FUNCTION_TYPE_EPISODE = 2;

    private Context mContext;
    private int mFunctionType;
    private String mCurrentParam;
    private PlayerBean mPlayerBean;
    /**
     * Static, so every instance writes it: true on attach and false on detach.
     */
    public static boolean sIsActive = false;
    private FullScreenFunctionBaseView mFunctionView;
    private FullScreenFunctionView.ParamChangeListener mFunctionListener;


    public FullScreenFunctionView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    public FullScreenFunctionView(@NonNull Context context, int type, PlayerBean playerBean) {
        super(context);
        mContext = context;
        mFunctionType = type;
        mPlayerBean = playerBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.full_screen_player_function_layout;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        // mPlayerBean is dereferenced here, so the popup needs the constructor that sets it; the
        // one-argument constructor leaves it null.
        mFunctionView = getFunctionView(mContext, mFunctionType, mCurrentParam, mPlayerBean.clarityInfo, mPlayerBean.episodeInfo);
        // For types other than speed no pane is built, and only the dismissing areas are wired.
        if (mFunctionView != null) {
            mFunctionView.setOnClickListener(new FullScreenFunctionBaseView.ClickCallback() {
                @Override
                public void onClicked() {
                    dismiss();
                }
            });
            mFunctionView.setControlSpeedListener(mFunctionListener);
        }
        View vSpaceArea = findViewById(R.id.v_space_area);
        if (vSpaceArea != null) {
            vSpaceArea.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }
        RelativeLayout shadowArea = findViewById(R.id.shadow_area);
        if (shadowArea != null) {
            shadowArea.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
            if (mFunctionView != null) {
                // The pane fills the shadow area and is added only when that area exists in the
                // layout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                shadowArea.addView(mFunctionView, params);
            }
        }

    }

    /**
     * Only FUNCTION_TYPE_SPEED yields a pane, a FullScreenSpeedView given the current parameter.
     * Clarity, episode and any other type return null.
     */
    private FullScreenFunctionBaseView getFunctionView(Context context, int from, String param, String content, String episode) {
        FullScreenFunctionBaseView functionView;
        switch (from) {
            case FUNCTION_TYPE_SPEED:
                functionView = new FullScreenSpeedView(context, param);
                break;
            default:
                functionView = null;
                break;
        }
        return functionView;
    }

    public void setControlSpeedListener(FullScreenFunctionView.ParamChangeListener listener) {
        mFunctionListener = listener;
    }

    public void setCurrentParam(String param) {
        mCurrentParam = param;
    }

    /**
     * Any view that uses this popup as its click listener closes it.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface ParamChangeListener {
        void onParamChanged(String param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent dismissEvent) {
        // Delivered on the main thread; ignored unless the popup is attached and visible.
        if (isActive()) {
            dismiss();
        }
    }

    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sIsActive = true;
        // Checked first because EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIsActive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
