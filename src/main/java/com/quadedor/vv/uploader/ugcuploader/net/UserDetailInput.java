/*
 * Request parameters for the user-detail call, handed as the input to EasyNet.startRequest; @Keep
 * keeps these field names through code shrinking.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class UserDetailInput {
    public String uploaderId;
    public int newUser;
    public String sourceVideoId;
    public String source;
    public Integer scenesType;
}
