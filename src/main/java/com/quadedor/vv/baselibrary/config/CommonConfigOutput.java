package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.util.Map;

/** The common config the server (or the bundled asset) gives: feature switches and theme values. */
@Keep
public class CommonConfigOutput {
    public Map<String, String> switchConfig;
    public Map<String, String> themeConfig;
}
