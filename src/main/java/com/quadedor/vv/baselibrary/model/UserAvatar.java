package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

/**
 * A user's avatar in its three sizes, as the server sends them (the field names are the JSON keys).
 */
@Keep
public class UserAvatar {
    public String tinyAvatar;
    public String avatar;
    public String biggerAvatar;
}
