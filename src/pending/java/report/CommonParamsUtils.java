/*
 * Gathers and caches the public parameters attached to tracking reports and config requests. init
 * stores two start values and calls refreshCommonParams, which fills the shared commonParams map
 * with device, system and screen values. It then stores the ec value, arms its periodic refresh
 * and caches version info for every known module. The fill methods copy cached values into a
 * PostEventDataDto or RequestConfigDto, choosing fields by the module's or event's configured
 * list, while times, SIM data and network subtype are read fresh on each call. Module version info
 * and its JSON form are cached per module id and loaded lazily when missing.
 */
package report;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 每次使用之前，先init
 */
public abstract class CommonParamsUtils {
    private static final String TAG = RuleUtil.genTag("CommonParamsUtils");
    /**
     * Set only by init. getSdkVersion returns this value and getImplVersion returns startWallTime,
     * and both are stored as strings under "sdk" and "implVer".
     */
    private static long startElapsedTime;
    private static long startWallTime;
    /**
     * Cached by initScreenSize; both stay 0 until it measures, so getScreenSize gives "0*0" before
     * then.
     */
    private static int screenHeight;
    private static int screenWidth;
    // 存放公共参数
    private static final HashMap<String, Object> commonParams = new HashMap<>();
    /**
     * Map from module id to the JSON text of that module's VersionInfo, next to the map holding
     * the VersionInfo itself; cacheVersionInfo fills both.
     */
    private static final HashMap<String, String> extendedInfoJsons = new HashMap<>();
    private static final HashMap<String, VersionInfo> versionInfos = new HashMap<>();
    /**
     * Counts scheduleExtComRefresh calls made before the long delay is chosen, and is reset to 0
     * when it is.
     */
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Once set true it stays true, because the only reset sits on the branch that needs it false,
     * so every later refresh uses the long delay.
     */
    private static final AtomicBoolean fallbackScheduled = new AtomicBoolean(false);

    /**
     * 将 code 信息映射为分组编号
     * <p>
     * 327375|00003    true   3
     * 327375|00004    true   4
     * 327375|00041    true   4
     * 327375|00002    true   2
     * 其他情况返回 1
     */
    public static String mapCodeGroup(String code) {
        String rs = "1";
        if (TextUtils.isEmpty(code)) {
            return rs;
        }
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "327375|" splits into one part and maps to "1", while "|00003" gives two parts and maps
        // to "3".
        String[] split = code.split("\\|");
        if (split.length != 2) {
            return rs;
        }
        switch (split[1]) {
            case "00003":
                rs = "3";
                break;
            case "00041":
            case "00004":
                rs = "4";
                break;
            case "00002":
                rs = "2";
                break;
        }
        return rs;
    }

    /**
     * 调度延时刷新扩展公参任务。
     */
    static void runScheduledRefresh() {
        // Entry point used by ParamsRefreshTask for each scheduled run.
        scheduleExtComRefresh();
    }

    /**
     * 初始化公共参数。
     *
     * @param elapsedTime SDK 版本
     * @param wallTime    实现版本
     */
    public static void init(long elapsedTime, long wallTime) {
        // Must run before the fill methods, since they read commonParams, which stays empty until
        // refreshCommonParams runs here.
        startElapsedTime = elapsedTime;
        startWallTime = wallTime;
        com.vivo.vcodeimpl.core.b_2.a().b("CommonParamsUtils", 3, null);
        refreshCommonParams();
        LogUtil.d(TAG, "CommonParamsUtils init");
    }

