/*
 * Encodes a bitmap as JPEG at quality 100 into a byte array.
 */
package com.quadedor.vv.share.utils;

import android.graphics.Bitmap;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.ByteArrayOutputStream;

public abstract class BitmapBytesUtils {
  public static byte[] toJpegBytes(Bitmap bmp) {
    // Starts empty so that, if compression throws (for example on a null bitmap), an empty array
    // is returned after logging.
    byte[] bytes = new byte[0];
    try {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // 压缩
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
      bytes = output.toByteArray();
      output.close();
    } catch (Exception e) {
      VideoLog.error("WxMiniProgramShareHelper", "getThumbData exception:" + e.getMessage());
    }
    return bytes;
  }
}
