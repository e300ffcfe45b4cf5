/*
 * Builds unlock-service URLs by putting a test or production host in front of a path, and reports
 * the lock and preview features as disabled.
 */
package app.magazine.unlock;

import com.vivo.base_library.utils.CommonUtil2;

public abstract class MagazineUnlockUrls
{
  public static int cachedCount;
  public static String cachedUrl;
  public static String cachedKey;
  
  /**
   * The host is chosen on every call, so a change to test mode affects the next URL built; the
   * path is appended unchanged.
   */
  private static String buildUrl(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String host;
    if (CommonUtil2.isTestHost()) {
      host = "https://magazineunlock-test.example/";
    } else {
      host = "https://magazineunlockmng.example/";
    }
    localStringBuilder.append(host).append(paramString);
    return localStringBuilder.toString();
  }
  
  public static String buildImageUrl(){
    // The result ends with "?", ready for query parameters.
    return buildUrl("balance/magazine/imgs.do?");
  }
  
  public static boolean isLockEnabled()
  {
    // This flag and isPreviewEnabled are both fixed to false.
    return false;
  }
  
  public static boolean isPreviewEnabled()
  {
    return false;
  }
}
