/*
 * Adds no members to PlayerPanelHost, only a separate type name.
 */
package com.quadedor.vv.small.detail.detailpage.view;

public interface SmallVideoDetailOverlay extends PlayerPanelHost {
}
