package com.quadedor.vv.online.view;

public class SlideGuidePopup {
}
