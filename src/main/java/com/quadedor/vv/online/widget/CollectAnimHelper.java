package com.quadedor.vv.online.widget;

public class CollectAnimHelper {
}
