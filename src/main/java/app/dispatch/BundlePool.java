package app.dispatch;

import android.os.Bundle;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BundlePool
{
  /**
   * Three bundles are created up front; obtain only ever checks these three, so a bundle that is
   * never cleared keeps its slot taken.
   */
  private static List pool = new ArrayList();

  static
  {
    for (int i = 0; i < 3; i++)
      pool.add(new Bundle());
  }

  // Hands out the first empty pooled bundle; a new one is created when none is empty.
  public static synchronized Bundle obtain()
  {
    for (int i = 0; i < 3; i++)
    {
      if (((Bundle)pool.get(i)).isEmpty())
        return (Bundle)pool.get(i);
    }
    // All three pooled bundles are in use, so the caller gets a fresh bundle that is never added
    // to the pool.
    Logger.debug("BundlePool", "<create new bundle object>");
    return new Bundle();
  }
}
