/*
 * Builds and sends analytics events through BuriedDataHelper for the preview, settings, loop-play,
 * subscription and unlock screens. Each event gets an event id, its fields, and a final report()
 * call. Public methods either report on the calling thread or post the work to
 * ThreadDispatcher.postReport, usually by calling a private helper that builds the event. The only
 * mutable state is sFromPreviewPage: setFromPreviewPage sets it, onActivityCreate clears it for
 * certain screens, and only reportLoopSwitchClose reads it. Several fields are looked up when the
 * report is built rather than passed in, such as the session id, the daily recommendation and
 * auto-play switches, the local cover count and the subscription count.
 */
package com.vivo.preview_module.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LocalCoverStore;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper;

import java.util.List;

import app.buried.BuriedDataHelper;
import app.background.MagazineGlobalConfig;
import app.storage.PreviewSourceManager;
import app.privacy.PrivacyStateHelper;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * Description :设置相关埋点上报
 */
public class SettingsReporter {

    //是否从预览页面进入到changeSetting 页面 默认为 false
    private static boolean sFromPreviewPage = false;

    /**
     * Reports on whatever thread calls it; reportDeleteDialogExposure and reportPageExposureAsync
     * post it to the report thread. reportPageClickDetail sends the same event id with type "36"
     * instead of "35", so the type field is what separates the two.
     */
    private static void reportPageExposure(String position) {
        BuriedDataHelper.getInstance().newLambdaReportParam("010|001|02|008")
                .putString("page_position", position)
                .putString("type", "35")
                .report();
    }

    /**
     * 上报时机
     * 预览界面 -{@link com.vivo.preview_module.pager.view.PreviewActivity}
     * {@link MagazineSettings}
     *
     * @param activity
     */
    public static void onActivityCreate(Activity activity) {
        // A null activity is ignored and the flag keeps its value.
        if (activity == null) {
            return;
        }

        String referrer = ActivityUtils.getReferrer(activity);
        LogUtils2.debug("SettingsReporter", "onActivityCreate: " +
                ",activity:" + activity + ",getReferrer:" + referrer);


        // Opening the preview page always clears the flag. For the settings screen it is cleared
        // only when the referrer is empty or does not contain "magazine", so a referrer such as
        // "com.android.settings" clears it while one containing that word keeps what
        // setFromPreviewPage stored. Any other activity leaves it unchanged.
        if (activity instanceof PreviewActivity) {
            sFromPreviewPage = false;
        } else if (activity instanceof MagazineSettings) {
            if (TextUtils.isEmpty(referrer) || !referrer.contains("magazine")) {
                sFromPreviewPage = false;
            }
        }

    }

    /**
     * 功能按钮点击上报
     *
     * @param effect 功能按钮类型
     */
    public static void reportFunctionBtnClick(int effect, Bundle bundle) {
        // Shorthand for reportFunctionBtnClickDetail with the card fields always attached.
        reportFunctionBtnClickDetail(effect, bundle, true);
    }

