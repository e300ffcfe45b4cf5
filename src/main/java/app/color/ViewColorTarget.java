/*
 * Holds the view to recolor, reads its tag as a String for the task's staleness check, and sets
 * the view's background to a gradient built from the given color.
 */
package app.color;

import android.view.View;

import com.vivo.base_library.utils.GradientUtils;

public class ViewColorTarget
{
  public View view;
  
  ViewColorTarget(View view)
  {
    this.view = view;
  }
  
  public String getViewTag()
  {
    return (String)view.getTag();
  }
  
  public void applyBackground(int paramInt)
  {
    if (view != null) {
      view.setBackground(GradientUtils.createGradientDrawable(paramInt, 20, 80));
    }
  }
}
