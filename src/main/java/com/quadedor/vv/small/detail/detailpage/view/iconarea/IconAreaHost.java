/*
 * Contract for a host that provides the detail-page item, the player controller, the icon panel
 * and the delegate, and that accepts a page index.
 */
package com.quadedor.vv.small.detail.detailpage.view.iconarea;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.PlayerPanelHost;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageDelegate;

public interface IconAreaHost {
    SmallVideoDetailPageItem getItem();

    void setPageIndex(int i);

    DetailPageController getPlayerController();

    PlayerPanelHost getIconInfo();

    DetailPageDelegate getIconView();
}
