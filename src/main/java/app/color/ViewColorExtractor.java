/*
 * Picks a color from the bottom strip of a bitmap. A full-width strip 30 dp tall, converted to
 * pixels with the given context, is cropped and passed to the library's vibrant-color helper. Any
 * exception, including a failed crop, returns ThemeConstants.colorScrim instead.
 */
package app.color;

import android.content.Context;
import android.graphics.Bitmap;

import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;

public class ViewColorExtractor implements ColorExtractor
{
  private Bitmap bitmap;
  private int scrimHeight;
  
  private ViewColorExtractor(Context paramContext, Bitmap paramBitmap)
  {
    bitmap = paramBitmap;
    scrimHeight = DimenUtil2.dpToPx(paramContext, 30.0F);
  }
  
  private Bitmap cropScrim()
  {
    // With a scrimHeight of 90 and a bitmap 1920 pixels tall, rows 1830 to 1919 are cropped. A
    // bitmap shorter than the strip gives a negative y, so createBitmap throws and getColor falls
    // back.
    return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - scrimHeight, bitmap.getWidth(), scrimHeight);
  }
  
  private int extractScrimColor()
  {
    return BitmapUtils.getVibrantColor(cropScrim());
  }
  
  @Override
  public int getColor()
  {
    try
    {
      int i = extractScrimColor();
      return i;
    }
    catch (Exception localException)
    {
      LogUtils2.warn("ImageColorExtractor", "getScrimDrawable" + localException.getMessage());
    }
    return ThemeConstants.colorScrim;
  }
  
  static abstract class ColorExtractorFactory
  {
    public static ColorExtractor create(Context paramContext, Bitmap paramBitmap)
    {
      return new ViewColorExtractor(paramContext, paramBitmap);
    }
  }
}
