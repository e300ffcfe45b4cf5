/*
 * Bridges the transfer framework's callbacks to the magazine settings, and its behaviour is chosen
 * by the mode passed to onInit. In mode 4, onInit takes a snapshot of the lock-screen and magazine
 * flags, the favorites and a device id into a TransSettingInfo, serializes it to JSON and exposes
 * it as a byte stream that onRead drains. In mode 5, onInit opens a byte buffer that onWrite
 * fills. On success, onWriteFinish turns that buffer into text and opens a ServiceRouter whose
 * connect callback sends the text and releases the router. onClose closes whichever stream the
 * mode created; modes 0 to 3 only log, and any other mode fails init.
 */
package com.vivo.magazine.service_module.transmission;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.magazine.service_module.favorite.model.db.FavoriteDataHelper;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import service.router.BundleBuilder;
import service.router.ServiceRouter;

/**
 * 多传扩展类，描述传输抽象协议
 */
public class MultiTransmission extends DataBackupRestore {

    private Gson gson;
    private FavoriteDataHelper favoriteDataHelper;
    private ServiceSettings serviceSettings;
    /**
     * Set by onInit; onClose reads it to decide which stream to close: 4 closes inputStream, 5
     * closes outputStream.
     */
    private int mode;

    private InputStream inputStream;
    private OutputStream outputStream;
    private List favoriteWallpapers;
    private boolean lockScreenDialerEnabled;
    private boolean autoPlayEnabled;
    private boolean dataNetworkEnabled;
    private boolean personalitySettingsOpen;
    private TransSettingInfo settingInfo;
    /**
     * Created in onWriteFinish; while it is still null, sendTransmission does nothing.
     */
    private ServiceRouter transmissionClient;
    /**
     * Text received in mode 5, stored by onWriteFinish and sent by sendTransmission.
     */
    private String result;

    /**
     * Wraps the received text as the "transmission" string in a bundle built with code 6901, then
     * releases the router, so each connection carries one send.
     */
    private void sendTransmission() {
        if (null != this.transmissionClient) {
            this.transmissionClient.transmission(new BundleBuilder(6901).putString("transmission", this.result).build());
            this.transmissionClient.release();
        }
    }

    @Override
    public String getInfo(int id) {
        LogUtils2.debug("MultiTransmission", "getInfo.................");
        return super.getInfo(id);
    }

    @Override
    public boolean onBackup(ProgressCallBack cb) {
        LogUtils2.debug("MultiTransmission", "onBackup.................");
        if (this.gson == null) {
            return false;
        }
        if (cb == null) {
            return false;
        }
        // Reports a single finished item: start with 0, a count of 1, a size equal to the length
        // of the Gson instance's toString text, then finish with 0; no settings data is read or
        // written here.
        cb.onStart(0);
        String result = this.gson.toString();
        cb.onProgressCount(1, 1L);
        cb.onProgressSize(result.length(), 1L);
        cb.onFinish(0);
        return true;
    }

    @Override
    public void onClose() {
        LogUtils2.debug("MultiTransmission", "onClose.................");
        super.onClose();
        try {
            if (this.mode == 4) {
                if (null != this.inputStream) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } else if (this.mode == 5) {
                if (null != this.outputStream) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
            }
        } catch (Exception e) {
            LogUtils2.error("MultiTransmission", "error:" + e.getMessage());
        }
    }

