/*
 * Response body of an image upload, giving the stored name and address.
 */
package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

@Keep
public class ImageUploadOutput {

    // 图片名称
    public String name;

    // 图片地址
    public String url;

}
