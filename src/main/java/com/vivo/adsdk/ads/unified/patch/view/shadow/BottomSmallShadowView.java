/*
 * Builds the bottom bar shown under the small-card player. It inflates its layout and fills the ad
 * tag, title and button from setData. It wires three controls: the full-screen icon to the base
 * class's fullScreen, the feedback area to closeClick, and the mute icon to a MuteListener. The
 * mute state lives only in isMute and is mirrored by the icon, whose image set depends on the
 * orientation when it is redrawn. setChildLayoutParams switches margins, icon sizes and the
 * full-screen icon between landscape and portrait by editing the children's inflated parameters,
 * so it can only be called after construction.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 小卡播放时底部View
 */
public class BottomSmallShadowView extends BaseBottomShadowView {
    private LinearLayout mAdTagLinearLayout;
    private TextView mAdTagTv;
    private TextView mAdContentTv;
    private TextView mDownloadTv;
    private ImageView mFullScreenTv;
    private ImageView mMuteIv;
    private MuteListener mMuteListener;
    private View mAreaView;

    /**
     * Starts false and is flipped only by the mute icon, and only while a MuteListener is set.
     */
    private boolean isMute = false;

    public BottomSmallShadowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_patch_bottom_small_layout, this);
        mAdTagLinearLayout = view.findViewById(R.id.ll_ad_tag);
        mAdTagTv = view.findViewById(R.id.tv_ad_tag);
        // The close icon gets no click listener here. Feedback opens from mAreaView instead, which
        // is also what getFeedBackShowView returns.
        ImageView closeIv = view.findViewById(R.id.iv_close);
        mAdContentTv = view.findViewById(R.id.tv_content);
        mDownloadTv = view.findViewById(R.id.tv_download);
        mMuteIv = view.findViewById(R.id.iv_mute);
        mFullScreenTv = view.findViewById(R.id.iv_full_screen);
        //反馈点击区域
        mAreaView = view.findViewById(R.id.view_area);
        //初始化静音按钮图标
        setMuteDrawable(context);

        mFullScreenTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen(v);
            }
        });

        mAreaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick(mADModel, v);
            }
        });

        mMuteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored, and the state and icon stay as they are.
                // With one, the state flips first, so the listener and the redrawn icon both see
                // the new value.
                if (null != mMuteListener) {
                    isMute = !isMute;
                    mMuteListener.onMute(isMute);
                    setMuteDrawable(context);
                }
            }
        });
    }

    /**
     * 设置静音图标
     */
    private void setMuteDrawable(Context context) {
        // Landscape uses the small icon pair and portrait the big pair. The orientation is read at
        // call time, so setChildLayoutParams alone does not swap these icons until the next
        // toggle.
        if (UIUtil.isLandscapeScreen(context)) {
            if (isMute) {
                mMuteIv.setImageDrawable(getResources().getDrawable(R.drawable.patch_samll_mute));
            } else {
                mMuteIv.setImageDrawable(getResources().getDrawable(R.drawable.patch_small_not_mute));
            }
        } else {
            if (isMute) {
                mMuteIv.setImageDrawable(getResources().getDrawable(R.drawable.patch_big_mute));
            } else {
                mMuteIv.setImageDrawable(getResources().getDrawable(R.drawable.patch_big_not_mute));
            }
        }
    }

    @Override
    public TextView getDownloadButton() {
        return mDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return mAreaView;
    }

    /**
     * Edits each child's existing RelativeLayout.LayoutParams in place, so the children must
     * already carry RelativeLayout parameters from the inflated layout. Both branches add the same
     * alignment rules and differ only in margins, sizes and the full-screen icon. addRule
     * overwrites a rule of the same kind, so repeated calls do not pile up rules.
     */
    public void setChildLayoutParams(boolean isLandscape) {
        if (isLandscape) {
            if (null != mAdTagLinearLayout) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdTagLinearLayout.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 32f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (null != mAreaView) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAreaView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
            }

            if (null != mAdContentTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdContentTv.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 6f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 17f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The title is placed between the tag and the download button, so both of their
                // ids are read here.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, mAdTagLinearLayout.getId());
                layoutParams.addRule(RelativeLayout.LEFT_OF, mDownloadTv.getId());
            }

            if (null != mFullScreenTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFullScreenTv.getLayoutParams();
                // With a navigation bar, its height in pixels is added to the 32 dp right margin.
                // For example, if 32 dp converts to 96 px and the bar is 126 px, the margin
                // becomes 222 px.
                if (PatchDataProcessUtil.checkDeviceHasNavigationBar(getContext())) {
                    int navigationBarHeight = PatchDataProcessUtil.getNavigationBarHeight(getContext());
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 32f) + navigationBarHeight;
                } else {
                    layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 32f);
                }
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.width = DensityUtils.dp2px(getContext(), 24f);
                layoutParams.height = DensityUtils.dp2px(getContext(), 24f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The full-screen icon follows the orientation passed in, with
                // patch_not_full_screen here and patch_full_screen in portrait, and not any stored
                // state.
                mFullScreenTv.setImageDrawable(getResources().getDrawable(R.drawable.patch_not_full_screen));
            }

            if (null != mMuteIv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMuteIv.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.width = DensityUtils.dp2px(getContext(), 24f);
                layoutParams.height = DensityUtils.dp2px(getContext(), 24f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            if (null != mDownloadTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDownloadTv.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 17f);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

        } else {
            // Portrait uses smaller values than landscape: 20 dp icons and 12 dp margins instead
            // of 24 dp icons and 16 dp margins.
            if (null != mAdTagLinearLayout) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdTagLinearLayout.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (null != mAreaView) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAreaView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 6f);
            }

            if (null != mAdContentTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdContentTv.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 6f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 13f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, mAdTagLinearLayout.getId());
                layoutParams.addRule(RelativeLayout.LEFT_OF, mDownloadTv.getId());
            }

            if (null != mFullScreenTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFullScreenTv.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.width = DensityUtils.dp2px(getContext(), 20f);
                layoutParams.height = DensityUtils.dp2px(getContext(), 20f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mFullScreenTv.setImageDrawable(getResources().getDrawable(R.drawable.patch_full_screen));
            }

            if (null != mMuteIv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMuteIv.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.width = DensityUtils.dp2px(getContext(), 20f);
                layoutParams.height = DensityUtils.dp2px(getContext(), 20f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            if (null != mDownloadTv) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDownloadTv.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
    }

    /**
     * adModel must not be null. Without app info the title keeps its previous text, while the tag
     * and button text are always replaced.
     */
    public void setData(ADModel adModel) {
        this.mADModel = adModel;
        String tagText = DataProcessUtil.getAdTagText(adModel);
        mAdTagTv.setText(tagText);
        mDownloadTv.setText(PatchDataProcessUtil.getButtonDefaultText(getContext(), adModel));
        if (adModel.getAppInfo() != null) {
            mAdContentTv.setText(PatchDataProcessUtil.getTitleText(adModel));
        }
        if (DataProcessUtil.isVideo(adModel)) {
            mMuteIv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so for non-video ads the mute icon takes no space in the
            // layout.
            mMuteIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDownloadButtonText(String pkgName) {
        if (mDownloadTv != null) {
            mDownloadTv.setText("打开");
        }
    }

    /**
     * Only hides the button, using GONE so its space is freed. Nothing in this class makes it
     * visible again.
     */
    public void setDownloadVisibility() {
        mDownloadTv.setVisibility(View.GONE);
    }

    public void setMuteListener(MuteListener muteListener) {
        this.mMuteListener = muteListener;
    }

    /**
     * Receives the new mute state after each toggle of the mute icon.
     */
    public interface MuteListener {
        void onMute(boolean ismute);
    }
}
