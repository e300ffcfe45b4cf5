/*
 * Holds one image path; @Keep keeps the class through minification.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

@Keep
public class AccusationImageBean {

    public String path;
}
