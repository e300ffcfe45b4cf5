/*
 * Describes one splash-screen action button: its gesture type, the animation asset URL with its
 * size and position, the tappable hot area, and the motion thresholds for shake and twist
 * gestures. A button is either built empty, with type and actualType at -1, or parsed from a JSON
 * string whose numeric reads pass -1 as the fallback. isScreenButtonConfigUsable then rejects a
 * button whose required fields hold -1. The load-success flag and the lottie task are runtime-only
 * state: transient, so they are not serialized, and volatile, so a write from one thread is seen
 * by others.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 开屏按钮对象
 */

public class ScreenButton implements Serializable {

    public static final int ACTION_TYPE_FULLSCREEN           =       0; //0：全屏 无特定按钮
    public static final int ACTION_TYPE_BUTTON_ONLY          =       1; //按钮
    public static final int ACTION_TYPE_BUTTON_UP            =       2; //按钮（上滑）
    public static final int ACTION_TYPE_BUTTON_RIGHT         =       3; //按钮（右滑）
    public static final int ACTION_TYPE_BUTTON_SHAKE         =       4; //按钮（摇一摇）
    public static final int ACTION_TYPE_BUTTON_SLIDE         =       5; //按钮（滑动）
    public static final int ACTION_TYPE_BUTTON_SHAKE_SLIDE   =       6; //按钮（滑动）、按钮（摇一摇）
    public static final int ACTION_TYPE_BUTTON_TWIST_RIGHT   =       7; //按钮（扭一扭）
    /**
     * isScreenButtonConfigUsable accepts the local codes -3 and -2 but rejects
     * ACTION_TYPE_DEFAULT, since -1 is also the value type holds before any config is read.
     */
    public static final int ACTION_TYPE_DEFAULT              =       -1;//default,本地使用
    public static final int ACTION_TYPE_DEFAULT_SLIDE        =      -3; //default上滑，本地使用
    public static final int ACTION_TYPE_DEFAULT_SHAKE        =      -2; //default摇一摇，本地使用

    /**
     * Bit values 0x01 and 0x02, with 0x00 meaning neither; the cyclePlay field itself is checked
     * here only for -1, not against these constants.
     */
    public static final int CYCLE_PLAY =                    0x01; //循环播放
    public static final int USER_ACTION_PLAY =              0x02; //用户手动播放
    public static final int NOT_CYCLE_PLAY=                 0x00;

    public static final int O_TOP =         5;
    public static final int O_BOTTOM =      6;

    public static final String LOCAL_SCREEN_BUTTON_SLIDE_URL = "https://static.example" +
            "/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json";
    public static final String LOCAL_SCREEN_BUTTON_SHAKE_URL = "https://static.example" +
            "/Y72boqwTE4HYhUsT/202308226/fe52c65b48b354bd8541835416d1dd5f.json";

    /**
     * Built-in configs in the same JSON shape the String constructor reads; the url inside each
     * equals LOCAL_SCREEN_BUTTON_SHAKE_URL or LOCAL_SCREEN_BUTTON_SLIDE_URL respectively.
     */
    public static final String DEFAULT_SCREEN_BUTTON_SHAKE_DATA = "{\"defaultId\":-2,\"defaultText\":\"跳转详情页或第三方应用\",\"cartoonW\":\"1080\",\"cartoonH\":\"400\",\"cyclePlay\":\"1\",\"cartoonO\":\"6\",\"cartoonY1\":\"114\",\"cartoonY2\":\"295\",\"type\":7,\"hotW\":\"1\",\"hotH\":\"1\",\"hotX\":\"0\",\"hotY\":\"0\",\"url\":\"https://static.example/Y72boqwTE4HYhUsT/202308226/fe52c65b48b354bd8541835416d1dd5f.json\",\"acSpeed\":15,\"shakeDegree\":30}";
    public static final String DEFAULT_SCREEN_BUTTON_SLIDE_DATA = "{\"defaultText\":\"跳转详情页或第三方应用\",\"type\":2,\"cyclePlay\":0,\"url\":\"https://static.example/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json\",\"cartoonW\":858,\"cartoonH\":360,\"cartoonY1\":84,\"cartoonY2\":264,\"cartoonO\":6,\"hotW\":1,\"hotH\":1,\"hotX\":0,\"hotY\":0,\"slideY\":200,\"id\":403,\"defaultId\":-2,\"shakeDegree\":60}";


