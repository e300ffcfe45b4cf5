/*
 * Turns share thumbnails into 200 by 200 pixel bitmaps in two ways: crop the center to a square
 * and then scale, or scale the short side to 200 and then crop the center. In the first way,
 * invalid input (null, recycled or empty) and any caught failure give null. The second way returns
 * small inputs unchanged.
 */
package com.quadedor.vv.share.utils;

import android.graphics.Bitmap;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 分享图片工具类
 */
public abstract class ShareBitmapUtils {
  /**
   * 将图片裁剪为正方形并缩放到 200x200（单位px）
   */
  public static Bitmap resizeForShare(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    if (bitmap.isRecycled()){
      return null;
    }

    if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0){
      return null;
    }

    try {
      // Square input skips cropping and goes straight to scaling. Both non-square branches call
      // the same crop.
      if (bitmap.getHeight() > bitmap.getWidth()) {
        bitmap = cropToSquare(bitmap);
      } else if (bitmap.getHeight() < bitmap.getWidth()) {
        bitmap = cropToSquare(bitmap);
      }

      // cropToSquare returns null on failure, so only a non-null bitmap is scaled.
      if (bitmap != null) {
        return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
      }
    } catch (Exception e) {
      VideoLog.info("ImageUtil", "Get resize share bitmap error.");
    }
    return null;
  }

  private static Bitmap cropToSquare(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    if (bitmap.isRecycled()){
      return null;
    }

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    if (width <= 0 || height <= 0){
      return null;
    }

    try {
      if (height > width) {
        // Keeps the middle square. For example, 300x500 starts at y=(500-300)/2=100 and takes
        // 300x300.
        return Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
      } else {
        return Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
      }
    } catch (Exception e) {
      VideoLog.info("ImageUtil", "Resize bitmap error.");
    }

    return null;
  }

  public static Bitmap cropCenterTo200(Bitmap source) {
    if (source == null) return null;
    int w = source.getWidth();
    int h = source.getHeight();
    // If either side is 200 or less, the source comes back unchanged, so the result can then be
    // smaller than 200 or not square.
    if (w <= 200 || h <= 200) return source;
    
    int targetMax = 200;
    int maxOriginal = Math.max(w, h);
    int minOriginal = Math.min(w, h);
    // The long side scales in proportion to a short side of 200. For example, 400x300 gives
    // 200*400/300=266 by 200, then a crop from x=(266-200)/2=33.
    int scaledMax = targetMax * maxOriginal / minOriginal;
    
    int scaledW, scaledH;
    if (w > h) {
      scaledW = scaledMax;
      scaledH = targetMax;
    } else {
      scaledW = targetMax;
      scaledH = scaledMax;
    }
    
    Bitmap scaled;
    try {
      scaled = Bitmap.createScaledBitmap(source, scaledW, scaledH, true);
    } catch (Exception e) {
      return null;
    }
    
    int x = (scaledW - targetMax) / 2;
    int y = (scaledH - targetMax) / 2;
    
    try {
      Bitmap cropped = Bitmap.createBitmap(scaled, x, y, targetMax, targetMax);
      // The scaled copy is recycled only when cropping produced a different bitmap, so the
      // returned bitmap is never the recycled one.
      if (cropped != scaled) {
        scaled.recycle();
      }
      return cropped;
    } catch (Exception e) {
      return null;
    }
  }
}
