package com.quadedor.vv.small.doublecolumn;

/**
 * Helpers of the double-column feed.
 */
public final class UgcSdkDoubleColumnUtils {

    private UgcSdkDoubleColumnUtils() {
    }

    /**
     * The key that tells two feed items apart when repeats are dropped: the item type with its
     * content id, so a video and a picture item that share an id are both kept.
     */
    public static String getDuplicateKey(UgcSdkDoubleColumnInfo info) {
        return info.itemType + "_" + UgcSdkDoubleColumnReportHelper.getContentId(info);
    }
}
