package adaction;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FlowAdInfo;

import deeplink.DeepLinkUtil2;

/**
 * Carries out a clicked feed ad's action once its click is reported: a deeplink ad
 * (FlowAdInfo.AD_DEEPLINK) opens its deeplink, with its back address filled in, and falls back to
 * its link page when nothing on the phone answers it; any other ad opens its link page.
 */
public class AdActionTracker {

    public void track(FlowAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (adInfo.getAdStyle() == FlowAdInfo.AD_DEEPLINK && DeepLinkUtil2.openDeepLink(context,
                DeepLinkUtil2.replaceBackUrl(adInfo.getDeeplink(), adInfo.getBackUrl()))) {
            return;
        }
        DeepLinkUtil2.openDeepLink(context, adInfo.getLinkUrl());
    }
}
