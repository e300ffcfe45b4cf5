package com.quadedor.vv.online.widget.recyclerview;

public interface OnlineShareListener {
}
