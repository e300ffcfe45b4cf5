/*
 * Feedback button for a feed ad. By default it is a small translucent "反馈" label; setCustomView
 * can replace it with the caller's own view. Either one opens DislikeDialog for the ad held in the
 * IFeedAdResponse. setFeedback binds the ad and the listeners and resets the state. updateData
 * then restores from the ad's AdMarkInfo whether the ad was already disliked, and if so disables
 * the layout and shows "已反馈". When a reason is picked, mDislikeListener marks the ad disliked and
 * saves that on AdMarkInfo, so a view bound to the same ad later keeps the state. It then sends
 * the matching ids and types to the model's dislike URL through ReportUtils.
 */
package com.vivo.adsdk.ads.view.dislike;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;
import com.vivo.adsdk.ads.view.DebouncedClickListener;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdMarkInfo;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.List;

public class DislikeLayout extends FrameLayout {
    private TextView dislikeTv;
    private IFeedAdResponse adResponse;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private DislikeCallback dislikeCallback;
    private String sourceAppend;
    /**
     * True between the dialog's show and dismiss callbacks; isFeedbackShow reads it and
     * setFeedback resets it.
     */
    private boolean isDalogShow = false;
    /**
     * Set once a reason is picked. It stops the dialog from opening again, disables the label, and
     * is copied to AdMarkInfo.setReportDislike.
     */
    private boolean isDisliked = false;

    /**
     * Passed to the dialog as its show listener. It records the open state first, then forwards to
     * the caller's listener from setFeedback.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDalogShow = true;
            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Passed to the dialog as its dismiss listener. It clears the open state, then forwards to the
     * caller's listener.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDalogShow = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    };

    private DislikeDialog.DislikeListener mDislikeListener = new DislikeDialog.DislikeListener() {
        @Override
        public void onListener(String dislikeId) {
            // With the default label, the label shows "已反馈" and is disabled. After setCustomView,
            // dislikeTv is null, so the DislikeCallback is called and a thanks toast is shown
            // instead. Only that branch calls the callback.
            if (dislikeTv != null) {
                dislikeTv.setText("已反馈");
                dislikeTv.setEnabled(false);

            } else {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelectedItem(dislikeId);
                }
                toast();
            }
            // Set before the adResponse check, so the ad counts as disliked even if no response is
            // bound.
            isDisliked = true;
            if (adResponse == null) {
                return;
            }
            Object adData = adResponse.getAdData();
            ADModel model = null;
            if (adData instanceof ADModel) {
                model = (ADModel) adData;
            }

            // The report is sent only when the ad data is an ADModel that has AdMarkInfo.
            AdMarkInfo info = getAdMarkInfo(adResponse);
            if (info != null) {
                info.setReportDislike(isDisliked);
                if (model != null) {
                    StringBuilder sb = new StringBuilder();
                    List<ADDislikeInfo> adDislikeInfos = model.getADDislikeInfos();
                    if (adDislikeInfos != null && dislikeId != null) {
                        // With reason ids 1, 2 and 12 of types A, B and C and a dislikeId of 12,
                        // all three match and the string is 1:A,2:B,12:C. When nothing matches,
                        // the empty string is still sent.
                        for (int i = 0; i < adDislikeInfos.size(); i++) {
                            ADDislikeInfo dislikeInfo = adDislikeInfos.get(i);
                            // Matches with contains, so an id that is a substring of dislikeId
                            // also counts. A comma is put before each matched item after the
                            // first.
                            if (dislikeId.contains(dislikeInfo.getId())) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(dislikeInfo.getId()).append(":").append(dislikeInfo.getType());
                            }
                        }
                    }
                    ReportUtils.sendDislikeAd(model.getDislikeUrl(), sb.toString());
                }
            }
        }
    };

    /**
     * Every constructor calls initView, so each creation path starts with the default label. The
     * four-argument form needs API 21.
     */
    @TargetApi(21)
    public DislikeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public DislikeLayout(Context context) {
        super(context);
        initView();
    }

    public DislikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DislikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns null when no response is bound or its ad data is not an ADModel.
     */
    private AdMarkInfo getAdMarkInfo(IFeedAdResponse adResponse) {
        if (adResponse != null) {
            Object adData = adResponse.getAdData();
            if (adData instanceof ADModel) {
                ADModel model = (ADModel) adData;
                if (model != null) {
                    return model.getAdMarkInfo();
                }
            }
        }
        return null;
    }

