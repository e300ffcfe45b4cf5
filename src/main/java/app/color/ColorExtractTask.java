/*
 * Runs on a worker thread. It computes the color first, then applies it on the main thread only if
 * the view's tag still equals the tag captured when the task was built.
 */
package app.color;

import com.vivo.base_library.utils.LogUtils2;

public class ColorExtractTask
{
  private ColorExtractor extractor;
  private ViewColorTarget target;
  private String viewTag;
  
  ColorExtractTask(ColorExtractor paramColorExtractor, ViewColorTarget paramViewColorTarget)
  {
    extractor = paramColorExtractor;
    target = paramViewColorTarget;
  }
  
  private boolean isViewTagValid()
  {
    // A null captured tag never matches, so a task built without setViewTag always drops its
    // color.
    return (viewTag != null) && (viewTag.equals(target.getViewTag()));
  }
  
  void extractAndApply(){
    final int i = extractColor();
    if (!isViewTagValid())
    {
      LogUtils2.info("ColorExtractTask", "viewTag changed.");
      return;
    }
    // Only the main thread changes the view; the color reaches the posted runnable as a final
    // local.
    MainThreadDispatcher.getInstance().post(new Runnable()
    {
      @Override
      public void run()
      {
        target.applyBackground(i);
      }
    });
  }
  
  public int extractColor()
  {
    return extractor.getColor();
  }
  
  ColorExtractTask setViewTag(String paramString)
  {
    viewTag = paramString;
    return this;
  }
}
