package com.quadedor.vv.small.detail.detailpage.controller;

public final class ScrollStateController {
    private static final ScrollStateController INSTANCE = new ScrollStateController();

    private ScrollStateController() {
    }

    public static ScrollStateController getInstance() {
        return INSTANCE;
    }
}
