/*
 * Checks a bitmap and a view provider, then queues one task on this manager's own five-thread
 * executor. The task pairs an extractor for the bitmap with a target for the view and keeps the
 * view's current tag, so a result that arrives late can be dropped.
 */
package app.color;

import android.content.Context;
import android.graphics.Bitmap;

public class ColorExtractManager
{
  private Context context;
  
  private ColorExtractExecutor executor;
  
  private ColorExtractManager(Context paramContext)
  {
    context = paramContext;
    executor = new ColorExtractExecutor();
  }
  
  public static ColorExtractManager create(Context paramContext)
  {
    return new ColorExtractManager(paramContext);
  }
  
  public void extract(Bitmap paramBitmap, ViewProvider paramViewProvider)
  {
    // A null or recycled bitmap, a null provider, or a provider with no view queues nothing and
    // reports nothing.
    if ((paramBitmap != null) && (!paramBitmap.isRecycled()) && (paramViewProvider != null) && (paramViewProvider.getView() != null)) {
      executor.submit(new ColorExtractTask(ViewColorExtractor.ColorExtractorFactory.create(context, paramBitmap), new ViewColorTarget(paramViewProvider.getView())).setViewTag((String)paramViewProvider.getView().getTag()));
    }
  }
}