    /**
     * 功能按钮点击上报
     *
     * @param buttonType   功能按钮类型
     * @param bundle       上报参数
     * @param withCompInfo 是否附带卡片信息
     */
    public static void reportFunctionBtnClickDetail(int buttonType, Bundle bundle, boolean withCompInfo) {
        // A null bundle is only logged and nothing is posted.
        if (bundle == null) {
            LogUtils2.debug("SettingsReporter", "reportFunctionBtnClick bundle is null");
            return;
        }
        // The bundle is read inside the posted task rather than at call time, so changes made to
        // it after this call can show up in the report.
        ThreadDispatcher.getInstance().postReport(() -> {
            String pagePosition = bundle.getString("page_position");
            String pageTitle = bundle.getString("page_title");
            // source is read from PreviewSourceManager when the task runs, not when the click
            // happened.
            BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("00004|008")
                    .putInt("function_button_type", buttonType)
                    .putInt("source", PreviewSourceManager.INSTANCE.getCurrentRoot())
                    .putString("page_position", pagePosition);
            // page_title is added only when present and non-empty.
            if (!TextUtils.isEmpty(pageTitle)) {
                param.putString("page_title", pageTitle);
            }
            // Without card info the event carries only the button type, source, page position and
            // optional title.
            if (!withCompInfo) {
                param.report();
                return;
            }
            String wpId = bundle.getString("wpid");
            int compId = bundle.getInt("comp_id", -1);
            String compState = bundle.getString("comp_state");
            // A comp_state already in the bundle is sent as is. Otherwise a non-negative comp_id
            // asks ReportDataConverter for the state, and states 1 and 2 are swapped. Any other
            // state leaves compState null or empty. A missing comp_id defaults to -1 and sends
            // "-1".
            if (TextUtils.isEmpty(compState)) {
                if (compId >= 0) {
                    int state = ReportDataConverter.getInstance()
                            .getCompState(AppContextHolder.getApplication(), compId, wpId);
                    // 转换后的状态 1 上报为 2，2 上报为 1
                    if (state == 1) {
                        compState = String.valueOf(2);
                    } else if (state == 2) {
                        compState = String.valueOf(1);
                    }
                } else {
                    compState = String.valueOf(-1);
                }
            }
            String position = bundle.getString("position");
            String graphStyle = bundle.getString("graph_style");
            String imgSize = bundle.getString("img_size");
            // A missing wpcontent_type is sent as 0, the Bundle.getInt default.
            int wpContentType = bundle.getInt("wpcontent_type");
            param.putInt("comp_id", compId)
                    .putString("comp_state", compState)
                    .putString("position", position)
                    .putString("graph_style", graphStyle)
                    .putString("img_size", imgSize)
                    .putInt("wpcontent_type", wpContentType);
            PushParamUtils.putPushParam(param, "wpid", wpId);
            param.report();
        });
    }


    /**
     * 设置是否从预览页进入
     */
    public static void setFromPreviewPage(boolean fromPreviewPage) {
        // The only place the flag can become true; onActivityCreate can only clear it.
        sFromPreviewPage = fromPreviewPage;
    }

    /**
     * 在列表点击时候 用到的上报封装
     *
     * @param currentActivity
     * @param swName
     * @param swCK
     * @param pageName
     * @param className
     * @param source          上报来源
     */
    public static void reportSwitchClick(Activity currentActivity,
                                         int swName, String swCK,
                                         int pageName,
                                         String className, int source) {
        // swName and pageName are string resource ids resolved against currentActivity, which must
        // be non-null. The event is sent on the calling thread.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|6|3|10")
                .putString("sw_name", currentActivity.getResources().getString(swName))
                .putString("sw_ck", swCK)
                .putString("page", currentActivity.getResources().getString(pageName))
                .putString("class_name", className)
                .putInt("source", source)
                .report();
    }

    /**
     * 在列表退出时候 用到的上报封装
     *
     * @param currentActivity
     * @param launchTime
     * @param className
     * @param pageName
     * @param source          上报来源
     */
    public static void reportPageLeave(Activity currentActivity, long launchTime,
                                       String className, int pageName, int source) {
        // duration is wall-clock milliseconds since launchTime: a launch at 1000 and a leave at
        // 6500 give 5500. A launchTime of 0 would report the full epoch time.
        String from = CommonUtil2.getReferrerPackage(currentActivity);
        long duration = System.currentTimeMillis() - launchTime;
        LogUtils2.debug("SettingsReporter", "come from : " + from + "  ; duration : " + duration + " ; className : " + className);

        BuriedDataHelper.getInstance().newLambdaReportParam("008|6|2|7")
                .putString("class_name", className)
                .putString("page", currentActivity.getResources().getString(pageName))
                .putString("from", from)
                .putLong("duration", duration)
                .putInt("source", source)
                .report();

    }