    private static void initScreenSize(Context context) {
        // Only measures while the width is still 0, so a zero measurement is retried on the next
        // call. Without a WindowManager or display, the metrics keep their default zeros.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                }
            }
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
        }
    }

    /**
     * 将传入的模块信息 进行缓存
     *
     * @param module 模块实例
     */
    public static void cacheVersionInfo(ModuleInfo module) {
        // Reads svs, sdk and implVer from commonParams, so info built before refreshCommonParams
        // has filled them carries nulls in those fields.
        VersionInfo info = new VersionInfo();
        info.setSys((String) commonParams.get("svs"));
        info.setSdk((String) commonParams.get("sdk"));
        info.setImplVer((String) commonParams.get("implVer"));
        if (module != null) {
            info.setMvn(module.getVersionName());
            info.setMvc(module.getVersionCode());
        }
        // A null module leaves both caches untouched. The JSON map gets an entry only when
        // conversion succeeds, so versionInfos can hold a module that extendedInfoJsons lacks.
        if (module != null) {
            versionInfos.put(module.getModuleId(), info);
            //将模块的各版本信息缓存一个jsonString, 在上报数据时， 避免使用JSON，影响性能
            try {
                extendedInfoJsons.put(module.getModuleId(), JsonUtil.versionInfo2json(info));
            } catch (Exception e) {
                LogUtil.e(TAG, "JsonJson parse error");
            }
        }
    }

    /**
     * 填充事件级公参，根据模块及事件配置，写入对应的标识信息。
     *
     * @param eventData 事件数据
     * @param mid       模块 ID
     * @param eid       事件 ID
     */
    public static void fillEventParams(PostEventDataDto.PostEvent eventData, String mid, String eid) {
        ModuleConfig mConfig = com.vivo.vcodeimpl.config.b_2.c().e(mid);
        if (mConfig == null) {
            LogUtil.e(TAG, "setEventParams config is null!!");
            return;
        }

        ModuleConfig.EventConfig eConfig = mConfig.a(eid);
        if (eConfig == null) {
            LogUtil.e(TAG, "setEventParams eConfig is null!!");
            return;
        }
        ArrayList<String> pubParams = eConfig.c();
        // 如果事件级公参为空则直接返回
        if (pubParams == null || pubParams.isEmpty()) {
            return;
        }

        // 逐个字段填充事件公参
        for (String pName : pubParams) {
            switch (pName) {
                case "aaid":
                    eventData.setAaid(IdentifierManager.getInstance().getAaid());
                    break;
                case "asid":
                    eventData.setAsid(IdentifierManager.getInstance().getAsid());
                    break;
                case "oaid":
                    eventData.setOaid(IdentifierManager.getInstance().getOaid());
                    break;
                case "vaid":
                    eventData.setVaid(IdentifierManager.getInstance().getVaid());
                    break;
                case "e":
                    eventData.setE(IdentifierManager.getInstance().getEmmcid());
                    break;
                case "did":
                    eventData.setDid(IdentifierManager.getInstance().getDid());
                    break;
                case "sn":
                    eventData.setSn(IdentifierManager.getInstance().getSn());
                    break;
                case "gaid":
                    eventData.setGaid(IdentifierManager.getInstance().getGaid());
                    break;
                case "guid":
                    eventData.setGuid(IdentifierManager.getInstance().getGuid());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按需填充公共参数。
     *
     * @param data        上报数据结构
     * @param info        模块信息
     * @param versionInfo 版本缓存
     * @param pubParams   需要写入的字段列表
     */
    public static void fillCommonParams(PostEventDataDto data, ModuleInfo info, VersionInfo versionInfo, ArrayList<String> pubParams) {
        // The context is fetched once per call, for the SIM lookups.
        Context context = TrackerConfigImpl.getInstance().getContext();
        PostEventDataDto realData = data;
        if (realData == null) {
            realData = new PostEventDataDto();  // 指向新的实例，但是不会影响原来的参数
        }
        // ec is written whatever pubParams holds, so it reaches every report, even one whose list
        // names nothing known.
        realData.setExtCom((String) commonParams.get("ec"));
        // custom is copied only when it is non-empty and not "unknown", both in its own case and
        // in the *ALL* branch.
        String custom = (String) commonParams.get("custom");
        for (String paramName : pubParams) {
            switch (paramName) {
                case "adro":
                    realData.setAdro((String) commonParams.get("adro"));
                    break;
                case "prd":
                    realData.setPrd((String) commonParams.get("prd"));
                    break;
                case "model":
                    realData.setModel((String) commonParams.get("model"));
                    break;
                case "model2":
                    realData.setModel2((String) commonParams.get("model2"));
                    break;
                case "cm":
                    realData.setCm((String) commonParams.get("cm"));
                    break;
                // et, tr, nr and the four SIM fields are computed on each call; the other device
                // fields come from the commonParams snapshot taken at init.
                case "et":
                    realData.setEt(SystemUtil.getElapsedTime());
                    break;
                case "p":
                    realData.setP((String) commonParams.get("p"));
                    break;
                case "rom":
                    realData.setRom((String) commonParams.get("rom"));
                    break;
                case "svs":
                    // Version fields come from the versionInfo argument rather than commonParams,
                    // so they reflect the module's cached snapshot; a null versionInfo leaves them
                    // unset.
                    if (versionInfo != null) {
                        realData.setSvs(versionInfo.getSys());
                    }
                    break;
                case "custom":
                    if (!TextUtils.isEmpty(custom) && !"unknown".equals(custom)) {
                        realData.setCustom(custom);
                    }
                    break;
                case "sdk":
                    if (versionInfo != null) {
                        realData.setSdk(versionInfo.getSdk());
                    }
                    break;
                case "implVer":
                    if (versionInfo != null) {
                        realData.setImplVer(versionInfo.getImplVer());
                    }
                    break;
                case "mid":
                    if (info != null) {
                        realData.setMid(info.getModuleId());
                    }
                    break;
                case "mvc":
                    if (versionInfo != null) {
                        realData.setMvc(versionInfo.getMvc());
                    }
                    break;
                case "mvn":
                    if (versionInfo != null) {
                        realData.setMvn(versionInfo.getMvn());
                    }
                    break;
                case "s1Time":
                    realData.setS1Time(DeviceUtil.getSimTime1(context));
                    break;
                case "s1Type":
                    realData.setS1Type(DeviceUtil.getSimId1(context));
                    break;
                case "s2Time":
                    realData.setS2Time(DeviceUtil.getSimTime2(context));
                    break;
                case "s2Type":
                    realData.setS2Type(DeviceUtil.getSimId2(context));
                    break;
                case "tr":
                    realData.setTr(String.valueOf(System.currentTimeMillis()));
                    break;
                case "nr":
                    realData.setNr(String.valueOf(NetworkUtils.getNetWorkSubType()));
                    break;
                case "ps":
                    realData.setPs((String) commonParams.get("ps"));
                    break;
                case "tier":
                    realData.setTier((String) commonParams.get("tier"));
                    break;
                case "osn":
                    realData.setOsn((String) commonParams.get("osn"));
                    break;
                case "osv":
                    realData.setOsv((String) commonParams.get("osv"));
                    break;
                case "dType":
                    realData.setDType((String) commonParams.get("dType"));
                    break;
                case "mpkg":
                    if (info != null) {
                        realData.setMpkg(info.getPkgName());
                    }
                    break;
                // Writes, in one pass, the same fields that the individual cases write.
                case "*ALL*":
                    realData.setAdro((String) commonParams.get("adro"));
                    realData.setPrd((String) commonParams.get("prd"));
                    realData.setModel((String) commonParams.get("model"));
                    realData.setModel2((String) commonParams.get("model2"));
                    realData.setP((String) commonParams.get("p"));
                    realData.setCm((String) commonParams.get("cm"));
                    realData.setEt(SystemUtil.getElapsedTime());
                    realData.setRom((String) commonParams.get("rom"));

                    if (!TextUtils.isEmpty(custom) && !"unknown".equals(custom)) {
                        realData.setCustom(custom);
                    }
                    if (versionInfo != null) {
                        realData.setSvs(versionInfo.getSys());
                        realData.setSdk(versionInfo.getSdk());
                        realData.setImplVer(versionInfo.getImplVer());
                        realData.setMvc(versionInfo.getMvc()); //当前模块的版本号
                        realData.setMvn(versionInfo.getMvn());
                    }

                    realData.setS1Time(DeviceUtil.getSimTime1(context));
                    realData.setS1Type(DeviceUtil.getSimId1(context));
                    realData.setS2Time(DeviceUtil.getSimTime2(context));
                    realData.setS2Type(DeviceUtil.getSimId2(context));
                    realData.setPs((String) commonParams.get("ps"));
                    realData.setNr(String.valueOf(NetworkUtils.getNetWorkSubType()));
                    realData.setTr(String.valueOf(System.currentTimeMillis()));

                    if (info != null) {
                        realData.setMid(info.getModuleId());
                        realData.setMpkg(info.getPkgName());
                    }
                    realData.setTier((String) commonParams.get("tier"));
                    realData.setOsn((String) commonParams.get("osn"));
                    realData.setOsv((String) commonParams.get("osv"));
                    realData.setDType((String) commonParams.get("dType"));
                    // 已写入全部公参，忽略其余字段
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * 根据配置填充上报的公共参数。
     *
     * @param data        上报数据
     * @param mid         模块 ID
     * @param versionInfo 版本缓存
     */
    public static void setCommonParams(PostEventDataDto data, final String mid, VersionInfo versionInfo) {
        // A missing config stops here, but a missing ModuleInfo only logs: mid and mpkg are then
        // skipped while the other fields are still filled.
        ModuleConfig mConfig = com.vivo.vcodeimpl.config.b_2.c().e(mid);
        if (mConfig == null) {
            LogUtil.e(TAG, "setCommonParams config is null!!");
            return;
        }
        ModuleInfo info = com.vivo.vcodeimpl.core.f_2.c(mid);
        if (info == null) {
            LogUtil.e(TAG, "setCommonParams moduleInfo is null!!");
        }

        // This list from the module config decides which fields fillCommonParams writes.
        ArrayList<String> pubParams = mConfig.b().a();
        // The default list is written back into the module config, so later calls find ["*ALL*"]
        // directly.
        if (pubParams == null) {
            //此处说明是默认配置公参
            pubParams = new ArrayList<>();
            pubParams.add("*ALL*");
            mConfig.b().a(pubParams);
        }
        // A null versionInfo is replaced from the cache without the lazy refresh that
        // getVersionInfo performs, so a module that is not cached gets no version fields.
        versionInfo = versionInfo == null ? versionInfos.get(mid) : versionInfo;
        fillCommonParams(data, info, versionInfo, pubParams);
    }


    /**
     * 填充配置请求的公共参数。
     *
     * @param data RequestConfigDto
     */
    public static void fillRequestConfig(RequestConfigDto data) {
        RequestConfigDto realData = data;
        if (realData == null) {
            realData = new RequestConfigDto();
        }
        realData.setAdro((String) commonParams.get("adro"));
        realData.setPrd((String) commonParams.get("prd"));
        realData.setCm((String) commonParams.get("cm"));
        realData.setSvs((String) commonParams.get("svs"));
        realData.setRom((String) commonParams.get("rom"));
        realData.setdType((String) commonParams.get("dType"));
        // did comes from getRequestDid, which may fall back to the uuid.
        realData.setDid(getRequestDid());
    }

    /**
     * 根据模块ID, 获取相关版本信息
     *
     * @param mId 模块ID
     * @return VersionInfo 版本信息
     */
    public static VersionInfo getVersionInfo(final String mId) {
        // On a miss it tries to load and cache the module. If the module lookup returns null,
        // nothing is stored, the result is null, and the next call tries again.
        if (!versionInfos.containsKey(mId)) {
            refreshModuleVersion(mId);
        }
        return versionInfos.get(mId);
    }

    /**
     * 将已获取到的各类设备标识拼成 json 字符串。
     *
     * @return json 字符串，没有任何标识时返回 null
     */
    public static String getIdentifierJson() {
        // Only non-empty identifiers are added, each getter being called once to test and once to
        // store. If none is set, or building the object throws, the result is null rather than
        // "{}".
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getDid())) {
                json.put("did", IdentifierManager.getInstance().getDid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getEmmcid())) {
                json.put("e", IdentifierManager.getInstance().getEmmcid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getVaid())) {
                json.put("vaid", IdentifierManager.getInstance().getVaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getOaid())) {
                json.put("oaid", IdentifierManager.getInstance().getOaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getAaid())) {
                json.put("aaid", IdentifierManager.getInstance().getAaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getGaid())) {
                json.put("gaid", IdentifierManager.getInstance().getGaid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getGuid())) {
                json.put("guid", IdentifierManager.getInstance().getGuid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getAsid())) {
                json.put("asid", IdentifierManager.getInstance().getAsid());
            }
            if (!TextUtils.isEmpty(IdentifierManager.getInstance().getSn())) {
                json.put("sn", IdentifierManager.getInstance().getSn());
            }
            if (json.length() > 0) {
                return json.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, " identifier 2 json error");
        }
        return null;
    }

    /**
     * 获取请求使用的设备标识：海外优先 guid、asid，国内优先 vaid，都没有时使用 uuid。
     *
     * @return String
     */
    public static String getRequestDid() {
        // Only one branch is tried: when isOversea is true vaid is never consulted, and otherwise
        // guid and asid are not, before the uuid fallback.
        if (SystemUtil.isOversea()) {
            String guid = IdentifierManager.getInstance().getGuid();
            if (!TextUtils.isEmpty(guid)) {
                LogUtil.d(TAG, "request did is guid");
                return guid;
            }
            String asid = IdentifierManager.getInstance().getAsid();
            if (!TextUtils.isEmpty(asid)) {
                LogUtil.d(TAG, "request did is NGuid");
                return asid;
            }
        } else {
            String vaid = IdentifierManager.getInstance().getVaid();
            if (!TextUtils.isEmpty(vaid)) {
                LogUtil.d(TAG, "request did is vaid");
                return vaid;
            }
        }
        LogUtil.d(TAG, "request did is uuid");
        return SystemUtil.getUUID(TrackerConfigImpl.getInstance().getContext());
    }

    /**
     * 根据模块ID, 获取针对每一个模块的版本json数据
     *
     * @param mId 模块ID
     * @return String
     */
    public static String getVersionInfoJson(final String mId) {
        // Same lazy fill as getVersionInfo. Because a failed JSON conversion leaves no entry, such
        // a module is refreshed again on every call.
        if (!extendedInfoJsons.containsKey(mId)) {
            refreshModuleVersion(mId);
        }
        return extendedInfoJsons.get(mId);
    }

    /**
     * 屏幕分辨率，格式：宽*高
     *
     * @return String
     */
    public static String getScreenSize() {
        // e.g. a screen 1080 wide and 2400 high gives "1080*2400".
        return screenWidth + "*" + screenHeight;
    }

    /**
     * 根据模块ID, 刷新版本信息
     *
     * @param mId 模块ID
     */
    private static void refreshModuleVersion(final String mId) {
        // A null lookup result builds a VersionInfo that cacheVersionInfo does not store, so both
        // caches stay as they were.
        ModuleInfo module = com.vivo.vcodeimpl.core.f_2.c(mId);
        CommonParamsUtils.cacheVersionInfo(module);
    }

    /**
     * 生成随机 UUID
     *
     * @return String
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getImplVersion() {
        return startWallTime;
    }

    public static long getSdkVersion() {
        return startElapsedTime;
    }


    /**
     * 延时刷新扩展信息。
     */
    private static void scheduleExtComRefresh() {
        // Stores the new ec value first, then picks the next delay. On the first three calls, when
        // result.b() is true, retryCount reaches 1, 2 and 3 and each call re-arms after 5*60*1000
        // = 300000 ms. The fourth call, or any call where b() is false, resets the count, sets
        // fallbackScheduled and uses 24*60*60*1000 = 86400000 ms. From then on hasFallback is true
        // and attemptCount is 0, so the long delay is always chosen.
        com.vivo.vcode.bean.a_2 result = SystemUtil.getExtCom();
        commonParams.put("ec", result.a());
        ParamsRefreshTask task = new ParamsRefreshTask();
        boolean hasFallback = fallbackScheduled.get();
        int attemptCount = hasFallback ? 0 : retryCount.incrementAndGet();
        if (result.b() && attemptCount <= 3 && !hasFallback) {
            // 短周期重试
            fallbackScheduled.set(false);
            com.vivo.vcodeimpl.core.b_2.a().a("CommonParamsUtils", task, 5 * 60 * 1000);
            return;
        }
        // 进入长周期兜底
        retryCount.set(0);
        fallbackScheduled.set(true);
        com.vivo.vcodeimpl.core.b_2.a().a("CommonParamsUtils", task, 24L * 60 * 60 * 1000);
    }

    /**
     * Runs runScheduledRefresh, which calls scheduleExtComRefresh again, so each run refreshes ec
     * and arms the next run.
     */
    private static class ParamsRefreshTask implements Runnable {
        @Override
        public void run() {
            runScheduledRefresh();
        }
    }


    /**
     * The screen must be measured before "p" is stored, and sdk and implVer must be stored before
     * refreshAllModuleVersions, since cacheVersionInfo copies them from commonParams.
     */
    private static void refreshCommonParams() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        initScreenSize(context);
        commonParams.put("adro", SystemUtil.getAndroidVer());
        commonParams.put("prd", SystemUtil.getPDName());
        commonParams.put("model", SystemUtil.getModelName());
        commonParams.put("model2", SystemUtil.getModel2Name());
        commonParams.put("cm", SystemUtil.getCountryCode(context));
        commonParams.put("svs", SystemUtil.getSoftwareVersion());
        commonParams.put("p", getScreenSize());
        commonParams.put("rom", SystemUtil.getRomVersion());
        commonParams.put("custom", SystemUtil.getCustomName());
        commonParams.put("sdk", String.valueOf(getSdkVersion()));
        commonParams.put("implVer", String.valueOf(getImplVersion()));
        commonParams.put("ps", SystemUtil.getProcessName(context));
        commonParams.put("tier", String.valueOf(SystemUtil.getTier()));
        commonParams.put("osn", SystemUtil.getOsName());
        commonParams.put("osv", SystemUtil.getOsVersion());
        commonParams.put("dType", SystemUtil.getDeviceType());

        scheduleExtComRefresh();
        refreshAllModuleVersions();
    }

    /**
     * A null id list leaves the version caches unchanged. Each listed module is read again and its
     * cached entries are overwritten.
     */
    private static void refreshAllModuleVersions() {
        List<String> moduleIds = com.vivo.vcodeimpl.core.f_2.j();
        if (moduleIds == null) {
            return;
        }
        for (String mid : moduleIds) {
            refreshModuleVersion(mid);
        }
    }
}
