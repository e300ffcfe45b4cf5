package com.quadedor.vv.ad.view.sixelements;

// Marker interface
public interface PopupMarker {
}
