package com.vivo.upgradelibrary;

/**
 * The settings of UpgradeModleBuilder that its base keeps: the overseas report switch, showing the
 * upgrade only on mobile data, and installing with unknown sources ignored.
 */
public class UpgradeModelBase {
    protected static boolean reportBuried = false;
    protected static boolean displayOnlyOnMobile = false;
    protected static boolean installIgnoreUnknown = false;

    protected static void setsIsReportBuried(boolean isReportBuried) {
        reportBuried = isReportBuried;
    }

    protected static void setDisplayOnlyOnMobile(boolean onlyOnMobile) {
        displayOnlyOnMobile = onlyOnMobile;
    }

    protected static void setsIsInstallIgnoreUnknown(boolean ignoreUnknown) {
        installIgnoreUnknown = ignoreUnknown;
    }
}
