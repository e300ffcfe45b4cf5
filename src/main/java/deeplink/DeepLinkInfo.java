package deeplink;

/**
 * Plain holder that DeepLinkUtil2.createDeepLinkInfo fills from the "magazineunlock" JSON object;
 * any field may be null when its key is absent.
 */
public class DeepLinkInfo {
    // package name of the target app ("tpackname")
    public String targetPackage;
    // entry activity of the target app ("tclass")
    public String targetClass;
    // the intent's action ("taction")
    public String targetAction;
    // the intent's category ("tcategory")
    public String targetCategory;
    // the intent's data uri ("tdata")
    public String targetData;
    // lowest version code of the target app that may open without unlocking ("tversion")
    public String targetVersion;
    // web address used when the target can't be opened ("defaulturl")
    public String defaultUrl;
    // the intent's extras as "k1=v1&k2=v2" ("extra")
    public String extra;
    // "1": opens without unlocking when the target app's version is high enough ("unlock")
    public String unlock;
}
