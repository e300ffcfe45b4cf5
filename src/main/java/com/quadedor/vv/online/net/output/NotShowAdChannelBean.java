/*
 * Holds an int type and a list of channel ids. The list is null when the key is missing.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NotShowAdChannelBean {
    public int type;
    public List<String> notShowAdChannelIdList;
}
