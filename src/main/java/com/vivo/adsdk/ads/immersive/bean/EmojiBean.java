/*
 * Plain holder pairing a protocol text with an image path.
 */
package com.vivo.adsdk.ads.immersive.bean;

public class EmojiBean {

    public String protocolTxt;
    public String imagePath;
}
