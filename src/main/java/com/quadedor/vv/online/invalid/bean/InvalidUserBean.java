/*
 * Holds an uploader id and a source string as a mutable pair. @Keep stops code shrinking from
 * removing or renaming the class and its fields.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

@Keep
public class InvalidUserBean {
    public String uploaderId;
    public String source;

    public InvalidUserBean(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }
}
