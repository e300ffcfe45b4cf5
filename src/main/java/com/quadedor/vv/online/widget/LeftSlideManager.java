package com.quadedor.vv.online.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.ugcsdk.UgcSdkMainViewPager;

/**
 * The left slide from the main feed's video to its uploader's page (page 1 of the main fragment's
 * UgcSdkMainViewPager): whether a video allows it, and handing the page's answer to that pager.
 */
public final class LeftSlideManager {
    private static final LeftSlideManager INSTANCE = new LeftSlideManager();

    private LeftSlideManager() {
    }

    public static LeftSlideManager getInstance() {
        return INSTANCE;
    }

    /**
     * The rules of the detail page's own slide to the uploader (SmallVideoDetailDelegate.canHandle):
     * never for a video whose uploader page is forbidden or of scene type 3, and for a video that is
     * not an ad only while the switch "fun_slide_to_up_page" is on. The page flags do not change it.
     */
    public boolean canSlide(OnlineVideo video, boolean isFromDetailPage, int pageFrom, boolean isFollowScene) {
        if (video == null || video.forbidHomePage == 1 || video.sceneType == 3) {
            return false;
        }
        return video.isAdsType() || CommonConfig.isSwitchOn("fun_slide_to_up_page");
    }

    /**
     * State 1 lets the main pager of the context's activity claim a mostly horizontal left drag on
     * the video page at once as the slide to the uploader's page (UgcSdkMainViewPager.setCanScroll);
     * 0 leaves such drags to the pager's stock rule.
     */
    public void setSlideState(Context context, int state) {
        if (!(context instanceof Activity)) {
            return;
        }
        View pager = ((Activity) context).findViewById(R.id.export_small_tab_viewpager);
        if (pager instanceof UgcSdkMainViewPager) {
            ((UgcSdkMainViewPager) pager).setCanScroll(state == 1);
        }
    }
}
