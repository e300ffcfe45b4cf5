/*
 * Holds the ad settings for one ad position, parsed from one JSON object, together with the nested
 * ItemOffset and PreReqConfig value types that the parse builds. jsonToConfig is the entry point.
 * It reads the plain fields with fallback values and hands list and nested-object parsing to
 * helper parsers. It fills the video timings and click-area offsets only for display type 2, and
 * the max load time only for show type 1. Fields filled only under a condition are not reset on
 * the other branch, so they keep whatever an earlier parse or setter left.
 */
package com.vivo.adsdk.ads.config;

import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个位置id的广告响应信息
 */
public class PositionConfig {

    public static final String TAG = "PositionConfig";

    public static final int ONE_SHAKE = 1;

    /**
     * 宣传视频播放破图卡住超过多少秒后当前播放进度后退n秒 默认60秒
     */
    public static final int MEDIA_HANG_INTERVAL_SEC_DEFAULT = 60;
    /**
     * 宣传视频开启快启播放任务间隔时间 默认5分钟
     */
    public static final int QUICK_START_INTERVAL_SEC_DEFAULT = 5 * 60;
    /**
     * 宣传视频播放检查素材是否存在磁盘任务间隔时间 默认5分钟
     */
    public static final int CHECK_MATERIAL_INTERVAL_SEC_DEFAULT = 5 * 60;

    /**
     * 广告交互行为的区域类型
     */
    public static class ItemOffset{
        /**
         * 跳过
         */
        public static final int ITEM_OFFSET_TYPE_SKIP = 1;

        /**
         * 标签
         */
        public static final int ITEM_OFFSET_TYPE_TAG = 2;

        /**
         * wifi
         */
        public static final int ITEM_OFFSET_TYPE_WIFI = 3;


        /**
         * logo
         */
        public static final int ITEM_OFFSET_TYPE_LOGO = 4;

        /**
         * 交互行为
         */
        public static final int ITEM_OFFSET_TYPE_ACTION = 5;

        /**
         * 只有按钮可点击
         */
        public static final int BUTTON_TYPE_ONLY_BUTTON_CLICKABLE = 0;

        /**
         * 全屏可点击
         */
        public static final int BUTTON_TYPE_ALL_CLICKABLE = 1;

        /**
         * 按钮显示
         */
        public static final int BUTTON_SHOW = 0;

        /**
         * 按钮不显示，点击按钮不跳转，不请求三方监测
         */
        public static final int BUTTON_NOT_SHOW = 1;

        /**
         * Component kind, one of the ITEM_OFFSET_TYPE_* values; jsonToConfig passes -1 as the
         * fallback when reading it.
         */
        private int type;

        /**
         * 落地页模板
         */
        private int o;

        /**
         * x轴偏移量
         */
        private float x;

        /**
         * y轴偏移量
         */
        private float y;

        /**
         * 按钮可点击标识，默认0
         */
        private int buttonType = BUTTON_TYPE_ONLY_BUTTON_CLICKABLE;

        /**
         *  按钮显示标识，0(默认)-显示，1-不显示（不显示时，点击按钮不跳转，不请求三方监测）
         */
        private int buttonShow = BUTTON_SHOW;
        public int getButtonShow() {
            return buttonShow;
        }

        public int getButtonType() {
            return buttonType;
        }

        public int getO() {
            return o;
        }

