package com.quadedor.vv.baselibrary.account;

/** An avatar frame of the signed-in user, as the server lists it. */
public class AvatarFrame {
    public String avatarFrameId;
    public String avatarFrameGroupId;
    public String avatarFrameName;
    public String thumbUrl;
    public String jumpUrl;
    public String obtainMethodDesc;
    public int userScore;
    public int integral;
    public int isUsing;
    public int isOwned;
    public int isChecked;
    public int isExpired;
    public int hasMinuteOver;
    public int itemType;
}
