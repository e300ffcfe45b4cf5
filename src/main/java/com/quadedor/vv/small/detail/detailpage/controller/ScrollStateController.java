package com.quadedor.vv.small.detail.detailpage.controller;

public class ScrollStateController {
}
