package com.vivo.magazine.ui;

/**
 * 展示图集设置页面所需的功能
 */
public interface IMagazineSettingsActivity {

    /**
     * 在锁屏上显示是否开启
     *
     */
    boolean needShowWhenLocked();

}