    /**
     * 在列表退出时候 用到的上报封装
     *
     * @param currentActivity 当前界面
     * @param launchTime      进入当前界面的时间
     * @param className       界面名称
     * @param pageName        界面用户可读名称
     * @param vivoExp         是否加入了vivo account 实验组
     * @param source          上报来源
     */
    public static void reportPageLeaveWithLogin(Activity currentActivity,
                                                long launchTime,
                                                String className, int pageName,
                                                boolean vivoExp, int source) {

        // Same event id and base fields as reportPageLeave, plus three flags sent as "1" or "0":
        // login state from ZenveNixWrapper, privacy state, and the caller's experiment flag.
        String from = CommonUtil2.getReferrerPackage(currentActivity);
        long duration = System.currentTimeMillis() - launchTime;
        LogUtils2.debug("SettingsReporter", "come from : " + from + "  ; duration : " + duration + " ; className : " + className);

        BuriedDataHelper.getInstance().newLambdaReportParam("008|6|2|7")
                .putString("class_name", className)
                .putString("page", currentActivity.getResources().getString(pageName))
                .putString("from", from)
                .putLong("duration", duration)
                .putString("is_login", ZenveNixWrapper.Companion.getInstance().isLogin() ? "1" : "0")
                .putString("is_auth_privacy", PrivacyStateHelper.isPrivacyEnabled() ? "1" : "0")
                .putString("is_vivo_account_exp", vivoExp ? "1" : "0")
                .putInt("source", source)
                .report();

    }


    /**
     * 卡片点击上报
     *
     * @param pageName 卡片id
     * @param wpId     壁纸id
     * @param pos      点击位置名称
     * @param clickPos 点击位置
     * @param position 卡片位置
     */
    public static void reportCompClick(final int pageName, final String wpId,
                                       final String pos, final int clickPos,
                                       final int position) {
        // The helper takes the captured arguments in its own order, with position before pos and
        // wpId last.
        ThreadDispatcher.getInstance().postReport(() -> {
            reportCompClickDetail(pageName, position, pos, clickPos, wpId);
        });

    }

    /**
     * 卡片曝光上报
     *
     * @param pageName     卡片id
     * @param pos          位置
     * @param wpIds        卡片内容
     * @param pagePosition 页面位置
     */
    public static void reportCollectionExpose(final int pageName,
                                              final String pos,
                                              final List wpIds,
                                              final String pagePosition) {
        // An empty or missing id list is rejected before anything is posted, so the exposure
        // helper always has at least one id to join.
        if (ListUtils.isEmpty(wpIds)) {
            LogUtils2.info("SettingsReporter", "reportCollectionExpose params failed, wpIds must not be empty.");
            return;
        }
        ThreadDispatcher.getInstance().postReport(() -> {
          reportCollectionExposeDetail(pageName, wpIds, pagePosition,  pos);

        });
    }


    /**
     * 功能按钮上报
     *
     * @param buttonType   功能按钮类型
     * @param pagePosition 页面位置
     */
    public static void reportFunctionButton(final String buttonType, final String pagePosition) {
        // This method and reportFunctionButtonClick send the same event id with the same two
        // fields through helpers that build identical events.
        ThreadDispatcher.getInstance().postReport(() -> {
            reportFunctionButtonSimple(buttonType, pagePosition);
        });
    }

    /**
     * 功能按钮上报
     *
     * @param buttonType   功能按钮类型
     * @param pagePosition 页面位置
     */
    public static void reportFunctionButtonClick(final String buttonType, final String pagePosition) {
        ThreadDispatcher.getInstance().postReport(() -> {
            reportFunctionButtonDetail(buttonType, pagePosition);
        });
    }

    /**
     * 状态变化上报
     *
     * @param state   状态
     * @param content 内容
     * @param source  来源
     */
    public static void reportStateChange(final int state, final String content,
                                         final int source) {

        // Sent on the calling thread.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|10006")
                .putInt("state", state)
                .putString("content", content)
                .putInt("source", source)
                .report();
    }

    /**
     * 环播开关关闭上报
     */
    public static void reportLoopSwitchClose(int pageName, final String label1, final String label2) {

        // pageName is sent as loop_status. open_scene_from reads sFromPreviewPage at call time:
        // "1" when set, "2" otherwise.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|53|1|3491")
                .putInt("loop_status", pageName)
                .putString("close_scene", label1)
                .putString("open_scene_from", sFromPreviewPage ? "1" : "2")//来自预览页1  来自列表2
                .putString("open_scene", label2)
                .report();
    }

