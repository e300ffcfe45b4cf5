/*
 * Describes a promotion block: title and subtitle, a display style and ad type from the constants
 * below, a call-to-action button with its text, icon, GIF flag and two possible targets, and a
 * list of PromotionAdItem children. The whole tree goes through a Parcel, with the children
 * written as a typed list. isClickAble decides from the button targets alone whether the block
 * reacts to taps, and findNextClickItem always hands back the block itself.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PromotionAd implements Parcelable {
    private static final String TAG = "PromotionAd";

    /**
     * Codes meant for style; no code here checks that style holds one of them.
     */
    public static final int STYLE_BIG_IMAGE = 1;
    public static final int STYLE_BIG_IMAGE_CAROUSEL = 2;
    public static final int STYLE_LEFT_IMAGE_LIST = 3;
    public static final int STYLE_RIGHT_IMAGE_LIST = 4;
    public static final int STYLE_NO_IMAGE_LIST = 5;

    /**
     * Codes meant for adType, likewise not checked here.
     */
    public static final int AD_TYPE_NEWS = 1;
    public static final int AD_TYPE_GOODS = 2;

    private String title;

    private String subTitle;

    private int style;

    private int adType;

    private String buttonText;

    private String buttonIcon;

    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isButtonIconGif;

    private String buttonDeepLink;

    private String buttonLinkUrl;

    private List<PromotionAdItem> promotionAdItemList;

    public PromotionAd() {

    }

    /**
     * Follows writeToParcel's order; the item list sits between adType and buttonText, not at the
     * end.
     */
    protected PromotionAd(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        style = in.readInt();
        adType = in.readInt();
        // Rebuilds each child with PromotionAdItem.CREATOR; a list written as null comes back as
        // null.
        promotionAdItemList = in.createTypedArrayList(PromotionAdItem.CREATOR);
        buttonText = in.readString();
        buttonIcon = in.readString();
        isButtonIconGif = in.readByte() != 0;
        buttonDeepLink = in.readString();
        buttonLinkUrl = in.readString();
    }

    public static final Creator<PromotionAd> CREATOR = new Creator<PromotionAd>() {
        @Override
        public PromotionAd createFromParcel(Parcel in) {
            return new PromotionAd(in);
        }

        @Override
        public PromotionAd[] newArray(int size) {
            return new PromotionAd[size];
        }
    };

    public int getAdType() {
        return adType;
    }

    public String getButtonDeepLink() {
        return buttonDeepLink;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public String getButtonLinkUrl() {
        return buttonLinkUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<PromotionAdItem> getPromotionAdItemList() {
        return promotionAdItemList;
    }

    public int getStyle() {
        return style;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isButtonIconGif() {
        return isButtonIconGif;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setButtonDeepLink(String buttonDeepLink) {
        this.buttonDeepLink = buttonDeepLink;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    public void setButtonIconGif(boolean buttonIconGif) {
        isButtonIconGif = buttonIconGif;
    }

    public void setButtonLinkUrl(String buttonLinkUrl) {
        this.buttonLinkUrl = buttonLinkUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setPromotionAdItemList(List<PromotionAdItem> promotionAdItemList) {
        this.promotionAdItemList = promotionAdItemList;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * True when either buttonDeepLink or buttonLinkUrl is non-empty: a "" deep link with a link
     * URL present still counts as clickable, two null targets do not, and the children's links are
     * not considered.
     */
    public boolean isClickAble() {
        if (!TextUtils.isEmpty(getButtonDeepLink()) || !TextUtils.isEmpty(getButtonLinkUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Returns this block whatever its content, so the caller always gets the PromotionAd itself as
     * the click target.
     */
    public Object findNextClickItem() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(style);
        dest.writeInt(adType);
        // writeTypedList writes each child through its own writeToParcel, so any change to
        // PromotionAdItem's wire format also changes this one.
        dest.writeTypedList(promotionAdItemList);
        dest.writeString(buttonText);
        dest.writeString(buttonIcon);
        dest.writeByte((byte) (isButtonIconGif ? 1 : 0));
        dest.writeString(buttonDeepLink);
        dest.writeString(buttonLinkUrl);
    }

    @Override
    public String toString() {
        return "PromotionAd{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", style=" + style +
                ", adType=" + adType +
                ", buttonText='" + buttonText + '\'' +
                ", buttonIcon='" + buttonIcon + '\'' +
                ", isButtonIconGif='" + isButtonIconGif + '\'' +
                ", buttonDeepLink='" + buttonDeepLink + '\'' +
                ", buttonLinkUrl='" + buttonLinkUrl + '\'' +
                ", promotionAdItemList=" + promotionAdItemList +
                '}';
    }
}
