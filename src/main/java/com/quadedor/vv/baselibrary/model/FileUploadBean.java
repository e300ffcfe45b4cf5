package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

/**
 * One uploaded attachment of a feedback: the server's id, url and name for it, its type (2 a video,
 * 3 a log) and the local path it was taken from.
 */
@Keep
public class FileUploadBean {

    public String fileId;
    public String fileUrl;
    public String fileName;
    public int fileType;
    public String filePath;
}
