/*
 * Describes one entry inside a PromotionAd: an image, a title, a subtitle with its color and a
 * flag for drawing a subtitle background, a hot tag, three string lists for promotion images,
 * texts and text colors, and two link targets. It is flattened into a Parcel field by field and
 * rebuilt by the protected constructor in the same order, which is how PromotionAd carries its
 * children. isClickAble reports whether the entry has any link to open.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PromotionAdItem implements Parcelable {
    private String image;

    private String title;

    private String subTitle;

    /**
     * Kept as a plain string; nothing here parses or checks its format.
     */
    private String subTitleColor;

    /**
     * Parceled as a single byte, 1 or 0.
     */
    private boolean isNeedRenderSubTitleBackground;

    private String hotTag;

    /**
     * Each of the three lists is parceled on its own with writeStringList, so a null list comes
     * back null and an empty one comes back empty; nothing here keeps their lengths equal.
     */
    private List<String> promotionImageList;

    private List<String> promotionTextList;

    private List<String> promotionTextColorList;

    private String deepLink;

    private String linkUrl;

    public PromotionAdItem() {

    }

    /**
     * Reads the string fields, one byte for the flag, the three string lists, then the two links,
     * mirroring writeToParcel; any reordering there must be repeated here.
     */
    protected PromotionAdItem(Parcel in) {
        image = in.readString();
        title = in.readString();
        subTitle = in.readString();
        subTitleColor = in.readString();
        isNeedRenderSubTitleBackground = in.readByte() != 0;
        hotTag = in.readString();
        promotionImageList = in.createStringArrayList();
        promotionTextList = in.createStringArrayList();
        promotionTextColorList = in.createStringArrayList();
        deepLink = in.readString();
        linkUrl = in.readString();
    }

    public static final Creator<PromotionAdItem> CREATOR = new Creator<PromotionAdItem>() {
        @Override
        public PromotionAdItem createFromParcel(Parcel in) {
            return new PromotionAdItem(in);
        }

        @Override
        public PromotionAdItem[] newArray(int size) {
            return new PromotionAdItem[size];
        }
    };

    public String getDeepLink() {
        return deepLink;
    }

    public String getHotTag() {
        return hotTag;
    }

    public String getImage() {
        return image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getPromotionImageList() {
        return promotionImageList;
    }

    public List<String> getPromotionTextColorList() {
        return promotionTextColorList;
    }

    public List<String> getPromotionTextList() {
        return promotionTextList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedRenderSubTitleBackground() {
        return isNeedRenderSubTitleBackground;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setHotTag(String hotTag) {
        this.hotTag = hotTag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNeedRenderSubTitleBackground(boolean needRenderSubTitleBackground) {
        isNeedRenderSubTitleBackground = needRenderSubTitleBackground;
    }

    public void setPromotionImageList(List<String> promotionImageList) {
        this.promotionImageList = promotionImageList;
    }

    public void setPromotionTextColorList(List<String> promotionTextColorList) {
        this.promotionTextColorList = promotionTextColorList;
    }

    public void setPromotionTextList(List<String> promotionTextList) {
        this.promotionTextList = promotionTextList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so an item with a null deep link but a link URL
     * is clickable, and one with neither is not.
     */
    public boolean isClickAble() {
        if (!TextUtils.isEmpty(getDeepLink()) || !TextUtils.isEmpty(getLinkUrl())) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(subTitleColor);
        dest.writeByte((byte) (isNeedRenderSubTitleBackground ? 1 : 0));
        dest.writeString(hotTag);
        // All three are string lists, so swapping their order would not fail; it would put texts
        // where images were expected.
        dest.writeStringList(promotionImageList);
        dest.writeStringList(promotionTextList);
        dest.writeStringList(promotionTextColorList);
        dest.writeString(deepLink);
        dest.writeString(linkUrl);
    }

    @Override
    public String toString() {
        return "PromotionAdItem{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", subTitleColor='" + subTitleColor + '\'' +
                ", isNeedRenderSubTitleBackground=" + isNeedRenderSubTitleBackground +
                ", hotTag='" + hotTag + '\'' +
                ", promotionImageList=" + promotionImageList +
                ", promotionTextList=" + promotionTextList +
                ", promotionTextColorList=" + promotionTextColorList +
                ", deepLink='" + deepLink + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
