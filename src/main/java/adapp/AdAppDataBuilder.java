package adapp;

import com.vivo.magazine.service_module.ad.parcelable.ADAppBean;
import com.vivo.magazine.service_module.ad.parcelable.ADDislikeBean;

import java.util.List;

/**
 * The download data of an app ad: the ad's app, its package status and download progress as the
 * download service last reported them, and its appointment count.
 */
public class AdAppDataBuilder {

    private final ADAppBean bean;
    private final long buttonDelayShow;
    private final List<ADDislikeBean> dislikeBeans;
    private int packageStatus;
    private int downloadProgress;
    private long appointmentCount;

    private AdAppDataBuilder(ADAppBean bean, long buttonDelayShow, List<ADDislikeBean> dislikeBeans) {
        this.bean = bean;
        this.buttonDelayShow = buttonDelayShow;
        this.dislikeBeans = dislikeBeans;
    }

    /**
     * An ad without an app has no download data: null.
     */
    public static AdAppDataBuilder buildAppData(ADAppBean bean, long buttonDelayShow, List<ADDislikeBean> dislikeBeans) {
        return bean == null ? null : new AdAppDataBuilder(bean, buttonDelayShow, dislikeBeans);
    }

    public ADAppBean getBean() {
        return bean;
    }

    public ADAppBean getAppInfo() {
        return bean;
    }

    /**
     * The install monitor watches the app by its package name.
     */
    public String getMonitorKey() {
        return bean.appPackage;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    /**
     * The app's state sent with a download request is its last package status.
     */
    public int getAppState() {
        return packageStatus;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public long getAppointmentCount() {
        return appointmentCount;
    }

    @Override
    public String toString() {
        return "AdAppDataBuilder{package=" + bean.appPackage + ", status=" + packageStatus
                + ", progress=" + downloadProgress + ", buttonDelayShow=" + buttonDelayShow
                + ", dislikes=" + (dislikeBeans == null ? 0 : dislikeBeans.size()) + "}";
    }
}