    private void initView() {
        dislikeTv = new TextView(getContext());
        dislikeTv.setTextColor(Color.parseColor("#FFFFFF"));
        dislikeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        dislikeTv.setSingleLine();
        dislikeTv.setEllipsize(TextUtils.TruncateAt.END);
        dislikeTv.setText("反馈");
        dislikeTv.setGravity(Gravity.CENTER);
        dislikeTv.setBackgroundColor(Color.parseColor("#4D000000"));
        dislikeTv.setPadding(DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 1),
                DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 1));
        // Debounced so taps within 300 ms open at most one dialog. After a reason is picked, taps
        // do nothing. The dialog opens only when the bound ad data is an ADModel.
        dislikeTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (isDisliked) {
                    return;
                }
                if (adResponse instanceof IFeedAdResponse) {
                    if (adResponse.getAdData() instanceof ADModel) {
                        ADModel adModel = (ADModel) adResponse.getAdData();
                        new DislikeDialog.Builder(getContext()).setSourceAppend(sourceAppend)
                                .setAdModel(adModel).setDismissListener(dismissListener)
                                .setShowListener(showListener).setListener(mDislikeListener)
                                .show();
                    }
                }
            }
        });
        // The label fills the whole layout, so the layout's size decides the button's size.
        addView(dislikeTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Centered short toast, shown after a pick through a custom view and on later taps on that
     * view.
     */
    private void toast() {
        Toast toast = Toast.makeText(getContext(), "感谢您的反馈，反馈已上报", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void updateData(IFeedAdResponse adResponse) {
        AdMarkInfo info = getAdMarkInfo(adResponse);

        if (info != null) {
            // Only read when mark info exists; otherwise the value reset in setFeedback stays
            // in place.
            isDisliked = info.getReportDislike();
        }
        // The overridden setEnabled also toggles the label, so a disliked ad shows a disabled
        // "已反馈".
        setEnabled(!isDisliked);

        if (dislikeTv != null) {
            if (isDisliked) {
                dislikeTv.setText("已反馈");

            } else {
                dislikeTv.setText("反馈");
            }
        }
    }

    /**
     * Reports whether the dialog opened from this layout is showing, according to its show and
     * dismiss callbacks.
     */
    public boolean isFeedbackShow() {
        return isDalogShow;
    }

    /**
     * 设置自定义的反馈view条用此方法，可以不用使用本类中默认的
     *
     * @param view               view
     * @param dislikeCallback    方法回调监听
     */
    public void setCustomView(View view, DislikeCallback dislikeCallback) {
        if (view != null) {
            // A view can have only one parent, and addView throws otherwise, so the view is first
            // detached from any earlier parent. A null view changes nothing.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            this.dislikeCallback = dislikeCallback;
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v1) {
                    // Unlike the default label, a tap after disliking shows the thanks toast again
                    // instead of doing nothing.
                    if (isDisliked) {
                        toast();
                        return;
                    }
                    if (adResponse instanceof IFeedAdResponse) {
                        if (adResponse.getAdData() instanceof ADModel) {
                            ADModel adModel = (ADModel) adResponse.getAdData();
                            new DislikeDialog.Builder(getContext()).setSourceAppend(sourceAppend)
                                    .setAdModel(adModel).setDismissListener(dismissListener)
                                    .setShowListener(showListener).setListener(mDislikeListener)
                                    .show();
                        }
                    }
                }
            });
            // Clearing dislikeTv sends later picks down the callback-and-toast branch, and makes
            // updateData and setEnabled leave the label alone. setEnabled then changes only this
            // layout, not the custom view.
            dislikeTv = null;
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only this layout's own enabled state changes here; the custom view keeps its own.
        super.setEnabled(enabled);
        if (dislikeTv != null) {
            dislikeTv.setEnabled(enabled);
        }
    }

    /**
     * Binds a new ad. Both flags are cleared first so that state from an earlier ad on a reused
     * view does not carry over, then updateData restores the disliked state from the new ad's
     * AdMarkInfo. Until this is called, adResponse is null and taps open nothing.
     */
    public void setFeedback(IFeedAdResponse adResponse, String sourceAppend,
                            DialogInterface.OnShowListener onShowListener,
                            DialogInterface.OnDismissListener onDismissListener) {
        this.onShowListener = onShowListener;
        this.onDismissListener = onDismissListener;
        this.adResponse = adResponse;
        this.sourceAppend = sourceAppend;
        isDalogShow = false;
        isDisliked = false;
        updateData(adResponse);
    }

    /**
     * Receives the picked reason id, but only when a custom view has been set through
     * setCustomView.
     */
    public interface DislikeCallback {
        void onSelectedItem(String dislikeId);
    }
}
