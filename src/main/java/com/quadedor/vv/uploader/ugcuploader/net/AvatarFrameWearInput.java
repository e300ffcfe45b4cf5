/*
 * Request parameters carrying an avatar frame group ID and an avatar frame ID, reachable both as
 * public fields and through getters and setters; @Keep stops code shrinking from stripping or
 * renaming them.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/**
 * ClassName:AvatarFrameWearInput
 * Description: 更换头像框请求参数
 */
@Keep
public class AvatarFrameWearInput {

    public String avatarFrameGroupId;
    public String avatarFrameId;

    public String getAvatarFrameGroupId() {
        return avatarFrameGroupId;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameGroupId(String avatarFrameGroupId) {
        this.avatarFrameGroupId = avatarFrameGroupId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
