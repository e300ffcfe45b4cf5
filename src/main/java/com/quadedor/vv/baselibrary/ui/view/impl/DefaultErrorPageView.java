/*
 * A LinearLayout error page that inflates its own layout and shows either a "no data" or a
 * "network error" version of the same image, two hint texts and buttons. networkErrorOrNot chooses
 * the version from an int. Clicks on the retry and report views reach onClick, and retry calls the
 * OnRefreshListener set through setOnRefreshListener.
 */
package com.quadedor.vv.baselibrary.ui.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.view.ErrorPageView;

/**
 * 默认的缺省页
 */
public class DefaultErrorPageView extends LinearLayout implements View.OnClickListener, ErrorPageView {
    /**
     * Kept from the constructor so networkErrorOrNot can resolve string resources.
     */
    private Context mContext;

    private ImageView mLogoIv;
    private TextView mMainTipsTv;
    private TextView mSubTipsTv;
    //重新加载
    private TextView mButtonTv;
    //报告错误
    private TextView mDiscussErrorTv;

    /**
     * Null until setOnRefreshListener is called; retry checks for this.
     */
    private OnRefreshListener mOnRefreshBtnClickListener;

    public DefaultErrorPageView(Context context) {
        this(context, null);
    }

    public DefaultErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root adds the layout's children to this view, so the lookups
        // below search this view's own tree; if any id is missing, findViewById returns null and
        // the setOnClickListener calls fail.
        View v = inflate(context, R.layout.lib_default_error_page, this);
        mLogoIv = (ImageView) v.findViewById(R.id.lib_iv_error_logo);
        mButtonTv = (TextView) v.findViewById(R.id.lib_tv_retry);
        mDiscussErrorTv = (TextView) v.findViewById(R.id.lib_tv_report);
        mMainTipsTv = (TextView) v.findViewById(R.id.lib_tv_main_tips);
        mSubTipsTv = (TextView) v.findViewById(R.id.lib_tv_sub_tips);
        // Both views share this class as listener; onClick tells them apart by view id.
        mButtonTv.setOnClickListener(this);
        mDiscussErrorTv.setOnClickListener(this);
    }

    /**
     * 获取当前的view
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 网络是否错误
     *
     * @param errorType 大于0：没有数据，其他：网络错误
     */
    @Override
    public void networkErrorOrNot(int errorType) {
        // For example, 1 gives the no-data version with the report view visible, while 0 or -1
        // gives the network version with it hidden.
        if (errorType > 0) {
            mDiscussErrorTv.setVisibility(View.VISIBLE);
            mLogoIv.setBackgroundResource(R.drawable.lib_icon_error_information_none);
            mMainTipsTv.setText(mContext.getString(R.string.lib_no_data_error));
            mSubTipsTv.setText(mContext.getString(R.string.lib_no_data_try_again));
            // The retry label is the same in both branches; only the image, hint texts and report
            // visibility differ.
            mButtonTv.setText(getResources().getString(R.string.lib_try_again));
        } else {
            mDiscussErrorTv.setVisibility(View.GONE);
            mLogoIv.setBackgroundResource(R.drawable.lib_icon_error_wifi);
            mMainTipsTv.setText(mContext.getString(R.string.lib_network_error_big_hint));
            mSubTipsTv.setText(mContext.getString(R.string.lib_network_error_small_hint));
            mButtonTv.setText(getResources().getString(R.string.lib_try_again));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_tv_report) {
            report();
        } else if (id == R.id.lib_tv_retry) {
            retry();
        }
    }

    /**
     * 反馈错误
     */
    public void report() {
    }

    /**
     * 重新加载
     */
    public void retry() {
        // Clicks before a listener is registered are ignored instead of failing.
        if (null != mOnRefreshBtnClickListener) {
            mOnRefreshBtnClickListener.onRefreshBtnClick();
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Replaces any earlier listener; passing null turns the retry callback off again.
        mOnRefreshBtnClickListener = listener;
    }
}
