/*
 * Response holder for the dynamic emoji configuration: a config version and its list of emoji
 * beans.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import com.vivo.adsdk.ads.immersive.bean.DynamicEmojiBean;

import java.util.List;

@Keep
public class DynamicEmojiOutput {
    public int configVersion;
    public List<DynamicEmojiBean> dynamicEmojiList;
}
