/*
 * Defines the hooks a host supplies to the SDK: version queries, privacy and video-settings
 * dialogs, the unlock flow, reporting, toasts and a few configuration values. Every method has a
 * default, so an implementation overrides only what its host supports. Most defaults do nothing or
 * return false, null, 0 or a transparent colour. The quick-app version methods delegate to
 * QucikAppUtils, and the two limit getters return fixed strings.
 */
package com.quadedor.vv.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.listener.CloseListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.QucikAppUtils;

import java.util.List;
import java.util.Map;

/**
 * 独立化SDK接口
 */
@Keep
public interface IBaseVideoHandler {
    /**
     * 场景类型 1000: 未解锁场景界面；1001：只处理解锁结果
     */
    int SCENE_TYPE_NO_UNLOCK = 1000;
    int SCENE_TYPE_UNLOCK = 1001;

    String MAGAZINE_UNLOCK_TYPE = "magazine_unlock_type";
    String MAGE_ZINE_PULL_UNLOCK = "pull_unlock";

    /**
     * 获取快应用版本号
     */
    default int getQuickAppPVersion() {
        // Delegates to QucikAppUtils, so this works without an override.
        return QucikAppUtils.getPlatformVersionCode();
    }

    default String getQuickAppPVersionName() {
        return QucikAppUtils.getPlatformVersionName();
    }

    /**
     * 获取当前游戏中心版本号
     */
    default int getGameCenterVersion() {
        // Returns 0 unless an implementation overrides it.
        return 0;
    }

    /**
     * 显示隐私政策更新弹窗
     *
     * @param activity      当前的页面activity
     * @param closeListener 关闭回调
     */
    default void showPrivacyUpdateDialog(final Activity activity, CloseListener closeListener) {
        return;
    }

    /**
     * 执行跳转视频设置页面
     */
    default void jumpVideoSettings() {

    }

    /**
     * 显示保存视频设置弹框
     *
     * @param entry          入口
     * @param activity       当前的页面activity
     * @param unlockListener 解锁回调监听
     */
    default void showVideoSettingsDialog(int entry, Activity activity, IUnlockListener unlockListener) {

    }

    /**
     * 是否正在显示弹窗
     *
     * @return 是否正在显示视频设置弹框
     */
    default boolean isVideoSettingsDialogShowing() {
        return false;
    }

    /**
     * 是否需要显示隐私策略更新提示框
     */
    default boolean needShowPrivacyUpdateDialog() {
        return false;
    }

    /**
     * The default false means the settings dialog is never delayed, whatever arguments are passed.
     */
    default boolean shouldDelayVideoSettingsDialog(String sourceFrom, String titleName, Activity activity) {
        return false;
    }

    /**
     * 是否可以显示保存视频设置弹框
     *
     * @return true: 能够显示；false: 不能显示
     */
    default boolean canShowVideoSettingsDialog() {
        // With this default, a caller that gates on it never shows the settings dialog unless an
        // implementation overrides it.
        return false;
    }

    /**
     * 设置解锁配置信息
     */
    default void setUnlockOptions(String options) {
    }

    /**
     * 解锁界面上报
     */
    default void unlockEvent(int fromPosition, IUnlockResult unlockResult, Bundle params) {

    }

    /**
     * Overload that adds channelType. Its default does nothing and does not forward to the
     * three-argument version, so an implementation must override whichever one its callers use.
     */
    default void unlockEvent(int fromPosition, IUnlockResult unlockResult, Bundle params, String channelType) {

    }

    /**
     * 解锁上报
     *
     * @param isBack   是否退出当前弹框
     * @param eventKey 触发埋点事件key
     */
    default void unlockReport(boolean isBack, String eventKey) {
    }

    /**
     * 解锁退出界面
     *
     * @param key 获取退出界面背景图key
     */
    default Drawable getExitDrawable(String key) {
        // Null by default, so callers must handle a missing drawable.
        return null;
    }

    /**
     * 获取解锁信息
     */
    default UgcSdkUnlockInfo getUnlockInfo() {
        // Null by default, so callers must handle missing unlock info.
        return null;
    }

    /**
     * 获取视频设置弹框限制
     *
     * @return 弹框限制次数
     */
    default String getVideoSettingsDialogLimit() {
        // The limit comes back as the string "3" and must be parsed before it can be used as a
        // count.
        return "3";
    }

    /**
     * 取unlock条件
     *
     * @return 解锁限制
     */
    default String getVideoViewUnlockLimit() {
        // The default "8,1" holds two values joined by a comma and must be split before use.
        return "8,1";
    }

    /**
     * 是否屏蔽Recent键
     */
    default boolean shieldRecent() {
        return false;
    }

    /**
     * 获取页面强制展示颜色
     */
    default int getDoubleColumnForceColor(int entryId) {
        // Returns Color.TRANSPARENT (0) for every entryId unless an implementation overrides it.
        return Color.TRANSPARENT;
    }

    /**
     * 是否更换域名为IP
     */
    default boolean isUseDalreLorFirst() {
        // False by default.
        return false;
    }

    /**
     * 广告额外参数
     */
    default String getWxAdExtraParams() {
        // Null by default, so callers must handle no extra params.
        return null;
    }

    /**
     * 上报接口
     *
     * @param eventId 事件的id
     * @param params  上报的参数
     */
    default void report(int eventId, Map<String, Object> params) {
    }

    /**
     * 吐司
     *
     * @param context 当前上下文信息
     * @param message 展示的吐司内容
     */
    default void showToast(Context context, String message) {
    }

    /**
     * 是否当前屏显示
     */
    default boolean checkInterceptByRealVisible(Activity currentActivity, List<Activity> activityList) {
        // The default false means no activity is intercepted.
        return false;
    }

    /**
     * 获取广告状态
     *
     * @return 广告状态
     */
    default int getAdStatus() {
        // The ad status is 0 unless an implementation overrides it.
        return 0;
    }
}
