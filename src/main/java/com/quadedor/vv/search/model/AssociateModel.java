package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

/**
 * One suggestion while typing: the suggested text, its highlighted form, whether it is hot and
 * the tag shown with it, and its item type.
 */
@Keep
public class AssociateModel {
    public String sug;
    public String highlight;
    public boolean hot;
    public String sugTag;
    public int type;
}
