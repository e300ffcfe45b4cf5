package request;

/**
 * What the app store's detail page is opened with: the package, its store id and the ad's
 * statistics parameters.
 */
public class AppQueryParams {
    private String packageName;
    private String apkId;
    private String thirdStParam;
    private String encryptParam;
    private String action;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getThirdStParam() {
        return thirdStParam;
    }

    public void setThirdStParam(String thirdStParam) {
        this.thirdStParam = thirdStParam;
    }

    public String getEncryptParam() {
        return encryptParam;
    }

    public void setEncryptParam(String encryptParam) {
        this.encryptParam = encryptParam;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
