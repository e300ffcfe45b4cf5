/*
 * Renders views and image files into bitmaps, returning null instead of throwing when anything
 * fails. The view path draws the view through a rounded clip path onto a new bitmap of the view's
 * size. The file path decodes twice: first only the dimensions, to pick a sample size, then the
 * pixels.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.torviria.core.utils.G2CornerUtil;

public abstract class BitmapUtils {
  /**
   * View转bitmap,获取View的圆角
   */
  public static Bitmap viewToRoundedBitmap(View view, float radius) {
    if (view == null) {
      return null;
    }
    try {
      int w = view.getWidth();
      int h = view.getHeight();
      // RGB_565 has no alpha channel, so the corners cut away by the clip path are not transparent
      // in the result. A view not yet laid out has zero width or height, which makes createBitmap
      // throw; the catch turns that into null.
      Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
      Canvas c = new Canvas(b);
      Path path = G2CornerUtil.getG2RoundConerPath(w, h, radius);
      c.clipPath(path);
      view.draw(c);
      return b;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 通过指定的本地图片路径,按需要的宽高计算采样率后解码Bitmap对象
   *
   * @param imagePath 本地图片路径
   * @param reqWidth  需要的图片宽度
   * @param reqHeight 需要的图片高度
   * @return 解码后的图片
   */
  public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
    if (reqWidth <= 0 || reqHeight <= 0) {
      return null;
    }
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // 获取图片的真实高宽信息，并不加载图片，Android系统只会把图片的大小信息赋值给options不会给bitmap分配空间。
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(imagePath, options);
      int sampleSize = 1;
      // Example: a 4000x3000 file for a 1000x1000 request gives rounded ratios 4 and 3, and the
      // smaller, 3, is used so that at least one side stays near or above the requested size.
      if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
        // 根据得到的图片真实宽高和实际需要显示的宽高做比较，计算这个inSampleSize值
        sampleSize =
            Math.min(
                Math.round(options.outWidth / (float) reqWidth),
                Math.round(options.outHeight / (float) reqHeight));
      }
      options.inSampleSize = sampleSize;
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(imagePath, options);
    } catch (Throwable t) {
      VideoLog.printStackTrace(t);
    }
    return null;
  }
}
