/*
 * Serializable holder for a group of avatar frames, with public fields for its id, name,
 * description, down and up times, frame list and item type.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.account.AvatarFrame;

import java.io.Serializable;
import java.util.List;

@Keep
public class AvatarFrameGroup implements Serializable {

    public String avatarFrameGroupId;
    public String avatarFrameGroupName;
    public String avatarFrameGroupDesc;
    public long downTime;
    public long upTime;
    public List<AvatarFrame> avatarFrameList;
    public int itemType;
}
