/*
 * Reads the default display's height and width in pixels through the window service. A null
 * context or a missing service gives 0 instead of throwing.
 */
package app.util;

import android.content.Context;
import android.view.WindowManager;

public abstract class ScreenUtils
{
  public static int getScreenHeight(Context paramContext)
  {
    if (paramContext == null) {
      return 0;
    }
      // "window" is the WindowManager service name, so this cast matches what the service lookup
      // returns.
      WindowManager localWindowManager = (WindowManager)paramContext.getSystemService("window");
      if (localWindowManager == null) {
        return 0;
      }
    return localWindowManager.getDefaultDisplay().getHeight();
  }
  
  public static int getScreenWidth(Context paramContext)
  {
    if (paramContext == null) {
      return 0;
    }
    WindowManager localWindowManager = (WindowManager)paramContext.getSystemService("window");
    if (localWindowManager == null) {
      return 0;
    }
    return localWindowManager.getDefaultDisplay().getWidth();
  }
}
