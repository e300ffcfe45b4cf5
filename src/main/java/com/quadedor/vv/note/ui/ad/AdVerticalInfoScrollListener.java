/*
 * Passes scroll events from the name text to the info view. When a cycle starts the avatar
 * shrinks. When a cycle ends the avatar grows back and the layout is restored, and a reset snaps
 * the avatar straight to full size instead.
 */
package com.quadedor.vv.note.ui.ad;

final class AdVerticalInfoScrollListener implements KxkSdkVerticalScrollTextView.ScrollCallback {
    final KxkSdkAdVerticalInfoView infoView;

    @Override
    public final void onScrollStart() {

        // 头像缩小动画
        KxkSdkAdVerticalInfoView.animateAvatarSize(infoView, false);
    }

    @Override
    public final void onScrollStateChanged(boolean reset) {
        if (reset) {
            infoView.resetAvatarSize();
            return;
        }
        // 头像放大动画
        KxkSdkAdVerticalInfoView.animateAvatarSize(infoView, true);

        infoView.restoreInitialState();
    }

    AdVerticalInfoScrollListener(KxkSdkAdVerticalInfoView adVerticalInfoView) {
        this.infoView = adVerticalInfoView;
    }
}
