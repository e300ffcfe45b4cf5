package com.quadedor.vv.small.ugcsdk.view;

public class UgcSdkViewHelper {
}
