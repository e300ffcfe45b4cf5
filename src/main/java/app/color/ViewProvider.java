/*
 * Supplies the view to tint; ColorExtractManager skips the request when this returns null.
 */
package app.color;

import android.view.View;

public interface ViewProvider
{
  View getView();
}
