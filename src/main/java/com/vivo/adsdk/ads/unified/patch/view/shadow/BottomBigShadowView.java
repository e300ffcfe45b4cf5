/*
 * Builds the full-screen bottom bar for a large-card ad. It inflates its layout into itself and
 * fills the tag, app name and button text from setData. The close icon leads into the base class's
 * feedback flow and the exit icon calls an ExitFullScreenListener.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 大卡全屏播放时底部View
 */
public class BottomBigShadowView extends BaseBottomShadowView {

    private TextView mAdTagTv;
    private ImageView mMuteIv;
    private TextView mAdContentTv;
    private TextView mDownloadTv;
    private ExitFullScreenListener mExitFullScreenListener;
    private ImageView mAdCloseIv;

    public BottomBigShadowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root the layout is attached directly and the returned view is this, so the
        // lookups below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_patch_bottom_big_layout, this);
        mAdTagTv = view.findViewById(R.id.tv_ad_tag);
        mAdCloseIv = view.findViewById(R.id.iv_close);
        mAdContentTv = view.findViewById(R.id.tv_content);
        mDownloadTv = view.findViewById(R.id.tv_download);
        mMuteIv = view.findViewById(R.id.iv_mute);
        ImageView windowImage = view.findViewById(R.id.iv_not_full_screen);
        windowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mExitFullScreenListener) {
                    mExitFullScreenListener.onExitFullScreen();
                }
            }
        });
        mAdCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mADModel is null until setData runs, and closeClick then returns without showing
                // anything.
                closeClick(mADModel, v);
            }
        });
    }

    @Override
    public TextView getDownloadButton() {
        return mDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        if (null != mAdCloseIv) {
            return mAdCloseIv;
        }
        return null;
    }

    /**
     * adModel must not be null, because getAppInfo is called on it. When there is no app info the
     * name text is left unchanged, while the tag and button text are always replaced.
     */
    public void setData(ADModel adModel) {
        this.mADModel = adModel;
        String tagText = DataProcessUtil.getAdTagText(adModel);
        mAdTagTv.setText(tagText);
        mDownloadTv.setText(PatchDataProcessUtil.getButtonDefaultText(getContext(), adModel));
        if (adModel.getAppInfo() != null) {
            mAdContentTv.setText(adModel.getAppInfo().getName());
        }
        if (DataProcessUtil.isVideo(adModel)) {
            mMuteIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space and the other children do
            // not shift.
            mMuteIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDownloadButtonText(String pkgName) {
        if (mDownloadTv != null) {
            mDownloadTv.setText("打开");
        }
    }

    public void setExitFullScreenListener(ExitFullScreenListener listener) {
        this.mExitFullScreenListener = listener;
    }

    public interface ExitFullScreenListener {
        void onExitFullScreen();
    }
}
