/*
 * Wraps the TTAdSdk entry points behind one shared volatile flag. init posts SDK setup to the main
 * thread and sets the flag from the start callback. getBiddingTokens asks the SDK for tokens only
 * once that flag is true, so a successful init must come first. Each init branch releases the
 * optional CountDownLatch once the outcome is known, so a waiting thread is freed whether setup
 * succeeds, fails or is skipped. Token requests follow the bidding configurations from
 * BiddingUtils, and each request and response is reported through BiddingReporter.
 */
package ad.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.ads.group.tt.base.DefaultTTCustomController;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import app.welrilia.BiddingReporter;
import app.welrilia.BiddingUtils;
import adsdk.AdSdkInitListener;

/**
 * 字节跳动穿山甲 SDK 桥接类
 */
public abstract class TtAdBridge {

    private static final String TAG = "d";

    /**
     * Volatile because the main-thread start callback writes it while other threads read it in
     * getBiddingTokens and isInitialized; it becomes true only in the success callback.
     */
    private static volatile boolean sdkInitialized = false;

    /**
     * 获取穿山甲竞价 Token
     *
     * @param adKeyId   广告位 Key
     * @param uniqueId  请求唯一标识
     * @param jsonArray 扩展参数
     * @return 竞价 Token JSON 数组
     */
    public static JSONArray getBiddingTokens(String adKeyId, String uniqueId, JSONArray jsonArray) {
        // Every exit returns this same array, so callers get an empty array rather than null when
        // the SDK is not ready, no configs exist or an exception occurs; entries added before an
        // exception stay in it.
        JSONArray biddingTokensArray = new JSONArray();

        if (!sdkInitialized) {
            return biddingTokensArray;
        }

        try {
            // 获取竞价配置
            ArrayList<PstBiddingConfigDTO> biddingConfigs =
                    BiddingUtils.getBiddingConfigs(BiddingUtils.firstBiddingId(adKeyId), 1);

            // With no configuration the method returns before sending any report and without
            // appending anything to jsonArray.
            if (biddingConfigs.size() == 0) {
                return biddingTokensArray;
            }

            // 计算请求广告个数
            int adNum = BiddingUtils.countBiddingIds(adKeyId);
            // Two parallel results are built: biddingTokensArray pairs each token with its display
            // type and goes back to the caller, while tokensArray pairs it with the position id
            // and ends up in jsonArray. For example, two configs give two entries in each array
            // and one new object in jsonArray.
            JSONArray tokensArray = new JSONArray();

            // 遍历竞价配置，为每个广告位获取 Token
            for (PstBiddingConfigDTO configDTO : biddingConfigs) {
                int adSlotType = configDTO.getDisplayType();
                String pstUuid = configDTO.getPstUuid();
                // This SDK type code goes to both reports and is also written as "sdktype" in the
                // ext entry, so the values must stay in step.
                int sdkExternalType = 2;

                // 创建广告位
                AdSlot adSlot = new AdSlot.Builder()
                        .setAdCount(adNum)
                        .setCodeId(pstUuid)
                        .build();

                // 上报 Token 请求
                Map<String, String> reportParams = new HashMap<>(4);
                // Every slot carries the same ad count, from countBiddingIds, and the report reads
                // its values back from the built slot.
                reportParams.put("positionCount", adSlot.getAdCount() + "");
                reportParams.put("pstUuid", adSlot.getCodeId());
                reportParams.put("adSlotType", adSlotType + "");
                // The request is reported before the token call, so if getBiddingToken throws, a
                // request report exists without a matching response report and the loop stops.
                BiddingReporter.reportTokenRequest(uniqueId, sdkExternalType, pstUuid, reportParams);

                // 获取竞价 Token
                String bidToken = TTAdSdk.getAdManager().getBiddingToken(adSlot, false, adSlotType);

                // 构建返回数据
                Map<String, String> tokenResultMap = new HashMap<>(3);
                tokenResultMap.put("displayType", String.valueOf(adSlotType));
                tokenResultMap.put("token", bidToken);
                biddingTokensArray.put(new JSONObject(tokenResultMap));

                Map<String, String> positionTokenMap = new HashMap<>(3);
                positionTokenMap.put("thirdsdkpstid", pstUuid);
                positionTokenMap.put("token", bidToken);
                tokensArray.put(new JSONObject(positionTokenMap));

                // 上报 Token 响应
                Map<String, String> responseParams = new HashMap<>(2);
                responseParams.put("token", bidToken);
                // The success flag is only whether the token is non-empty; a null or empty token
                // is still added to both result arrays.
                BiddingReporter.reportTokenResponse(uniqueId, sdkExternalType, pstUuid, responseParams,
                        !TextUtils.isEmpty(bidToken));
            }

            // 添加广告位-Token 映射
            Map<String, String> extMap = new HashMap<>(3);
            // The ext entry is appended only after every config has been processed; an exception
            // inside the loop skips it, and the caller still receives the tokens collected so far.
            extMap.put("resp", tokensArray.toString());
            extMap.put("sdktype", String.valueOf(2));
            jsonArray.put(new JSONObject(extMap));

            return biddingTokensArray;
        } catch (Exception exception) {
            VOpenLog.w(TAG, "getBiddingToken : " + exception.getMessage());
            return biddingTokensArray;
        }
    }

