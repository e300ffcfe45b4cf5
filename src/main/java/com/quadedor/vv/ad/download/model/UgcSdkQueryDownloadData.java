package com.quadedor.vv.ad.download.model;

/**
 * One entry of the download service's status query answer (a JSON list), as text fields.
 */
public class UgcSdkQueryDownloadData {
    public String downLoadStatus;
    public String downProgress;
}
