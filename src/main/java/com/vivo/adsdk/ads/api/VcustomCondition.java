/*
 * Base class of overridable permission switches, each returning a fixed default with no stored
 * state. The identifier, storage, phone-state, network, IP, location and mccmnc checks return
 * true. The sensor, install-status, recording, write-external, install-packages and both OStatus
 * checks return false. A subclass overrides only the switches it needs to change, and the rest
 * keep these defaults.
 */
package com.vivo.adsdk.ads.api;

public abstract class VcustomCondition {

    /**
     * 是否可以使用获取imei 默认可以，需要注意用户权限问题
     * @return
     */
    public  boolean isCanUseImei(){
        // Default true, so IMEI use is allowed unless a subclass returns false.
        return true;
    }

    /**
     * 是否可以获取mac 默认可以使用，需要注意用户权限问题
     * @return
     */
    public  boolean isCanUseMac(){
        return true;
    }

    /**
     * 是否可以获取oaid
     * @return
     */
    public  boolean isCanUseOaid(){
        return true;
    }

    /**
     * 是否可以获取androidId
     * @return
     */
    public  boolean isCanUseAndroidId(){
        return true;
    }

    /**
     * 是否可以获取deviceId
     * @return
     */
    public  boolean isCanUseDeviceId(){
        return true;
    }

    /**
     * 是否可以获取vaid
     * @return
     */
    public  boolean isCanUseVaid(){
        return true;
    }

    /**
     * 是否可以获取usfid
     * @return
     */
    public  boolean isCanUseUsfid(){
        return true;
    }

    /**
     * 是否可以使用外部存储权限获取imei/deviceId等其他信息
     * @return
     */
    public  boolean isCanUseStoragePermission(){
        return true;
    }

    /**
     * 是否可以获取电话状态
     * @return
     */
    public  boolean isCanUsePhoneState(){
        return true;
    }

    /**
     * 是否可以使用网络状态判断（3g、2g、wifi）
     * @return
     */
    public  boolean isCanUseNetworkState(){
        return true;
    }

    /**
     * 是否可以获取手机的ip地址
     * @return
     */
    public  boolean isCanUseIp(){
        return true;
    }

    /**
     * 是否可以获取手机的地址位置
     * @return
     */
    public  boolean isCanUseLocation(){
        return true;
    }

    /**
     * 是否可以获取mccmnc
     * @return
     */
    public boolean isCanUseMccmnc(){
        return true;
    }

    /**
     * 是否支持通过sensor传感器获取定位信息
     * @return
     */
    public boolean isCanUseSensor(){
        // Default false, so sensor-based location stays off unless a subclass enables it.
        return false;
    }

    /**
     * 是否监听静默安装状态
     * @return
     */
    public boolean isCanObserveInstallStatus(){
        return  false;
    }


    /**
     * 获取存储录音权限
     * @return
     */
    public boolean isCanUseRecord(){
        return  false;
    }

    /**
     * 录音权限时需要使用
     * @return
     */
    public boolean isCanUseWriteExternal(){
        // Also false by default, so a subclass that enables recording through isCanUseRecord must
        // override this one separately.
        return  false;
    }

    /**
     * 安装包的权限
     * @return
     */
    public boolean isCanGetInstallPackages(){
        return false;
    }

    /**
     * 是否有Ostatus媒体
     * @return
     */
    public boolean hasOStatusMedia(){
        // hasOStatusMedia and isOStatusMediaOpen are separate switches, both false by default, so
        // each needs its own override.
        return false;
    }
    /**
     * 是否开启Ostatus媒体判断
     * @return
     */
    public boolean isOStatusMediaOpen(){
        return false;
    }

}
