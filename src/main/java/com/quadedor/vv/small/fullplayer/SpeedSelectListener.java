/*
 * Applies a speed picked in the player function panel. It parses the label, saves it per video id
 * and scene for this activity, shows a hint toast for known speeds, and sets it on the controller,
 * the bound video and the seek bar label. It then reports a speed type code. The activity and
 * controller are fixed at construction, while the owner's video id and item are read on each call.
 */
package com.quadedor.vv.small.fullplayer;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.speed.UgcRealSpeedManager;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.small.detail.detailpage.view.PlayerFunctionPanel;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;

final class SpeedSelectListener implements PlayerFunctionPanel.SpeedChangeListener {
    private final FragmentActivity activity;
    private final PlayerController controller;
    final CommonVideoFullScreenViewDelegate owner;

    SpeedSelectListener(CommonVideoFullScreenViewDelegate owner,
                        FragmentActivity activity, PlayerController controller) {
        this.owner = owner;
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onSpeedChanged(String speedStr) {
        // An unparsable label becomes -1, which still flows through: it is saved and set on the
        // player, shows no toast and is reported as type "6".
        final float newSpeed = NumberUtils2.parseFloatOrDefault(speedStr, -1f);
        // 设置倍速
        float futureSpeed = (newSpeed);
        FragmentActivity fullScreenFragmentActivity = (activity);
        PlayerController fullPlayerController = (controller);
        PlayerController playerController = fullPlayerController;
        // The activity's hash identifies the page for the saved speed; without a bound video, the
        // speed is saved under scene 21.
        int pageHashCode = fullScreenFragmentActivity.hashCode();

        // 保存速度到缓存
        UgcRealSpeedManager.getInstance().setSpeed(owner.currentVideoId,
                owner.smallVideoItem != null && owner.smallVideoItem.video != null ?
                        owner.smallVideoItem.video.sceneType : 21,
                futureSpeed, pageHashCode);

        // Toast提示
        if (futureSpeed == 0.5f) {
            ToastUtils.showResourceToast(R.string.vv_share_speed_slow_change_hint_tip);
        } else if (futureSpeed == 1.0f) {
            ToastUtils.showResourceToast(R.string.vv_share_speed_normal_change_hint_tip);
        } else if (futureSpeed == 1.5f) {
            ToastUtils.showResourceToast(R.string.vv_share_speed_fast_change_hint_tip);
        } else if (futureSpeed == 2.0f) {
            ToastUtils.showResourceToast(R.string.vv_share_speed_general_fast_change_hint_tip);
        } else if (futureSpeed == 3.0f) {
            ToastUtils.showResourceToast(R.string.vv_share_speed_express_change_hint_tip);
        }
        playerController.setSpeed(futureSpeed);

        // item不为空的时候才设置
        if (owner.smallVideoItem != null && owner.smallVideoItem.video != null) {
            owner.smallVideoItem.video.setSpeed(futureSpeed);

        }

        // 更新进度条
        UgcSeekBarRelativeLayout relativeLayout = SeekBarManager.getInstance().getLayout();
        if (relativeLayout != null) {
            relativeLayout.setSeepViewText(futureSpeed);
        }

        // Report codes are 0.5 to "1", 1.0 to "2", 1.5 to "4" and 2.0 to "5"; any other value, 3.0
        // included, is reported as "6".
        String speedType = "6";
        if (futureSpeed == 0.5f) {
            speedType = "1";
        } else if (futureSpeed == 1.0f) {
            speedType = "2";
        } else if (futureSpeed == 1.5f) {
            speedType = "4";
        } else if (futureSpeed == 2.0f) {
            speedType = "5";
        }
        owner.getContext();
        FullPlayerReporter.reportPlaySpeed(speedType);
    }
}
