/*
 * Single-method callback handed with pendant ad data to BaseImageItemView.updateAdView.
 */
package com.vivo.preview_module.pager.view.image.adapter;

public interface AdActionListener {
    void onAction();
}
