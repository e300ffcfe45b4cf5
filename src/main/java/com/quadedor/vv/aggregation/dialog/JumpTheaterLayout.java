/*
 * A RelativeLayout that inflates its own child views and turns taps into one callback,
 * onJumpTheater. Taps on the text button or the view over it go through a BaseClickListener bound
 * by ViewUtils.bindClick. Taps anywhere else on the layout go straight to onClick. Either way, the
 * callback runs only while a listener is set, so taps before setJumpTheaterListener are dropped.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.aggregation.R;
import com.quadedor.vv.baselibrary.utils.ViewUtils;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 跳转剧场的点击布局
 */
public class JumpTheaterLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mClickButton;
    private View mClickButtonMantle;

    private OnJumpTheaterListener mJumpTheaterListener;

    public JumpTheaterLayout(Context context) {
        this(context, null);
    }


    /**
     * Inflation happens in the constructor, so the child views and click bindings are ready as
     * soon as the view exists, whether built in code or from XML.
     */
    public JumpTheaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below search within it.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.jump_theater_layout, this);
        mClickButton = layout.findViewById(R.id.click_theater_text);
        mClickButtonMantle = layout.findViewById(R.id.click_theater_text_mantle);
        // The text view and the view over it are handed to ViewUtils.bindClick together with one
        // listener, so both lead to the same callback.
        ViewUtils.bindClick(mClickButton, mClickButtonMantle, new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                // BaseClickListener's onClick runs first and hands a click past its interval here.
                if (mJumpTheaterListener != null) {
                    mJumpTheaterListener.onJumpTheater();
                }
            }
        });

        // Making the whole layout clickable means taps outside the button still reach the
        // listener, but through onClick without the BaseClickListener step.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mJumpTheaterListener != null) {
            mJumpTheaterListener.onJumpTheater();
        }
    }

    /**
     * The last listener set wins, and passing null turns every click path into a no-op.
     */
    public void setJumpTheaterListener(OnJumpTheaterListener jumpTheaterListener) {
        mJumpTheaterListener = jumpTheaterListener;
    }

    public interface OnJumpTheaterListener {
        void onJumpTheater();
    }
}