    public static final String LOCAL_SCREEN_BUTTON_BTN_URL = "https://static.example" +
            "/Y72boqwTE4HYhUsT/202204108/a8c034fcf88a0e349a2b2076a3a3774a.json";
    private String id;//自定义id
    private String customText;//用户自定义文案
    private String defaultText;//默认文案
    /**
     * The no-arg constructor sets type and actualType to -1. The JSON constructor sets only type,
     * so there actualType stays 0 until setActualType runs.
     */
    private int type;//按钮类型（-1为暂未请求到按钮类型时的初始值）
    private int actualType;//按钮实际类型（-1为暂未请求到按钮类型时的初始值）
    private int cyclePlay;//0：仅播放一次，1：循环播放
    private String url; //开屏按钮素材地址
    private double cartoonW;//开屏按钮素材宽
    private double cartoonH;//开屏按钮素材高
    private double cartoonY1;//开屏按钮素材显示位置高度
    private double cartoonY2;// 按钮素材底部y坐标
    private int cartoonO;// 动画方向
    private double hotW;//按钮热区宽
    private double hotH;//按钮热区高
    private double hotX;//按钮热区x坐标
    private double hotY;//按钮热区y坐标
    private double slideX;//滑动x值
    private double slideY;//滑动y值
    /**
     * Volatile, so a flag set by the loading thread is visible to the thread that reads it;
     * transient, so a deserialized button starts at false.
     */
    private transient volatile boolean mScreenButtonLoadSuccess; //按钮素材是否加载成功
    /**
     * Typed as Object, so any task handle fits; it is stored and returned as is and is not
     * serialized.
     */
    private transient volatile Object mLottieTask = null;
    private double acSpeed;//加速度
    private int defaultId; //默认按钮id
    private double shakeDegree;//摇一摇晃动角度
    /**
     * Raw input to the JSON constructor, kept even when parsing fails; null for buttons made by
     * getDefault.
     */
    private String jsonStr; //开屏配置json
    private double backAcSpeed;//回弹加速度
    private double backDegree;//回弹角度

    /**
     * Returns a fresh button whose type is -1, so isScreenButtonConfigUsable is false for it.
     */
    public static ScreenButton getDefault() {
        return new ScreenButton();
    }

    public double getAcSpeed() {
        return acSpeed;
    }

    public int getActualType() {
        return actualType;
    }

    public double getBackAcSpeed() {
        return backAcSpeed;
    }

    public double getBackDegree() {
        return backDegree;
    }

    public double getCartoonH() {
        return cartoonH;
    }

    public int getCartoonO() {
        return cartoonO;
    }

    public double getCartoonW() {
        return cartoonW;
    }

    public double getCartoonY1() {
        return cartoonY1;
    }

    public double getCartoonY2() {
        return cartoonY2;
    }

    public String getCustomText() {
        return customText;
    }

    public int getCyclePlay() {
        return cyclePlay;
    }

