/*
 * A "see more" panel drawn over a background, inflated in the constructor. If the theme manager
 * returns a non-zero value, it is used as a drawable resource for the panel's background. The
 * panel and the background view share one click handler. A click on the panel posts a
 * SwitchChannelEvent and opens ImageSelector. A click on either view then calls the optional
 * OnLayoutClickListener.
 */
package com.quadedor.vv.online.view;


import com.quadedor.vv.online.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import event.SwitchChannelEvent;

import selector.ImageSelector;

import theme.ThemeManager;

public class GoRecommendWithBgLayout extends FrameLayout {
    private Context mContext;

    private OnLayoutClickListener mOnLayoutClickListener;

    public GoRecommendWithBgLayout(Context context) {
        super(context);
        // Must be set before initView, which inflates with this context.
        mContext = context;
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View v = layoutInflater.inflate(R.layout.go_recommend_see_more_with_bg, this);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.go_recommend_see_more_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        int defaultThemeColor = ThemeManager.getInstance().getThemeColor();
        // Zero leaves the layout's own background; any other value is passed to getDrawable as a
        // resource id.
        if (defaultThemeColor != 0) {
            relativeLayout.setBackground(ResourceUtils.getDrawable(defaultThemeColor));
        }
        View bgView = v.findViewById(R.id.go_recommend_bg);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared handler tells the two views apart by id; only the panel switches
                // channel and opens the selector.
                if (v.getId() == R.id.go_recommend_see_more_layout) {
                    EventBus.getDefault().post(new SwitchChannelEvent());
                    ImageSelector.getInstance().open();
                }

                // Runs for both views, after the panel's own actions; with no listener set the
                // click ends here.
                if (mOnLayoutClickListener != null) {
                    mOnLayoutClickListener.onLayoutClick();
                }
            }
        };
        relativeLayout.setOnClickListener(onClickListener);
        bgView.setOnClickListener(onClickListener);
    }

    public void setOnLayoutClickListener(OnLayoutClickListener onLayoutClickListener) {
        this.mOnLayoutClickListener = onLayoutClickListener;
    }

    interface OnLayoutClickListener {
        void onLayoutClick();
    }
}