    /**
     * 环播设置上报
     */
    public static void reportLoopSetting(final String source, final String myLockPageType,
                                         final String sugWp,
                                         final String customWp, final String loopFreq,
                                         final String loopOrder, final String loopStatus) {
        ThreadDispatcher.getInstance().postReport(() -> {
            // The arguments are reordered to the helper's parameter order, which puts loopStatus
            // third.
            reportLoopSettingDetail(source, myLockPageType, loopStatus, sugWp, customWp, loopFreq, loopOrder);
        });
    }


    /**
     * 按钮点击上报
     */
    public static void reportButtonClick(final String pageName, final String p1) {

        ThreadDispatcher.getInstance().postReport(() -> {
            reportButtonClickDetail(pageName, p1);
        });
    }

    /**
     * The delete confirmation's exposure: a page exposure at the dialog's page position.
     */
    public static void reportDeleteDialogExposure(final String position) {
        // The same page exposure event as reportPageExposureAsync, with position as the page
        // position.
        ThreadDispatcher.getInstance().postReport(() -> reportPageExposure(position));
    }

    /**
     * 页面曝光上报
     */
    public static void reportPageClick(final String pageName) {

        ThreadDispatcher.getInstance().postReport(() -> {
            reportPageClickDetail(pageName);
        });
    }

