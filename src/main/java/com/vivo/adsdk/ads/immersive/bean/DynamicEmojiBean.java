/*
 * Plain data holder for one dynamic emoji, with its id, URL, static image and name.
 */
package com.vivo.adsdk.ads.immersive.bean;

public class DynamicEmojiBean {
    public String emojiId;
    public int emojiSource;//表情包来源
    public int fileType;//表情包文件类型
    public String emojiUrl;
    public String staticImg;
    public String name;
}
