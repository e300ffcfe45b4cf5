/*
 * Response body holding the avatar frame groups; @Keep stops code shrinking from removing or
 * renaming the field.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.ugcuploader.bean.AvatarFrameGroup;

import java.util.List;

/**
 * ClassName:AvatarFrameQueryOutput
 */
@Keep
public class AvatarFrameQueryOutput {
    public List<AvatarFrameGroup> avatarFrameGroupList;
}