    @Override
    public boolean onInit(Context context, int mode) {
        this.mode = mode;
        this.gson = new Gson();
        this.favoriteDataHelper = new FavoriteDataHelper();
        this.serviceSettings = ServiceSettings.getInstance();
        switch (mode) {
            case 0:
                LogUtils2.debug("MultiTransmission", "MODE_GET_INFO................");
                break;
            case 1:
                LogUtils2.debug("MultiTransmission", "MODE_SET_INFO................");
                break;
            case 2:
                LogUtils2.debug("MultiTransmission", "MODE_DATA_BACKUP................");
                break;
            case 3:
                LogUtils2.debug("MultiTransmission", "MODE_DATA_RESTORE................");
                break;
            case 4:
                // 读取：将当前设置序列化为输入流
                try {
                    // The recommend-video flag is taken from isCustomLockScreenSet, and that is
                    // the value stored in the snapshot.
                    boolean isRecommendVideo = this.serviceSettings.isCustomLockScreenSet();
                    boolean isMagazineSlideEnabled = this.serviceSettings.isMagazineSlideEnabled();
                    this.dataNetworkEnabled = this.serviceSettings.isUseDataNetwork();
                    this.autoPlayEnabled = this.serviceSettings.isAutoPlayEnabled();
                    this.lockScreenDialerEnabled = this.serviceSettings.isDialerEnabled();
                    this.favoriteWallpapers = this.favoriteDataHelper.queryAllFavorite();
                    this.personalitySettingsOpen = new PersonalitySettingsSaver(context).isPersonalityEnabled();
                    // The device id is read through the application context, not the context
                    // passed to onInit.
                    final String imei = CommonUtil2.getDeviceIdCompat(AppContextHolder.getApplication());
                    this.settingInfo = new TransSettingInfo();
                    this.settingInfo.setImei(imei);
                    this.settingInfo.setMagazineEnabled(this.serviceSettings.isMagazineEnabled());
                    this.settingInfo.setMagazineSlideEnabled(isMagazineSlideEnabled);
                    this.settingInfo.setRecommendVideo(isRecommendVideo);
                    this.settingInfo.setDataNetworkEnable(this.dataNetworkEnabled);
                    this.settingInfo.setAutoPlayEnabled(this.autoPlayEnabled);
                    this.settingInfo.setLockScreenDialerEnable(this.lockScreenDialerEnabled);
                    this.settingInfo.setListFavoriteWallpaper(this.favoriteWallpapers);
                    this.settingInfo.setPersonalitySettingsOpen(this.personalitySettingsOpen);
                    // The whole snapshot is serialized up front, so onRead only has to stream
                    // bytes. Any exception while gathering returns false and leaves inputStream
                    // null.
                    final String result = this.gson.toJson(this.settingInfo);
                    LogUtils2.debug("MultiTransmission", "................." + result + ", thread:" + Thread.currentThread().getName());
                    // String.getBytes() encodes with the platform default charset.
                    this.inputStream = new ByteArrayInputStream(result.getBytes());
                } catch (Exception e) {
                    LogUtils2.error("MultiTransmission", "error:" + e.getMessage());
                    return false;
                }
                break;
            case 5:
                // 写入：接收传来的数据
                this.outputStream = new ByteArrayOutputStream();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public int onRead(byte[] buf) {
        LogUtils2.debug("MultiTransmission", "onRead.................");
        if (null == this.inputStream) {
            return -1;
        }
        try {
            return this.inputStream.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onReadFinish(int result) {
        LogUtils2.debug("MultiTransmission", "onReadFinish.................");
        super.onReadFinish(result);
    }

    @Override
    public boolean onRestore(ProgressCallBack cb) {
        LogUtils2.debug("MultiTransmission", "onRestore.................");
        if (this.gson == null) {
            return false;
        }
        if (cb == null) {
            return false;
        }
        cb.onStart(0);
        String result = this.gson.toString();
        cb.onProgressCount(1, 1L);
        cb.onProgressSize(result.length(), 1L);
        cb.onFinish(0);
        return true;
    }

    @Override
    public void onWrite(byte[] buf, int offset, int len) {
        LogUtils2.debug("MultiTransmission", "onWrite.................");
        if (null == this.outputStream) {
            return;
        }
        try {
            this.outputStream.write(buf, offset, len);
            this.outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWriteFinish(int result) {
        LogUtils2.debug("MultiTransmission", "onWriteFinish.................");
        if (result == 0 && null != this.outputStream) {
            // toString decodes the collected bytes with the platform default charset.
            this.result = this.outputStream.toString();
            LogUtils2.debug("MultiTransmission", "result.........." + this.result + ", thread:" + Thread.currentThread().getName());
            this.transmissionClient = new ServiceRouter(AppContextHolder.getApplication().getApplicationContext(),
                    new ServiceRouter.ConnectionListener() {
                        @Override
                        public void onConnected() {
                            LogUtils2.debug("MultiTransmission", "onConnectSuccess..............");
                            sendTransmission();
                        }

                        @Override
                        public void onConnectFailed() {
                            LogUtils2.error("MultiTransmission", "onConnectFailed, received settings not delivered");
                            // Called from the router's constructor, before transmissionClient is
                            // assigned; the router being built is the one getInstance returns.
                            ServiceRouter failedClient = ServiceRouter.getInstance();
                            if (null != failedClient) {
                                failedClient.release();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public boolean setInfo(int id, String info) {
        LogUtils2.debug("MultiTransmission", "setInfo.................");
        return super.setInfo(id, info);
    }
}
