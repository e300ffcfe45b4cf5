/*
 * Copies a fixed set of Exif tags from a source image file into a destination image file, then
 * writes the destination's metadata back to disk. The public method opens the destination's Exif
 * and copies tags through the private helper only when the source path is non-empty and the file
 * exists. It then replaces width and length with the bitmap's size and saves. A failure reading
 * the source is logged and the save still happens, while a failure opening or saving the
 * destination gives status 2.
 */
package com.quadedor.vv.online.accusation.heif;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 复制Exif信息
 */
public abstract class ExifCopyUtils {
    private static final byte[] exifCharsetHeader = new byte[]{(byte) 65, (byte) 83, (byte) 67, (byte) 73,
            (byte) 73, (byte) 0, (byte) 0, (byte) 0};

    private static final List normalOrientations = Arrays.asList(new Integer[]{1, 6, 3, 8});
    private static final List mirroredOrientations = Arrays.asList(new Integer[]{2, 7, 4, 5});

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss");

    // 传入 destBitmap 和已存在的 srcFile 的exif
    public static int copyExifFromFile(
            String srcFilePath, String destFilePath, Bitmap destBitmap) {
        // Returns 1 without touching any file when there is no destination path or the bitmap is
        // missing or recycled, since its size is needed for the dimension tags.
        if (destFilePath == null || destBitmap == null || destBitmap.isRecycled()) {
            return 1;
        }

        // Status codes: 0 means saved, even when the source was skipped or copying from it failed;
        // 1 means bad arguments; 2 means the destination Exif could not be opened or saved.
        int result = 0;
        try {
            // 解析目标图片的exif信息
            ExifInterface destExif = new ExifInterface(destFilePath);

            // A missing source is not an error: the destination attributes are still saved below,
            // unchanged.
            if (TextUtils.isEmpty(srcFilePath)) {
                VideoLog.d("Exifutils", "copyExifFromSrcFile: srcFilePath is null");
            } else if (!new File(srcFilePath).exists()) {
                VideoLog.d("Exifutils", "copyExifFromSrcFile: srcFilePath not exist, path= " + srcFilePath);
            } else {
                try {
                    // 解析原图片的exif信息
                    ExifInterface srcExif = new ExifInterface(srcFilePath);
                    // 复制相关标签信息
                    copyExifTags(srcExif, destExif);
                    // Set after the copy because width and length are also in the copied list; if
                    // the source says 4000 by 3000 but the bitmap is 1000 by 750, the destination
                    // ends up with 1000 and 750.
                    destExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(destBitmap.getWidth()));
                    destExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(destBitmap.getHeight()));

                } catch (Exception e) {
                    // Caught here so a bad source cannot block the save of the destination, and
                    // result stays 0.
                    VideoLog.error("Exifutils", "copyExifFromSrcFile: cannot copy: srcFilePath: " + srcFilePath);
                }
            }

            // 保存exif信息
            destExif.saveAttributes();
        } catch (Exception e) {
            // Reached when the destination cannot be parsed or saveAttributes fails.
            VideoLog.errorWithThrowable("Exifutils", "saveExif: Failed to copy exif metadata", e);
            result = 2;
        }

        return result;
    }

    /**
     * Copies each listed tag as a string only when the source has a value for it, so tags the
     * source lacks are left as they are in the destination, never cleared.
     */
    private static void copyExifTags(ExifInterface srcExif, ExifInterface destExif) {

        // The two sub-second tags are given by their literal tag names; everything else uses
        // ExifInterface constants.
        String[] exifAttributes = {
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
                ExifInterface.TAG_DATETIME,
                ExifInterface.TAG_EXPOSURE_TIME,
                ExifInterface.TAG_FLASH,
                ExifInterface.TAG_FOCAL_LENGTH,
                ExifInterface.TAG_GPS_ALTITUDE,
                ExifInterface.TAG_GPS_ALTITUDE_REF,
                ExifInterface.TAG_GPS_LATITUDE,
                ExifInterface.TAG_GPS_LATITUDE_REF,
                ExifInterface.TAG_GPS_LONGITUDE,
                ExifInterface.TAG_GPS_LONGITUDE_REF,
                ExifInterface.TAG_GPS_PROCESSING_METHOD,
                ExifInterface.TAG_GPS_DATESTAMP,
                ExifInterface.TAG_GPS_TIMESTAMP,
                ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
                ExifInterface.TAG_MAKE,
                ExifInterface.TAG_MODEL,
                ExifInterface.TAG_F_NUMBER,
                ExifInterface.TAG_WHITE_BALANCE,
                ExifInterface.TAG_DATETIME_DIGITIZED,
                ExifInterface.TAG_DATETIME_ORIGINAL,
                ExifInterface.TAG_SUBSEC_TIME,
                "SubSecTimeOriginal",
                "SubSecTimeDigitized",
                ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
                ExifInterface.TAG_MAKER_NOTE,
                ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
                ExifInterface.TAG_COLOR_SPACE,
                ExifInterface.TAG_IMAGE_WIDTH,
                ExifInterface.TAG_IMAGE_LENGTH

        };


        for (int i = 0; i < exifAttributes.length; i++) {
            String exifAttribute = exifAttributes[i];
            // getAttribute returns null for an absent tag, which is the only case skipped below.
            String tagVal = srcExif.getAttribute(exifAttribute);
            VideoLog.d("Exifutils", "copyExif: tag= " + exifAttribute + ", tagVal= " + tagVal);
            if (tagVal != null) {
                destExif.setAttribute(exifAttribute, tagVal);
            } else {
                VideoLog.d("Exifutils", "copyExif: not exist tag= " + exifAttribute);
            }
        }
    }
}