    /**
     * The session id is fetched on each call; the three counts are sent exactly as given, with no
     * check that they add up.
     */
    public static void reportWpChange(int source, int stockWpNum, int newWpNum, int deleteWpNum) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|11|4|3493")
                .putString("session_id", getSessionId())
                .putInt("source", source)
                .putInt("stock_wp_num", stockWpNum)
                .putInt("new_wp_num", newWpNum)
                .putInt("delete_wp_num", deleteWpNum)
                .report();
    }

    /**
     * 我的解锁页面点击时上报
     *
     * @param source     来源
     * @param clickBtn   点击btn
     * @param unlockBtn  环播状态
     * @param bottomBtn  解锁页面底部按钮
     * @param sugWpBtnId 锁屏展示壁纸ID
     */
    public static void reportUnlockBtnClick(final int source, final String clickBtn, final String unlockBtn,
                                            final String bottomBtn, final String sugWpBtnId) {
        BuriedReportParam buriedParam =
                BuriedDataHelper.getInstance().newLambdaReportParam("008|11|3|226");
        buriedParam.putString("session_id", getSessionId())
                .putInt("source", source)
                .putString("click_btn", clickBtn);
        // The three optional fields are added only when non-empty, so null and "" both leave the
        // field out.
        if (!TextUtils.isEmpty(unlockBtn)) {
            buriedParam.putString("loop_status", unlockBtn);
        }
        if (!TextUtils.isEmpty(bottomBtn)) {
            buriedParam.putString("unlock_bottom_btn", bottomBtn);
        }
        if (!TextUtils.isEmpty(sugWpBtnId)) {
            buriedParam.putString("unlock_online_sug_wp", sugWpBtnId);
        }
        buriedParam.report();
    }

    public static void reportUnlockLrClick(final int source, final String clickBtn, final String lrSlide,
                                           final String updateStatus, final String unlockSugas) {
        BuriedReportParam buriedParam =
                BuriedDataHelper.getInstance().newLambdaReportParam("008|11|2|14");
        buriedParam.putString("session_id", getSessionId())
                .putInt("source", source)
                .putString("click_btn", clickBtn);
        // Same rule: each optional field is added only when it has text.
        if (!TextUtils.isEmpty(unlockSugas)) {
            buriedParam.putString("authentication_cycle", unlockSugas);
        }
        if (!TextUtils.isEmpty(lrSlide)) {
            buriedParam.putString("unlock_lr_slide_enter_status", lrSlide);
        }
        if (!TextUtils.isEmpty(updateStatus)) {
            buriedParam.putString("update_status", updateStatus);
        }
        buriedParam.report();
    }

    public static String getSessionId() {
        // Not cached, so every report carries the session id current at that moment.
        return SessionManager.Companion.getInstance().getSessionId();
    }

    /**
     * 壁纸点击上报
     */
    public static void reportCollectionClick(final String wpId, final String pos, final int pageName,
                                             final String source) {
        // sug_state is 1 or 2 from getSugState, read when this event is built.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|6|5|10")
                .putString("wpid", wpId)
                .putString("page_position", pos)
                .putInt("page_name", pageName)
                .putString("source", source)
                .putInt("sug_state", getSugState())
                .report();
    }



    /**
     * 新界面 专用
     */
    public static void reportCollectionClickWithCount(final String wpId, final String pos,
                                                      final int wpNum, final int pageName,
                                                      final String source) {
        // Differs from reportCollectionClick by its event id and the extra wp_num field.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|6|5|7")
                .putString("wpid", wpId)
                .putString("page_position", pos)
                .putInt("wp_num", wpNum)
                .putInt("page_name", pageName)
                .putString("source", source)
                .putInt("sug_state", getSugState())
                .report();
    }




    /**
     * 功能按钮自定义字段上报
     *
     * @param data1 功能按钮类型
     * @param data2 自定义字段名
     * @param data3 自定义字段值
     * @param data4 页面位置
     */
    public static void reportFunctionBtnCustom(final String data1, final String data2,
                                               final String data3, final String data4) {

        // data2 is not a fixed key: the helper uses it as the field name and data3 as that field's
        // value.
        ThreadDispatcher.getInstance().postReport(() -> {
            reportFunctionBtnCustomDetail(data1, data2, data3, data4);
        });
    }

    /**
     * 推荐界面的上报
     */
    public static void reportCompClickTab(final String compId, final String source, final String position,
                                          final String compTypeId, final String tab) {
        Context context = AppContextHolder.getApplication();
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("008|54|2|10")
                .putString("comp_id", compId)
                .putString("source", source)
                .putString("position", position)
                .putString("comp_type_id", compTypeId)
                .putString("tab", tab);
        // Extra fields depend on which card was clicked, by comparing compId with localized string
        // resources. The daily recommendation card adds sug_state and the custom wallpaper card
        // adds wp_num from LocalCoverStore. A compId that differs from the resource text gets
        // neither.
        if (TextUtils.equals(compId, context.getString(R.string.vivo_magazine_report_daily_recommend))) {
            param.putInt("sug_state", getSugState());
        }

        if (TextUtils.equals(compId, context.getString(R.string.vivo_magazine_report_custom_wallpaper))) {
            param.putInt("wp_num", LocalCoverStore.getLocalNum());
        }
        param.report();
    }

    public static void reportCompClickTabMine(final String compId, final String source, final String compTypeId,
                                          final String position, final String tab) {
        Context context = AppContextHolder.getApplication();
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("008|54|2|7");
        param.putString("comp_id", compId)
                .putString("source", source)
                .putString("comp_type_id", compTypeId)
                .putString("position", position)
                .putString("tab", tab);

        // Only the mine tab, matched against a localized string, adds both sug_state and wp_num.
        if (TextUtils.equals(tab, context.getString(R.string.vivo_magazine_tab_mine_report))) {
            param.putInt("sug_state", getSugState());
            param.putInt("wp_num", LocalCoverStore.getLocalNum());
        }
        param.report();
    }

    /**
     * 上报自动播放状态
     * @param p1:source
     */
    public static void reportLoopStatus(final String p1) {
        // loop_status comes from getLoopStatus, 1 when auto play is on and 0 when off.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|54|1|7")
                .putString("source", p1)
                .putInt("loop_status", getLoopStatus())
                .report();
    }

    /**
     * 埋点配置：关注-曝光 btn-2和节日气氛-曝光 btn-2
     *
     * @param position 位置
     * @param type 内容id
     * @param countNum 数量（关注为关注的数量，节日气氛为子项数，其它页面则用non表示）
     * @param cardId 卡片id
     */
    public static void reportSubscribeExpose(final String position, final String type,
                                             final String countNum, final String cardId) {
        // The helper's parameter order means type is sent as comp_id, cardId as source and
        // countNum as comp_type_id.
        ThreadDispatcher.getInstance().postReport(() -> {
            reportSubscribeExposeDetail(position, type, cardId, countNum);
        });
    }

    /**
     * 埋点配置：关注-点击 btn-3和节日气氛-点击 btn-3
     *
     * @param position 位置
     * @param type 内容id
     * @param countNum 数量（关注为关注的数量，节日气氛为子项数，其它页面则用non表示）
     * @param cardId 卡片id
     */
    public static void reportSubscribeClick(final String position, final String type,
                                             final String countNum, final String cardId) {
        // Same argument mapping as reportSubscribeExpose, but with the click event id.
        ThreadDispatcher.getInstance().postReport(() -> {
            reportSubscribeClickDetail(position, type, cardId, countNum);
        });
    }





    /**
     * 按钮点击上报
     *
     * @param buttonName   按钮名称
     * @param pagePosition 页面位置
     */
    public static void reportButtonPress(final String buttonName, final String pagePosition) {
        ThreadDispatcher.getInstance().postReport(() -> {
            reportButtonPressDetail(buttonName, pagePosition);
        });
    }

    /**
     * 壁纸界面的埋点上报
     */
    public static void reportPageExposureAsync(final String position) {
        // Posted counterpart of reportPageExposure, using type "35".
        ThreadDispatcher.getInstance().postReport(() -> {
            reportPageExposure(position);
        });
    }

    /**
     * 环播状态
     */
    private static int getLoopStatus() {
        // Uses 1 and 0, unlike getSugState, which uses 1 and 2.
        return MagazineGlobalConfig.isAutoPlayEnabled(AppContextHolder.getApplication()) ? 1 : 0;
    }

    /**
     * 点击页面上报
     */
    private static void reportPageClickDetail(String p1) {
        BuriedDataHelper.getInstance().newLambdaReportParam("010|001|02|008")
                .putString("page_position", p1)
                .putString("type", "36")
                .report();
    }

    private static void reportButtonPressDetail(String buttonName, String pagePosition) {
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|002|01|008")
                .putString("button_name", buttonName)
                .putString("page_position", pagePosition)
                .putString("type", "35")
                .report();
    }

    /**
     * Feedback页面的行为上报信息
     */
    public void reportFeedback(final String type, final String buttonName, final String source,
                               final String reasonType, final String otherReason) {
        // Unlike most methods here, these two are instance methods, so a SettingsReporter object
        // is needed. page_position is always "6".
        BuriedDataHelper.getInstance().newDebugReportParam("010|002|01|008")
                .putString("page_position", "6")//页面标识
                .putString("source", source)//入口标识
                .putString("type", type)//类型标识
                .putString("button_name", buttonName)//点击按钮
                .putString("reason_type", reasonType)//选择的原因
                .putString("other_reason_content", otherReason)//其他原因内容
                .report();
    }


    /**
     * 进入feedback的页面行为上报
     */
    public void reportPageFeedback(final String p1, final String pos) {
        // Same event id as reportPageClickDetail but created through newReportParamWithFlag, with
        // a fixed page position and caller-chosen source and type.
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008")
                .putString("page_position", "6")//页面标识
                .putString("source", pos)//入口标识
                .putString("type", p1)//类型标识
                .report();
    }

    /**
     * 每日推荐状态 埋点上报
     * 1:开启,2:关闭
     */
    private static int getSugState() {
        // The daily recommendation switch maps to 1 when on and 2 when off.
        return MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication()) ? 1 : 2;
    }

    private static void reportCompClickDetail(int pageName, int position, String pos,
                                              int clickPos, String wpId) {
        // The state is looked up with an empty wallpaper id and sent unchanged, without the 1/2
        // swap used in reportFunctionBtnClickDetail.
        int state = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), pageName, "");
        // position is sent one higher than given, so card position 0 is reported as 1.
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("008|61|1|10")
                .putInt("comp_id", pageName)
                .putInt("position", position + 1)
                .putString("page_position", pos)
                .putInt("comp_state", state)
                .putString("comp_type_id", "-101")
                .putInt("click_pos", clickPos);
        // wpid is added only when non-empty.
        if (!TextUtils.isEmpty(wpId)) {
            param.putString("wpid", wpId);
        }
        param.report();
    }

    private static void reportCollectionExposeDetail(int pageName, List wpIds, String pagePosition,
                                                     String position) {
        // Ids are joined with commas, so ["a", "b"] is sent as wpid "a,b" with wp_num 2.
        int state = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), pageName, "");
        BuriedDataHelper.getInstance().newLambdaReportParam("008|61|1|7")
                .putInt("comp_id", pageName)
                .putString("wpid", String.join(",", wpIds))
                .putInt("wp_num", wpIds.size())
                .putString("page_position", pagePosition)
                .putString("comp_type_id", "-101")
                .putInt("comp_state", state)
                .putString("position", position)
                .report();
    }

    private static void reportFunctionButtonSimple(String buttonType, String pagePosition) {
        BuriedDataHelper.getInstance().newDebugReportParam("00004|008")
                .putString("function_button_type", buttonType)
                .putString("page_position", pagePosition)
                .report();
    }

    private static void reportLoopSettingDetail(String source, String myLockPageType,
                                                String loopStatus, String sugWp,
                                                String customWp, String loopFreq,
                                                String loopOrder) {

        // Only null checks apply here, so an empty string is still sent as a field value, unlike
        // the isEmpty checks in the unlock reports.
        BuriedReportParam buriedReportParam = BuriedDataHelper.getInstance().newDebugLambdaParam("008|54|1|7")
                .putString("source", source)
                .putString("my_lock_page_type", myLockPageType)
                .putString("loop_status", loopStatus);
        if (sugWp != null) {
            buriedReportParam.putString("unlock_online_sug_wp", sugWp);
        }

        if (customWp != null) {
            buriedReportParam.putString("custom_wp", customWp);
        }

        if (loopFreq != null) {

            buriedReportParam.putString("wp_loop_freq", loopFreq);
        }
        // Each loop field is optional on its own: any subset of the four may appear.
        if (loopOrder != null) {
            buriedReportParam.putString("wp_loop_order", loopOrder);
        }
        buriedReportParam.report();
    }

    private static void reportButtonClickDetail(String pageName, String pos) {
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|002|01|008")
                .putString("button_name", pageName)
                .putString("page_position", pos)
                .putString("type", "36")
                .report();
    }

    private static void reportFunctionBtnCustomDetail(String labelx1, String labelx2, String labelx3,
                                                      String labelx4) {
        // The caller picks the middle field name, so this event's fields vary from call to call.
        BuriedDataHelper.getInstance().newDebugReportParam("00004|008")
                .putString("function_button_type", labelx1)
                .putString(labelx2, labelx3)
                .putString("page_position", labelx4).report();
    }

    private static void reportSubscribeExposeDetail(String labelx1, String labelx2,
                                                    String labelx3,
                                                    String labelx4) {
        // The daily recommendation switch fills sug_state as the string "1" or "2", where other
        // events use the int from getSugState. wp_num is the subscription count at send time.
        boolean isAutoPlay = MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication());
        BuriedDataHelper.getInstance().newLambdaReportParam("008|54|2|10")
                .putString("position", labelx1)
                .putString("comp_id", labelx2)
                .putString("source", labelx3)
                .putString("comp_type_id", labelx4)
                .putString("sug_state", isAutoPlay ? "1" : "2")
                .putInt("wp_num", SubscriptionDataHelper.INSTANCE.getCollectionCount())
                .report();
    }

    private static void reportSubscribeClickDetail(String position, String compId,
                                                   String source,
                                                   String compTypeId) {
        boolean isAutoPlay = MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication());
        // Same fields and sources as the exposure helper, with the click event id.
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("008|54|2|7");
        param.putString("position", position)
                .putString("comp_id", compId)
                .putString("source", source)
                .putString("comp_type_id", compTypeId)
                //1 是开  2是关
                .putString("sug_state", isAutoPlay ? "1" : "2")
                .putInt("wp_num", SubscriptionDataHelper.INSTANCE.getCollectionCount());
        param.report();

    }

    private static void reportFunctionButtonDetail(String title, String subTitle) {
        // Builds the same event as reportFunctionButtonSimple; title becomes the button type and
        // subTitle the page position.
        BuriedDataHelper.getInstance().newDebugReportParam("00004|008")
                .putString("function_button_type", title)
                .putString("page_position", subTitle)
                .report();
    }

}
