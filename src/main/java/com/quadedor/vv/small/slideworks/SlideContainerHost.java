package com.quadedor.vv.small.slideworks;

public class SlideContainerHost {
}