    public int getDefaultId() {
        return defaultId;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public double getHotH() {
        return hotH;
    }

    public double getHotW() {
        return hotW;
    }

    public double getHotX() {
        return hotX;
    }

    public double getHotY() {
        return hotY;
    }

    public String getId() {
        return id;
    }

    public Object getLottieTask() {
        return mLottieTask;
    }

    public double getShakeDegree() {
        return shakeDegree;
    }

    public double getSlideX() {
        return slideX;
    }

    public double getSlideY() {
        return slideY;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    //检查屏幕按钮的配置是否可用
    public boolean isScreenButtonConfigUsable() {
        // type须在-3到7之间且不为-1，url不能为空，cyclePlay, cartoonW, cartoonH, cartoonY1, cartoonY2, cartoonO都不能为-1
        // hotH, hotX, hotY在type不为-1和0时不能为-1
        // type为4或6时acSpeed不能过小，type为7时acSpeed和shakeDegree不能都过小
        if (type < ACTION_TYPE_DEFAULT_SLIDE || type > ACTION_TYPE_BUTTON_TWIST_RIGHT || type == ACTION_TYPE_DEFAULT ||
                cyclePlay == -1 || TextUtils.isEmpty(url) || cartoonW == -1 || cartoonH == -1 || cartoonY1 == -1 ||
                cartoonY2 == -1 || cartoonO == -1) {
            // First gate: a type outside -3..7 or equal to -1, an empty url, or -1 in cyclePlay or
            // any cartoon size, position or orientation field. For example, type 8 or a missing
            // url fails here.
            return false;
        }
        // A fullscreen button (type 0) may leave hotH, hotX and hotY at -1; every other accepted
        // type needs them.
        if (type != ACTION_TYPE_DEFAULT && type != ACTION_TYPE_FULLSCREEN &&
                (hotH == -1 || hotX == -1 || hotY == -1)) {
            return false;
        }
        // Shake types 4 and 6 need an acSpeed of at least 0.001, so a missing acSpeed, read as -1,
        // rejects them.
        if ((type == ACTION_TYPE_BUTTON_SHAKE || type == ACTION_TYPE_BUTTON_SHAKE_SLIDE) && acSpeed < 0.001) {
            return false;
        }
        // The twist type passes if either threshold is at least 0.001: acSpeed -1 with shakeDegree
        // 30 passes, while both at -1 fail.
        if (type == ACTION_TYPE_BUTTON_TWIST_RIGHT && acSpeed < 0.001 && shakeDegree < 0.001) {
            return false;
        }
        // Types -3, -2, 0, 1, 2, 3 and 5 need no motion threshold once the earlier checks pass.
        return true;
    }


    public boolean isScreenButtonLoadSuccess() {
        return mScreenButtonLoadSuccess;
    }

    public void setActualType(int actualType) {
        this.actualType = actualType;
    }

    public void setLottieTask(Object mLottieTask) {
        this.mLottieTask = mLottieTask;
    }

    public void setScreenButtonLoadSuccess(boolean screenButtonLoadSuccess) {
        mScreenButtonLoadSuccess = screenButtonLoadSuccess;
    }

    /**
     * Leaves every other field at its Java default, e.g. url null, so the result fails
     * isScreenButtonConfigUsable.
     */
    public ScreenButton() {
        type = -1;
        actualType = -1;
    }

    /**
     * Does not call the no-arg constructor, so type starts at 0, not -1, before parsing. jsonStr
     * is set first so that it is kept even if parsing throws.
     */
    public ScreenButton(String jsonString) {
        jsonStr = jsonString;
        try {
            // Invalid JSON throws here and is caught below, leaving type 0 and url null, so
            // isScreenButtonConfigUsable returns false on the empty url.
            JSONObject jsonObject = new JSONObject(jsonString);
            id = JsonParserUtil.getString("id", jsonObject);
            customText = JsonParserUtil.getString("customText", jsonObject);
            defaultText = JsonParserUtil.getString("defaultText", jsonObject);
            // Each numeric read passes -1 as the fallback, which the usability check treats as
            // absent for the fields it tests; slideX, slideY, hotW and defaultId are not tested
            // there.
            type = JsonParserUtil.getInt("type", jsonObject,-1);
            cyclePlay = JsonParserUtil.getInt("cyclePlay", jsonObject, -1);
            url = JsonParserUtil.getString("url", jsonObject);
            cartoonW = JsonParserUtil.getFloat("cartoonW", jsonObject, -1);
            cartoonH = JsonParserUtil.getFloat("cartoonH", jsonObject, -1);
            cartoonY1 = JsonParserUtil.getFloat("cartoonY1", jsonObject, -1);
            cartoonY2 = JsonParserUtil.getFloat("cartoonY2", jsonObject, -1);
            cartoonO = JsonParserUtil.getInt("cartoonO", jsonObject, -1);
            hotW = JsonParserUtil.getFloat("hotW", jsonObject, -1);
            hotH = JsonParserUtil.getFloat("hotH", jsonObject, -1);
            hotX = JsonParserUtil.getFloat("hotX", jsonObject, -1);
            hotY = JsonParserUtil.getFloat("hotY", jsonObject, -1);
            acSpeed = JsonParserUtil.getFloat("acSpeed", jsonObject, -1);
            slideX = JsonParserUtil.getFloat("slideX", jsonObject, -1);
            slideY = JsonParserUtil.getFloat("slideY", jsonObject, -1);
            defaultId = JsonParserUtil.getInt("defaultId", jsonObject, -1);
            shakeDegree = JsonParserUtil.getInt("shakeDegree", jsonObject, -1);
            backAcSpeed = JsonParserUtil.getInt("backAcSpeed", jsonObject, -1);
            backDegree = JsonParserUtil.getInt("backDegree", jsonObject, -1);
        }catch (Exception e){

        }
    }
}
