package magazine.preview.service;

import com.vivo.magazine.service_module.ad.parcelable.ADAppBean;
import com.vivo.magazine.service_module.ad.parcelable.ADDislikeBean;

import java.util.List;

/**
 * The download data of an app ad on a wallpaper: the ad's app bean, with the package and download
 * state that the app store's sync results update while the wallpaper is shown.
 */
public class AdAppDataBuilder {

    private final ADAppBean bean;
    private int packageStatus;
    private int downloadProgress;
    private long appointmentCount;

    private AdAppDataBuilder(ADAppBean bean) {
        this.bean = bean;
    }

    /** Null when the ad carries no app; the button delay and dislike reasons stay on the ad itself. */
    public static AdAppDataBuilder buildAppData(ADAppBean bean, long buttonDelayShow, List<ADDislikeBean> dislikeBeans) {
        return bean == null ? null : new AdAppDataBuilder(bean);
    }

    public ADAppBean getBean() {
        return bean;
    }

    public ADAppBean getAppInfo() {
        return bean;
    }

    /** The installed app is watched under its package name. */
    public String getMonitorKey() {
        return bean.appPackage;
    }

    /** The app's state as the store last reported it for this package. */
    public int getAppState() {
        return packageStatus;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public long getAppointmentCount() {
        return appointmentCount;
    }
}