        public int getType() {
            return type;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setButtonShow(int buttonShow) {
            this.buttonShow = buttonShow;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public void setO(int o) {
            this.o = o;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Never null after jsonToConfig, because the helper parser returns an empty list when the
     * array is missing.
     */
    private ArrayList<Integer> customizedDownloadDsp;
    private String mPositionID;
    private int mDisplayType;
    /**
     * Starts at -1 until parsed or set; only the value 1 makes jsonToConfig read maxLoadTime.
     */
    private int mShowType = -1;
    private int mStatus;
    private int mMaxLoadTime;
    /**
     * Defaults to 2 both here and as the parse fallback, so an unparsed and a parsed-without-key
     * instance agree.
     */
    private int shake = 2;
    private boolean mNotSpliceVideoBox = false;
    private int cacheLoadTime; // 加载缓存审计时间 S
    /**
     * 是否显示原生广告的灰色阴影。1：显示0:不显示 默认1
     */
    private int shadowSwitch;

    /**
     * Holds DEEPLINK_OWNER_SDK or DEEPLINK_OWNER_MEDIA; parsing falls back to 1, the SDK value.
     */
    private int deeplinkOwner;
    public static final int DEEPLINK_OWNER_SDK = 1;
    public static final int DEEPLINK_OWNER_MEDIA = 2;

    private int mediaHangInterval;

    /**
     * 宣传视频播放破图卡住超过多少秒后当前播放进度后退n秒
     */
    private int mediaHangIntervalSec;

    private int quickStartInterval;

    /**
     * 宣传视频开启快启播放任务间隔时间
     */
    private int quickStartIntervalSec;

    private int checkMaterialInterval;

    /**
     * 宣传视频播放检查素材是否存在磁盘任务间隔时间
     */
    private int checkMaterialIntervalSec;

    /**
     * Parsed with a fallback of 10 when the key gives no value.
     */
    private int pickSecondTime;

    private int adSource;   // 广告VSID的来源。1-本地AndroidManifest.xml配置文件的appid及PositionId，2-Media多盟

    /**
     * 三方敏感权限
     */
    private LinkSecurity linkSecurity;

    /**
     * Replaced with a new instance on every jsonToConfig call.
     */
    private PreReqConfig preReqConfig;

    /**
     * Request-timing settings read from the preReqConfig sub-object of a position entry.
     */
    public static class PreReqConfig{
        private long delayTime = -1;       //若已在媒体侧已经有欲请求未返回的广告响应，创建请求后，不超过delayInterval延时去请求广告，单位s。None或大于等于0
        private long apiInterval = 7200;  //delayTime>0才参与，本次是否请求的判断， 单位s
        public long getApiInterval() {
            return apiInterval;
        }

        public long getDelayTime() {
            return delayTime;
        }
        /**
         * delayTime falls back to -1, but apiInterval falls back to its current value, which is
         * 7200 on the fresh instance that PositionConfig.jsonToConfig creates each time.
         */
        public void jsonToConfig(JSONObject preReqObject ){
            delayTime = JsonParserUtil.getLong("delayTime",preReqObject,-1);
            apiInterval = JsonParserUtil.getLong("apiInterval",preReqObject,apiInterval);
        }

    }
    /**
     * 单个位置id广告交互行为取值范围
     * itemOffsets {x, y, type}  x x轴偏移量 y y轴偏移量
     * 组件id 1:skip 2:label 3:wifi 4:logo 5:action
     */
    private List<ItemOffset> itemOffsets;
    /**
     * 穿山甲的配置信息
     */
    private PanglePstConfig panglePstConfig;

    /**
     * 该广告位请求bidding广告组的请求结构集合
     */
    private List<PstBiddingConfigDTO> pstBiddingConfigDTOList;


    /**
     * Copies the array's integers into a new list. A null or empty array yields an empty list. An
     * element that is not an integer stops the loop with a warning, and the elements read before
     * it are returned, e.g. [3, "x", 5] gives [3].
     */
    private ArrayList<Integer> parseCustomizedDownloadDspConfig(JSONArray mCustomizedDownloadDsp) {
        ArrayList<Integer> ret = new ArrayList<>();
        if (mCustomizedDownloadDsp == null || mCustomizedDownloadDsp.length() <= 0) {
            return ret;
        }
        try {
            for (int index = 0, count = mCustomizedDownloadDsp.length(); index < count; index++) {
                ret.add(mCustomizedDownloadDsp.getInt(index));
            }
        } catch (JSONException e) {
            VOpenLog.w(TAG, "parseCustomizedDownloadDspConfig error : " + e.getMessage());
        }
        return ret;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getCacheLoadTime() {
        return cacheLoadTime;
    }

    public int getCheckMaterialIntervalSec() {
        return checkMaterialIntervalSec;
    }
    public ArrayList<Integer> getCustomizedDownloadDsp() {
        return customizedDownloadDsp;
    }

    public int getDeeplinkOwner() {
        return deeplinkOwner;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public List<ItemOffset> getItemOffsets() {
        return itemOffsets;
    }

    public LinkSecurity getLinkSecurity() {
        return linkSecurity;
    }

    public int getMaxLoadTime() {
        return mMaxLoadTime;
    }

    public int getMediaHangInterval() {
        return mediaHangInterval;
    }

    public int getMediaHangIntervalSec() {
        return mediaHangIntervalSec;
    }
    public PanglePstConfig getPanglePstConfig() {
        return panglePstConfig;
    }

    public int getPickSecondTime() {
        return pickSecondTime;
    }
    public String getPositionID() {
        return mPositionID;
    }

    public PreReqConfig getPreReqConfig() {
        return preReqConfig;
    }

    public List<PstBiddingConfigDTO> getPstBiddingConfigDTOList() {
        return pstBiddingConfigDTOList;
    }

    public int getQuickStartIntervalSec() {
        return quickStartIntervalSec;
    }

    public int getShadowSwitch() {
        return shadowSwitch;
    }

    public int getShake() {
        return shake;
    }

    public int getShowType() {
        return mShowType;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isNotSpliceVideoBox() {
        return mNotSpliceVideoBox;
    }

    /**
     * Populates this object from one position entry. Fields set only under a condition (video
     * timings, itemOffsets, maxLoadTime, linkSecurity) keep their earlier values when the
     * condition fails, so reusing an instance for a second parse can mix the results of both
     * parses.
     */
    public void jsonToConfig(JSONObject positionIDsObject) {
        mPositionID = JsonParserUtil.getString("positionId", positionIDsObject);
        mDisplayType = JsonParserUtil.getInt("displayType", positionIDsObject);
        mStatus = JsonParserUtil.getInt("status", positionIDsObject);
        mShowType = JsonParserUtil.getInt("showType", positionIDsObject);

        // Fallbacks: shadowSwitch 1 (shadow shown), pickSecondTime 10, deeplinkOwner 1 (SDK),
        // adSource 1 (ids from the local manifest).
        shadowSwitch = JsonParserUtil.getInt("shadowSwitch", positionIDsObject, 1);
        pickSecondTime = JsonParserUtil.getInt("pickSecondTime", positionIDsObject, 10);
        deeplinkOwner = JsonParserUtil.getInt("deeplinkOwner", positionIDsObject, 1);
        customizedDownloadDsp = parseCustomizedDownloadDspConfig(JsonParserUtil.getJSONArray("customizedDownloadDsp", positionIDsObject));
        adSource = JsonParserUtil.getInt("adSource", positionIDsObject, 1);
        // The nested object and the bidding array go to their own static parsers, which decide how
        // a missing value is represented.
        JSONObject panglePstJson = JsonParserUtil.getObject("panglePstConfig", positionIDsObject);
        panglePstConfig = PanglePstConfig.parseJsonObjectToPanglePstConfig(panglePstJson);
        JSONArray biddingArray = JsonParserUtil.getJSONArray("bidding", positionIDsObject);
        pstBiddingConfigDTOList = PstBiddingConfigDTO.parseJsonObjectToPstBiddingConfigDTO(biddingArray);

        // Only display type 2 reads the promotional-video timings and the click-area offsets. For
        // other types these keep their previous values, which are zero and null on a new instance.
        if (mDisplayType == 2) {
            // optInt returns the class default when the key is missing or not numeric, e.g. 60
            // seconds for mediaHangIntervalSec and 300 seconds for the other two.
            mediaHangIntervalSec = positionIDsObject.optInt("mediaHangIntervalSec", MEDIA_HANG_INTERVAL_SEC_DEFAULT);
            quickStartIntervalSec = positionIDsObject.optInt("quickStartIntervalSec", QUICK_START_INTERVAL_SEC_DEFAULT);
            checkMaterialIntervalSec = positionIDsObject.optInt("checkMaterialIntervalSec", CHECK_MATERIAL_INTERVAL_SEC_DEFAULT);

            JSONArray offsetArray = JsonParserUtil.getJSONArray("itemOffsets", positionIDsObject);
            // A missing or empty array leaves itemOffsets as it was.
            if (offsetArray != null && offsetArray.length() > 0) {
                try {
                    ItemOffset itemOffset = null;
                    // A fresh list replaces any earlier one. If getJSONObject throws partway
                    // through, the entries added before the failure remain and the rest are
                    // dropped.
                    itemOffsets = new ArrayList<>();
                    for (int index = 0; index < offsetArray.length(); index++) {
                        JSONObject itemOffsetsObject = offsetArray.getJSONObject(index);
                        // Entries that lack any of type, x or y are skipped. The keys o,
                        // buttonType and buttonShow are optional and default to 0, which means
                        // only the button is clickable and the button is shown.
                        if (itemOffsetsObject.has("type") && itemOffsetsObject.has("x") && itemOffsetsObject.has("y")) {
                            int type = JsonParserUtil.getInt("type", itemOffsetsObject, -1);
                            float x = JsonParserUtil.getFloat("x", itemOffsetsObject, 0);
                            float y = JsonParserUtil.getFloat("y", itemOffsetsObject, 0);
                            int o = JsonParserUtil.getInt("o", itemOffsetsObject, 0);
                            int buttonType = JsonParserUtil.getInt("buttonType", itemOffsetsObject, ItemOffset.BUTTON_TYPE_ONLY_BUTTON_CLICKABLE);
                            int buttonShow = JsonParserUtil.getInt("buttonShow", itemOffsetsObject, ItemOffset.BUTTON_SHOW);
                            itemOffset = new ItemOffset();
                            itemOffset.setType(type);
                            itemOffset.setX(x);
                            itemOffset.setY(y);
                            itemOffset.setO(o);
                            itemOffset.setButtonType(buttonType);
                            itemOffset.setButtonShow(buttonShow);
                            itemOffsets.add(itemOffset);
                        }
                    }
                } catch (JSONException e) {
                    VOpenLog.w(TAG, e.getMessage() + "");
                } catch (Exception e) {
                    VOpenLog.w(TAG, e.getMessage() + "");
                }
            }
        }
        // maxLoadTime is read only for show type 1; otherwise the value from setMaxLoadTime or an
        // earlier parse stays.
        if (mShowType == 1) {
            mMaxLoadTime = JsonParserUtil.getInt("maxLoadTime", positionIDsObject);
        }

        JSONObject preReqObject = JsonParserUtil.getObject("preReqConfig",positionIDsObject);
        // Built on every call whether or not the sub-object is present, and it replaces any
        // earlier PreReqConfig.
        preReqConfig =new PreReqConfig();
        preReqConfig.jsonToConfig(preReqObject);

        mNotSpliceVideoBox = JsonParserUtil.getBoolean("notSpliceVideoBox", positionIDsObject);

        cacheLoadTime = JsonParserUtil.getInt("cacheLoadTime", positionIDsObject);
        // Falls back to 2 here, the same value as the field initializer.
        shake = JsonParserUtil.getInt("shake", positionIDsObject, 2);
        JSONObject linkSecurityJson = JsonParserUtil.getObject("linkSecurity", positionIDsObject);
        // Replaced only when the sub-object exists, so linkSecurity can stay null or keep an
        // earlier value.
        if (linkSecurityJson != null) {
            linkSecurity = new LinkSecurity(linkSecurityJson);
        }
    }

    /**
     * Setters let callers override parsed values. A later jsonToConfig call overwrites them again,
     * except maxLoadTime when the show type is not 1.
     */
    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setDisplayType(int displayType) {
        mDisplayType = displayType;
    }

    public void setMaxLoadTime(int maxLoadTime) {
        mMaxLoadTime = maxLoadTime;
    }

    public void setPanglePstConfig(PanglePstConfig panglePstConfig) {
        this.panglePstConfig = panglePstConfig;
    }

    public void setPositionID(String positionId) {
        mPositionID = positionId;
    }

    public void setPstBiddingConfigDTOList(List<PstBiddingConfigDTO> pstBiddingConfigDTOList) {
        this.pstBiddingConfigDTOList = pstBiddingConfigDTOList;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
