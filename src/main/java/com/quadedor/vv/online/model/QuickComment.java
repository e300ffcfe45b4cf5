/*
 * Serializable holder for a quick-comment entry: a top category, an emoji string and a
 * subcategory.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class QuickComment implements Serializable {
    public String topCategory;
    public String emojis;
    public String subCategory;
}
