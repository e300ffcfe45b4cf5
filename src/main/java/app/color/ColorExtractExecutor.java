/*
 * Runs color-extraction tasks on a fixed pool of five worker threads, so each task's
 * extractAndApply runs off the thread that submitted it.
 */
package app.color;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ColorExtractExecutor
{
  private ExecutorService executor = Executors.newFixedThreadPool(5);
  
  ColorExtractExecutor() {}
  
  public void submit(final ColorExtractTask task){
    executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        task.extractAndApply();
      }
    });
  }
}
