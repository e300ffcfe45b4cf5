/*
 * Holds the id, name and URL of one uploaded file; @Keep keeps the class through minification.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

@Keep
public class AccusationUpdateImgOutput {

    public String fileId;

    public String fileName;

    public String fileUrl;
}
