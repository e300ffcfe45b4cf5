/*
 * Plain data holder for a person's profile. Gson maps avatarFrame to the JSON key
 * avatarFrameInfoDTO instead of the field name, and @Keep stops code shrinking from stripping the
 * class.
 */
package com.quadedor.vv.export.account.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;

@Keep
public class PersonInfoOutput {
	public String userId;
	public String nickname;
	public String smallAvatar;
	public String location;
	public int gender;
	public String birthday;
	public int age;
	public int forbidTalkStatus;
	@SerializedName("avatarFrameInfoDTO")
	public AvatarFrame avatarFrame;
}