    /**
     * 初始化穿山甲 SDK
     *
     * @param context        上下文
     * @param appId          应用 ID
     * @param themeStatus    主题状态
     * @param initLatch      初始化计数器
     * @param sdkType        允许初始化的 SDK 类型
     * @param initListener   初始化监听器
     */
    public static void init(final Context context, final String appId, final int themeStatus,
                            final CountDownLatch initLatch, final int sdkType, final AdSdkInitListener initListener) {
        // 检查 AppId
        if (TextUtils.isEmpty(appId)) {
            // An empty appId fails without touching the SDK, using Integer.MAX_VALUE as the error
            // code; it also clears the flag, even if an earlier init succeeded.
            sdkInitialized = false;
            if (initListener != null) {
                initListener.onSdkInitFail(1, Integer.MAX_VALUE, "appId is empty");
            }
            if (initLatch != null) {
                initLatch.countDown();
            }
            return;
        }

        // 检查 SDK 类型
        if ((sdkType & 1) != 1) {
            // Bit 0 of sdkType must be set: for example, 3 passes this check and 2 fails it.
            sdkInitialized = false;
            if (initListener != null) {
                initListener.onSdkInitFail(1, Integer.MAX_VALUE,
                        "SDK isn't allowed to be initialized");
            }
            if (initLatch != null) {
                initLatch.countDown();
            }
            return;
        }

        // 避免重复初始化
        if (!sdkInitialized) {
            // Setup runs on the main looper, so this method returns before the outcome is known;
            // callers learn it through the listener or by waiting on the latch.
            new Handler(Looper.getMainLooper()).post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // init must precede start; the config comes from buildConfig with this
                        // call's appId and themeStatus.
                        TTAdSdk.init(context, buildConfig(context, appId, themeStatus));
                        TTAdSdk.start(new TTAdSdk.Callback() {
                            @Override
                            public void success() {
                                // The flag is set before the listener runs, so isInitialized
                                // already reads true inside onSdkInitSuccess.
                                sdkInitialized = true;
                                if (initListener != null) {
                                    initListener.onSdkInitSuccess(1);
                                }
                                if (initLatch != null) {
                                    initLatch.countDown();
                                }
                            }

                            @Override
                            public void fail(int code, String msg) {
                                sdkInitialized = false;
                                if (initListener != null) {
                                    initListener.onSdkInitFail(1, code, msg);
                                }
                                if (initLatch != null) {
                                    initLatch.countDown();
                                }
                            }
                        });
                    } catch (Exception exception) {
                        // An exception from init or start is logged, and both the listener and
                        // the latch are notified.
                        sdkInitialized = false;
                        VOpenLog.w(TAG, "init : " + exception.getMessage());
                        if (initListener != null) {
                            initListener.onSdkInitFail(1, Integer.MAX_VALUE, exception.getMessage());
                        }
                        if (initLatch != null) {
                            initLatch.countDown();
                        }
                    }
                }
            }));
        } else if (initLatch != null) {
            // When the SDK is already initialized the listener is not called; only the latch is
            // released.
            initLatch.countDown();
        }
    }

    /**
     * 检查 SDK 是否已初始化
     *
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        return sdkInitialized;
    }

    /**
     * 构建穿山甲 SDK 配置
     *
     * @param context     上下文
     * @param appId       应用 ID
     * @param themeStatus 主题状态
     * @return TTAdConfig 配置对象
     */
    private static TTAdConfig buildConfig(Context context, String appId, int themeStatus) {
        // Apart from appId and themeStatus, only the debug switch varies; it is read from the
        // VivoADSDKImp instance on each call. All other settings are fixed, including
        // single-process support.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName("APP媒体")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(VivoADSDKImp.getInstance().isTTDebugEnable())
                .directDownloadNetworkType(4)
                .themeStatus(themeStatus)
                .supportMultiProcess(false)
                .customController(new DefaultTTCustomController(context))
                .build();
    }
}
