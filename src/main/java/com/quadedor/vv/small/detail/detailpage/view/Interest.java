/*
 * Holds one interest card for the picker: its title, image URL, grid position and selection flag.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import androidx.annotation.Keep;

@Keep
public class Interest {
    public String title;
    public String picUrl;
    public int pos;
    public boolean isSelected = false;

    public String getName() {
        return title;
    }
}
