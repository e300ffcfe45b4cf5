/*
 * Holds one configuration response as plain data: a status code, a message and a ConfigData
 * payload, which nests many small config beans for ad slots, reminders, festival art, offline
 * notices and upload files. Nearly every member is a field with a getter and setter, so whatever
 * fills these objects writes through setters or fields, and readers pull the same references back
 * out with no copying or validation on the way. Only a few classes compute anything.
 * ImgFlowPendantConfig parses its numeric strings and checks them; Icons pairs its six IconBean
 * fields with fixed names by array index; FestivalConfig turns those pairs into FestivalIconItem
 * lists and tests its time window against the system clock. Every nested type implements
 * IMagazineBean except DoubleColumnMixArray.Positions.
 */
package com.vivo.base_library.beans;

import android.text.TextUtils;

import com.vivo.base_library.config.UserRecallConfig;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志配置数据总bean
 */
public class MagazineConfigResponse implements IMagazineBean {
    /**
     * Log tag. The nested FestivalConfig also uses this private outer constant in its error logs,
     * which works because nested classes share the outer class's private access.
     */
    private static final String TAG = "MagazineConfigResponse";
    /**
     * Compile-time int constant, so classes that use it get the value 1 copied into their own
     * bytecode; changing it needs those callers recompiled as well.
     */
    public static final int VALUE_BLOCK_MAIN_PAGE = 1;
    /**
     * Status code of the response, reachable only through getCode and setCode, so the field name
     * and the accessor name differ.
     */
    private int stat;
    private String msg;
    /**
     * Null until setData is called; getData hands back this same object rather than a copy, so a
     * change made by one reader is seen by every other holder.
     */
    private ConfigData data;

    /**
     * Reads stat; a response whose code was never set reports 0, the default for an int field.
     */
    public int getCode() {
        return stat;
    }

    public ConfigData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stores the value into stat with no range check, so any int, negative ones included, is
     * accepted.
     */
    public void setCode(final int code) {
        this.stat = code;
    }

    public void setData(final ConfigData response) {
        this.data = response;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }


    /**
     * Flat holder for every server-driven setting. Most switches, counts and sizes are Strings, so
     * callers parse or compare the text themselves. A few, such as dpDelayTime, adReqFrequency and
     * cacheAdSwitch, are already ints and read back as 0 when never set. Many fields share the
     * DoubleColumnAdConfig type, so only the field name tells those ad slots apart.
     */
    public static class ConfigData implements IMagazineBean {
        /**
         * Kept as raw text; this class gives it no parsed form and no default, so it reads back as
         * null until assigned.
         */
        private String useServer;
        /**
         * 是否支持单篇收藏提示
         */
        private String singleCollectToastFlag;
        /**
         * Another text setting returned unchanged by getImgGroupType; empty and null stay distinct
         * because nothing here normalizes them.
         */
        private String imgGroupType;
        private String jsSdkVersion;
        /**
         * 高清渠道-案例
         */
        String imgChannelCase;

        private String mechanizedGuide;

        /**
         * The Deprecated mark is on the private field, not on getFontSize or setFontSize, so
         * callers going through the accessors get no deprecation warning and the value still flows
         * both ways.
         */
        @Deprecated(since = "10.0.0.0 锁屏图说热区需求优化后，锁屏字体大小固定")
        private int fontSize;
        /**
         * Int setting, 0 until a value is assigned; no range is enforced by the setter.
         */
        private int immerseCrossContract;

        /**
         * As with fontSize, only the field carries Deprecated; getVideoSupport and setVideoSupport
         * still read and write it without a warning.
         */
        @Deprecated
        private int videoSupport;

        /**
         * Int flag with the usual 0 default; callers cannot tell "sent as 0" from "never sent".
         */
        private int modelSupport;

        /**
         * Kept separate from modelSupport; setting one leaves the other at its own value.
         */
        private int videoModelSupport;

        /**
         * Deprecated is on the field alone, so getAttributeValue still returns whatever was
         * stored, 0 by default.
         */
        @Deprecated(since = "10.0后图说无需霍金实验")
        private int attributeValue;
        /**
         * Int delay value with no unit stated in this class; it is stored and returned exactly as
         * given.
         */
        private int dpDelayTime;

        /**
         * Text switch kept beside doubleColumnMixArray; nothing in this class ties the two
         * together, so reading one never checks the other.
         */
        private String mixArraySwitch;
        /**
         * Package-private unlike most fields, so other classes in this package can read or replace
         * it directly without going through the accessors.
         */
        DoubleColumnMixArray doubleColumnMixArray;

        /**
         * Begins a switch, server flag and mix-array trio for the slip slot; the lockDetailDC trio
         * below has the same shape and is fully independent of this one.
         */
        private String slipDCMixArraySwitch;
        private String slipDCUseServer;
        /**
         * Separate DoubleColumnMixArray instance from doubleColumnMixArray; replacing one does not
         * touch the other.
         */
        private DoubleColumnMixArray slipDCAdMixArray;

        private String lockDetailTopAdSwitch;
        private String detailPageTopAdSwitch;
        /**
         * The Deprecated mark is on the field only; getTabShowOptions and setTabShowOptions still
         * carry the value without warnings.
         */
        @Deprecated(since = "10.5.7.0版本去除『热榜』『小说』『短视频』TAB功能")
        private String tabShowOptions;
        /**
         * Switch of the second trio; like slipDCMixArraySwitch it is plain text with no default.
         */
        private String lockDetailDCMixArraySwitch;
        private String lockDetailDCUseServer;
        private DoubleColumnMixArray lockDetailDCAdMixArray;
        /**
         * Package-private like doubleColumnMixArray, so same-package code may reach it directly as
         * well as through its getter and setter.
         */
        DoubleColumnMixArray detailAdDoubleColumnMixArray;

        /**
         * Two slots of the same type sit side by side here; setAdCollection and setAdCollectionNew
         * each replace only their own reference.
         */
        private DoubleColumnAdConfig adCollection;
        private DoubleColumnAdConfig adCollectionNew;


        /**
         * 锁屏上滑补偿分发广告位配置
         */
        private DoubleColumnAdConfig slipDoubleColumnConfig;
        /**
         * 首页集合页广告
         */
        private DoubleColumnAdConfig collectionDColumnAdConfig;
        /**
         * 推荐TAB页广告
         */
        private DoubleColumnAdConfig recommendTabConfig;
        /**
         * 锁屏详情页固定广告
         */
        private DoubleColumnAdConfig lockDetailConfig;

        /**
         * 搜索详情页固定广告
         */
        private DoubleColumnAdConfig searchingConfig;

        /**
         * One of many DoubleColumnAdConfig slots; null until set, and returned as the same
         * reference.
         */
        private DoubleColumnAdConfig videoTabConfig;

        /**
         * 首页短视频TAB广告
         */
        private DoubleColumnAdConfig smallVideoConfig;


        /**
         * Also a DoubleColumnAdConfig; the field name is the only distinction from the other slots
         * of this type.
         */
        private DoubleColumnAdConfig upSlipRecommend;

        //标签聚合广告
        private DoubleColumnAdConfig tagAggregation;


        //专题聚合广告
        private DoubleColumnAdConfig topicAggregation;


        /**
         * Public as well as having getBackPatchAdConfig and setBackPatchAdConfig, so writes may
         * bypass the setter entirely.
         */
        public DoubleColumnAdConfig backPatchAdConfig;
        /**
         * Public too, so any code holding a ConfigData can assign it without calling
         * setInfoFlowAdConfig.
         */
        public DoubleColumnAdConfig infoFlowAdConfig;
        /**
         * Private slot of the same type, reachable only through its getter and setter.
         */
        private DoubleColumnAdConfig mediaDetail;
        //沉浸图片上滑页
        private DoubleColumnAdConfig immerse;


        /**
         * Public field with accessors as well; direct assignment and setNoUnlockAuthority write
         * the same reference.
         */
        public AuthenticationDialogConfig noUnlockAuthority;

        /**
         * Int setting, 0 when never set; the class does not treat 0 specially.
         */
        private int adReqFrequency;

        /**
         * Text switch returned as given; whoever reads it decides which strings count as on.
         */
        private String immediateDeleteSwitch;

        /**
         * Heights and ad positions here arrive as text, so any drawing code must parse them; each
         * reads back as null when never assigned.
         */
        private String lockDisplayHeight;

        private String slideDisplayHeight;

        /**
         * Public as well as having accessors, unlike its private neighbours.
         */
        public String textWordSize;
        private String lockAdPosition;

        private String slideAdPosition;
        /**
         * 上滑引导样式
         */
        private String slideUpGuide;

        /**
         * ImgFlowPendantConfig is one of two nested configs in this file that check themselves,
         * through isInValid; the other is FestivalConfig.
         */
        private ImgFlowPendantConfig imgFlowPendantConfig;

        private String adVideoDetailPlay;//是否禁止解锁页面视频广告自动播放
        private String adVideoDoubleColumnPlay;//是否禁止信息流所有页面视频广告自动播放
        private String videoAutoUpSlipSwitch;//视频自动上滑开关
        private String linkUpSlipInfoFlow;//是否锁屏解锁混合分发

        /**
         * Lists here are stored by reference and may be null; no empty-list default is created, so
         * callers must handle null before iterating.
         */
        private List<String> invalidateImgIds;
        private List<String> invalidateVideoIds;
        private List<String> ownDomainList;//https校验白名单

        /**
         * Holds only a button style int; see FullScreenAdVO.
         */
        private FullScreenAdVO fullScreenAdConfig;

        //订阅引导图片
        private SubscribeGuideImages guideImgUrl;

        /**
         * Positions and counts for this slot are all Strings inside AdPositionConfig.
         */
        private AdPositionConfig adPositionConfig;

        /**
         * Lock and slip ad configs use different types with different field sets; AdConfigForLock
         * keeps ints where AdConfigForSlip keeps several Strings.
         */
        private AdConfigForLock adConfigForLock;

        private AdConfigForSlip adConfigForSlip;

        /**
         * Two int caps, both 0 when the object was built without values.
         */
        private AdLockSlipConfig adLockSlipConfig;

        /**
         * Offline timing values stay text; nothing in this class parses them.
         */
        private String pushTime;
        private String unreadAliveTime;
        private String offlineRequestOpportunity;
        /**
         * Exposed only through getData and setData, not through accessors that carry the field's
         * own name.
         */
        private List<OfflineNotificationData> offlineNoticeList;

        /**
         * isAvailable already includes isValid, but getIconItems looks at neither, so it builds
         * items even for an expired or incomplete festival.
         */
        private FestivalConfig festivalConfig;

        /**
         * 实时锁屏广告
         */
        private RealTimeAdConfig lockFullScreenAdConfig;

        //滑动解锁实时广告配置
        private RealTimeAdConfig slipFullScreenAdConfig;
        /**
         * A single alone config sits beside the two lists below; the crowd and whitelist entries
         * each carry their own adShowPosition.
         */
        private AdSlipDynamicAloneConfig adSlipDynamicAloneConfig;
        /**
         * Null or a list of crowd entries, each with its own date strings that nothing here
         * parses.
         */
        private List<AdSlipDynamicCrowdConfigs> adSlipDynamicCrowdConfigs;
        /**
         * Whitelist entries hold the whitelist as one String each, not as a list.
         */
        private List<AdSlipDynamicWhitelistConfigs> adSlipDynamicWhitelistConfigs;

        private DynamicGuideWordConfig dynamicGuideWordConfig;

        /**
         * Each InterestLabel keeps an int id that defaults to 0 and two Strings.
         */
        private List<InterestLabel> labelConfigs;

        /**
         * Style for the lock content as text, returned unchanged.
         */
        private String lockContentStyle;

        /**
         * 图说上滑页面内容样式
         */
        private String slideContentStyle;

        /**
         * The only type here imported from another package; it is stored and returned without
         * inspection.
         */
        private UserRecallConfig userRecallConfig;

        private DynamicContentLocalConfig dynamicContentLocalConfig;

        private DynamicContentSubscribeConfig dynamicContentSubscribeConfig;

        /**
         * Two XmlConfig slots; uploadFile is private while uploadV2File below is public as well as
         * having accessors.
         */
        private XmlConfig uploadFile;
        /**
         * Direct assignment and setUploadV2File write the same field.
         */
        public XmlConfig uploadV2File;

        //壁纸详情页是否展示多推参数
        private String multiCarouselFlag;

        /**
         * Text switch with no default; null until set.
         */
        private String lockSlipControlSwitch;

        /**
         * Two CrossSlidRemindVO slots share a type; all their values, counts and times included,
         * are Strings.
         */
        private CrossSlidRemindVO crossSlidRemindConfig;
        private CrossSlidRemindVO upSlidRemindConfig;

        /**
         * Holds two ad id and position pairs, all as Strings.
         */
        private NewMediaAdConfigVOConfig newMediaAdConfigVO;

        /**
         * TargetBestWallpaper has public fields and no accessors, so readers go straight to
         * imgInfoMd5, imgInfoUrl and imgScale.
         */
        private TargetBestWallpaper targetBestWallpaper;

        /**
         * Count kept as text; callers must parse it themselves.
         */
        private String unlockDownloadAppNum;

        private String bottomAdSwitch;
        private DoubleColumnAdConfig bottomRecommend;
        /**
         * Int switch, 0 when never set, unlike the many String switches in this class.
         */
        private int cacheAdSwitch;
        private String commonLinkPage;
        private DoubleColumnAdConfig commonTabConfig;
        private String dailyRecommendFlag;
        private DoubleColumnAdConfig doubleColumnAdVO;
        private String fullScreenStyle;
        /**
         * IndependentLockAdVO keeps its version list as one String.
         */
        private IndependentLockAdVO independentLockAdConfig;
        private String lockDetailInteraction;
        /**
         * imgDescDisplay inside is an int, imgDescButton a String.
         */
        private LockImgDescConfigVO lockImgDescConfigVO;
        private String lockPlayVideoNum;
        /**
         * Deprecated applies to the field only; getNewSlipDCFormConfig and setNewSlipDCFormConfig
         * still pass the value through.
         */
        @Deprecated(since = "10.5.5.0版本去除滑屏推荐双列形态")
        private SlipDCFormVO newSlipDCFormConfig;
        /**
         * Int limit with no unit stated here; 0 by default.
         */
        private int positiveFeedbackTimeLimit;
        /**
         * Int style value, 0 when absent.
         */
        private int recommendTabTransformStyle;
        private String slidCollectionSubscribeStyle;
        /**
         * Request cap stored as text, unlike the int caps in AdLockSlipConfig.
         */
        private String unlockRequestMaxTimes;
        private VideoPaperConfigVO videoPaperConfig;
        private String videoViewUnlockLimit;
        /**
         * Int type value with the same 0 default as the other ints.
         */
        private int viewLimitType;
        /**
         * WordChainAdVO nests a list of AdSpanStrategyVO windows.
         */
        private WordChainAdVO wordChainAdConfig;

        public DoubleColumnAdConfig getAdCollection() {
            return adCollection;
        }

        public DoubleColumnAdConfig getAdCollectionNew() {
            return adCollectionNew;
        }

        public AdConfigForLock getAdConfigForLock() {
            return adConfigForLock;
        }

        public AdConfigForSlip getAdConfigForSlip() {
            return adConfigForSlip;
        }

        public AdLockSlipConfig getAdLockSlipConfig() {
            return adLockSlipConfig;
        }

        public AdPositionConfig getAdPositionConfig() {
            return adPositionConfig;
        }

        public int getAdReqFrequency() {
            return adReqFrequency;
        }

        public AdSlipDynamicAloneConfig getAdSlipDynamicAloneConfig() {
            return adSlipDynamicAloneConfig;
        }

        public List<AdSlipDynamicCrowdConfigs> getAdSlipDynamicCrowdConfigs() {
            return adSlipDynamicCrowdConfigs;
        }

        public List<AdSlipDynamicWhitelistConfigs> getAdSlipDynamicWhitelistConfigs() {
            return adSlipDynamicWhitelistConfigs;
        }

        public String getAdVideoDetailPlay() {
            return adVideoDetailPlay;
        }

        public String getAdVideoDoubleColumnPlay() {
            return adVideoDoubleColumnPlay;
        }

        public int getAttributeValue() {
            return attributeValue;
        }

        public DoubleColumnAdConfig getBackPatchAdConfig() {
            return backPatchAdConfig;
        }

        public String getBottomAdSwitch() {
            return bottomAdSwitch;
        }

        public DoubleColumnAdConfig getBottomRecommend() {
            return bottomRecommend;
        }

        public int getCacheAdSwitch() {
            return cacheAdSwitch;
        }

        public DoubleColumnAdConfig getCollectionDColumnAdConfig() {
            return collectionDColumnAdConfig;
        }

        public String getCommonLinkPage() {
            return commonLinkPage;
        }

        public DoubleColumnAdConfig getCommonTabConfig() {
            return commonTabConfig;
        }

        public CrossSlidRemindVO getCrossSlidRemindConfig() {
            return crossSlidRemindConfig;
        }

        public String getDailyRecommendFlag() {
            return dailyRecommendFlag;
        }

        /**
         * Returns offlineNoticeList; the name matches the outer class's getData but the result
         * here is a list of notices, not a config.
         */
        public List<OfflineNotificationData> getData() {
            return offlineNoticeList;
        }

        public DoubleColumnMixArray getDetailAdDoubleColumnMixArray() {
            return detailAdDoubleColumnMixArray;
        }

        public String getDetailPageTopAdSwitch() {
            return detailPageTopAdSwitch;
        }

        public DoubleColumnAdConfig getDoubleColumnAdVO() {
            return doubleColumnAdVO;
        }

        public DoubleColumnMixArray getDoubleColumnMixArray() {
            return doubleColumnMixArray;
        }

        public int getDpDelayTime() {
            return dpDelayTime;
        }

        public DynamicContentLocalConfig getDynamicContentLocalConfig() {
            return dynamicContentLocalConfig;
        }

        public DynamicContentSubscribeConfig getDynamicContentSubscribeConfig() {
            return dynamicContentSubscribeConfig;
        }

        public DynamicGuideWordConfig getDynamicGuideWordConfig() {
            return dynamicGuideWordConfig;
        }

        public FestivalConfig getFestivalConfig() {
            return festivalConfig;
        }

        /**
         * Still returns the stored value; the Deprecated mark on the field does not reach this
         * accessor.
         */
        public int getFontSize() {
            return fontSize;
        }

        public FullScreenAdVO getFullScreenAdConfig() {
            return fullScreenAdConfig;
        }

        public String getFullScreenStyle() {
            return fullScreenStyle;
        }

        public SubscribeGuideImages getGuideImgUrl() {
            return guideImgUrl;
        }

        public String getImgChannelCase() {
            return imgChannelCase;
        }

        public ImgFlowPendantConfig getImgFlowPendantConfig() {
            return imgFlowPendantConfig;
        }

        public String getImgGroupType() {
            return imgGroupType;
        }

        public String getImmediateDeleteSwitch() {
            return immediateDeleteSwitch;
        }

        public DoubleColumnAdConfig getImmerse() {
            return immerse;
        }

        public int getImmerseCrossContract() {
            return immerseCrossContract;
        }

        public IndependentLockAdVO getIndependentLockAdConfig() {
            return independentLockAdConfig;
        }

        public DoubleColumnAdConfig getInfoFlowAdConfig() {
            return infoFlowAdConfig;
        }

        public List<String> getInvalidateImgIds() {
            return invalidateImgIds;
        }

        public List<String> getInvalidateVideoIds() {
            return invalidateVideoIds;
        }

        public String getJsSdkVersion() {
            return jsSdkVersion;
        }

        public List<InterestLabel> getLabelConfigs() {
            return labelConfigs;
        }

        public String getLinkUpSlipInfoFlow() {
            return linkUpSlipInfoFlow;
        }

        public String getLockAdPosition() {
            return lockAdPosition;
        }

        public String getLockContentStyle() {
            return lockContentStyle;
        }

        public DoubleColumnAdConfig getLockDetailConfig() {
            return lockDetailConfig;
        }

        public DoubleColumnMixArray getLockDetailDCAdMixArray() {
            return lockDetailDCAdMixArray;
        }

        public String getLockDetailDCMixArraySwitch() {
            return lockDetailDCMixArraySwitch;
        }

        public String getLockDetailDCUseServer() {
            return lockDetailDCUseServer;
        }

        public String getLockDetailInteraction() {
            return lockDetailInteraction;
        }

        public String getLockDetailTopAdSwitch() {
            return lockDetailTopAdSwitch;
        }

        public String getLockDisplayHeight() {
            return lockDisplayHeight;
        }

        public RealTimeAdConfig getLockFullScreenAdConfig() {
            return lockFullScreenAdConfig;
        }

        public LockImgDescConfigVO getLockImgDescConfigVO() {
            return lockImgDescConfigVO;
        }

        public String getLockPlayVideoNum() {
            return lockPlayVideoNum;
        }

        public String getLockSlipControlSwitch() {
            return lockSlipControlSwitch;
        }

        public String getMechanizedGuide() {
            return mechanizedGuide;
        }

        public DoubleColumnAdConfig getMediaDetail() {
            return mediaDetail;
        }

        public String getMixArraySwitch() {
            return mixArraySwitch;
        }

        public int getModelSupport() {
            return modelSupport;
        }

        public String getMultiCarouselFlag() {
            return multiCarouselFlag;
        }

        public NewMediaAdConfigVOConfig getNewMediaAdConfigVO() {
            return newMediaAdConfigVO;
        }

        public SlipDCFormVO getNewSlipDCFormConfig() {
            return newSlipDCFormConfig;
        }

        public AuthenticationDialogConfig getNoUnlockAuthority() {
            return noUnlockAuthority;
        }

        public String getOfflineRequestOpportunity() {
            return offlineRequestOpportunity;
        }

        public List<String> getOwnDomainList() {
            return ownDomainList;
        }

        public int getPositiveFeedbackTimeLimit() {
            return positiveFeedbackTimeLimit;
        }

        public String getPushTime() {
            return pushTime;
        }

        public DoubleColumnAdConfig getRecommendTabConfig() {
            return recommendTabConfig;
        }

        public int getRecommendTabTransformStyle() {
            return recommendTabTransformStyle;
        }

        public DoubleColumnAdConfig getSearchingConfig() {
            return searchingConfig;
        }

        public String getSingleCollectToastFlag() {
            return singleCollectToastFlag;
        }

        public String getSlidCollectionSubscribeStyle() {
            return slidCollectionSubscribeStyle;
        }

        public String getSlideAdPosition() {
            return slideAdPosition;
        }

        public String getSlideContentStyle() {
            return slideContentStyle;
        }

        public String getSlideDisplayHeight() {
            return slideDisplayHeight;
        }

        public String getSlideUpGuide() {
            return slideUpGuide;
        }

        public DoubleColumnMixArray getSlipDCAdMixArray() {
            return slipDCAdMixArray;
        }

        public String getSlipDCMixArraySwitch() {
            return slipDCMixArraySwitch;
        }

        public String getSlipDCUseServer() {
            return slipDCUseServer;
        }

        public DoubleColumnAdConfig getSlipDoubleColumnConfig() {
            return slipDoubleColumnConfig;
        }

        public RealTimeAdConfig getSlipFullScreenAdConfig() {
            return slipFullScreenAdConfig;
        }

        public DoubleColumnAdConfig getSmallVideoConfig() {
            return smallVideoConfig;
        }

        public String getTabShowOptions() {
            return tabShowOptions;
        }

        public DoubleColumnAdConfig getTagAggregation() {
            return tagAggregation;
        }

        public TargetBestWallpaper getTargetBestWallpaper() {
            return targetBestWallpaper;
        }

        public String getTextWordSize() {
            return textWordSize;
        }

        public DoubleColumnAdConfig getTopicAggregation() {
            return topicAggregation;
        }

        public String getUnlockDownloadAppNum() {
            return unlockDownloadAppNum;
        }

        public String getUnlockRequestMaxTimes() {
            return unlockRequestMaxTimes;
        }

        public String getUnreadAliveTime() {
            return unreadAliveTime;
        }

        public CrossSlidRemindVO getUpSlidRemindConfig() {
            return upSlidRemindConfig;
        }

        public DoubleColumnAdConfig getUpSlipRecommend() {
            return upSlipRecommend;
        }

        public XmlConfig getUploadFile() {
            return uploadFile;
        }

        public XmlConfig getUploadV2File() {
            return uploadV2File;
        }

        public String getUseServer() {
            return useServer;
        }

        public UserRecallConfig getUserRecallConfig() {
            return userRecallConfig;
        }

        public String getVideoAutoUpSlipSwitch() {
            return videoAutoUpSlipSwitch;
        }

        public int getVideoModelSupport() {
            return videoModelSupport;
        }

        public VideoPaperConfigVO getVideoPaperConfig() {
            return videoPaperConfig;
        }

        public int getVideoSupport() {
            return videoSupport;
        }

        public DoubleColumnAdConfig getVideoTabConfig() {
            return videoTabConfig;
        }

        public String getVideoViewUnlockLimit() {
            return videoViewUnlockLimit;
        }

        public int getViewLimitType() {
            return viewLimitType;
        }

        public WordChainAdVO getWordChainAdConfig() {
            return wordChainAdConfig;
        }

        public void setAdCollection(DoubleColumnAdConfig adCollection) {
            this.adCollection = adCollection;
        }

        public void setAdCollectionNew(DoubleColumnAdConfig adCollectionNew) {
            this.adCollectionNew = adCollectionNew;
        }

        public void setAdConfigForLock(AdConfigForLock adConfigForLock) {
            this.adConfigForLock = adConfigForLock;
        }

        public void setAdConfigForSlip(AdConfigForSlip adConfigForSlip) {
            this.adConfigForSlip = adConfigForSlip;
        }

        public void setAdLockSlipConfig(AdLockSlipConfig adLockSlipConfig) {
            this.adLockSlipConfig = adLockSlipConfig;
        }

        public void setAdPositionConfig(AdPositionConfig adPositionConfig) {
            this.adPositionConfig = adPositionConfig;
        }

        public void setAdReqFrequency(int adReqFrequency) {
            this.adReqFrequency = adReqFrequency;
        }

        public void setAdSlipDynamicAloneConfig(AdSlipDynamicAloneConfig adSlipDynamicAloneConfig) {
            this.adSlipDynamicAloneConfig = adSlipDynamicAloneConfig;
        }

        public void setAdSlipDynamicCrowdConfigs(List<AdSlipDynamicCrowdConfigs> adSlipDynamicCrowdConfigs) {
            this.adSlipDynamicCrowdConfigs = adSlipDynamicCrowdConfigs;
        }

        public void setAdSlipDynamicWhitelistConfigs(List<AdSlipDynamicWhitelistConfigs> adSlipDynamicWhitelistConfigs) {
            this.adSlipDynamicWhitelistConfigs = adSlipDynamicWhitelistConfigs;
        }

        public void setAdVideoDetailPlay(String adVideoDetailPlay) {
            this.adVideoDetailPlay = adVideoDetailPlay;
        }

        public void setAdVideoDoubleColumnPlay(String adVideoDoubleColumnPlay) {
            this.adVideoDoubleColumnPlay = adVideoDoubleColumnPlay;
        }

        public void setAttributeValue(int attributeValue) {
            this.attributeValue = attributeValue;
        }

        public void setBackPatchAdConfig(DoubleColumnAdConfig backPatchAdConfig) {
            this.backPatchAdConfig = backPatchAdConfig;
        }

        public void setBottomAdSwitch(String bottomAdSwitch) {
            this.bottomAdSwitch = bottomAdSwitch;
        }

        public void setBottomRecommend(DoubleColumnAdConfig bottomRecommend) {
            this.bottomRecommend = bottomRecommend;
        }

        public void setCacheAdSwitch(int cacheAdSwitch) {
            this.cacheAdSwitch = cacheAdSwitch;
        }

        public void setCollectionDColumnAdConfig(DoubleColumnAdConfig collectionDColumnAdConfig) {
            this.collectionDColumnAdConfig = collectionDColumnAdConfig;
        }

        public void setCommonLinkPage(String commonLinkPage) {
            this.commonLinkPage = commonLinkPage;
        }

        public void setCommonTabConfig(DoubleColumnAdConfig commonTabConfig) {
            this.commonTabConfig = commonTabConfig;
        }

        public void setCrossSlidRemindConfig(CrossSlidRemindVO crossSlidRemindConfig) {
            this.crossSlidRemindConfig = crossSlidRemindConfig;
        }

        public void setDailyRecommendFlag(String dailyRecommendFlag) {
            this.dailyRecommendFlag = dailyRecommendFlag;
        }

        /**
         * Replaces the offline notice list reference; no copy is made, so later edits to the
         * caller's list show through.
         */
        public void setData(List<OfflineNotificationData> offlineNoticeList) {
            this.offlineNoticeList = offlineNoticeList;
        }

        public void setDetailAdDoubleColumnMixArray(DoubleColumnMixArray detailAdDoubleColumnMixArray) {
            this.detailAdDoubleColumnMixArray = detailAdDoubleColumnMixArray;
        }

        public void setDetailPageTopAdSwitch(String detailPageTopAdSwitch) {
            this.detailPageTopAdSwitch = detailPageTopAdSwitch;
        }

        public void setDoubleColumnAdVO(DoubleColumnAdConfig doubleColumnAdVO) {
            this.doubleColumnAdVO = doubleColumnAdVO;
        }

        public void setDoubleColumnMixArray(DoubleColumnMixArray doubleColumnMixArray) {
            this.doubleColumnMixArray = doubleColumnMixArray;
        }

        public void setDpDelayTime(int dpDelayTime) {
            this.dpDelayTime = dpDelayTime;
        }

        public void setDynamicContentLocalConfig(DynamicContentLocalConfig dynamicContentLocalConfig) {
            this.dynamicContentLocalConfig = dynamicContentLocalConfig;
        }

        public void setDynamicContentSubscribeConfig(DynamicContentSubscribeConfig dynamicContentSubscribeConfig) {
            this.dynamicContentSubscribeConfig = dynamicContentSubscribeConfig;
        }

        public void setDynamicGuideWordConfig(DynamicGuideWordConfig dynamicGuideWordConfig) {
            this.dynamicGuideWordConfig = dynamicGuideWordConfig;
        }

        public void setFestivalConfig(FestivalConfig festivalConfig) {
            this.festivalConfig = festivalConfig;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setFullScreenAdConfig(FullScreenAdVO fullScreenAdConfig) {
            this.fullScreenAdConfig = fullScreenAdConfig;
        }

        public void setFullScreenStyle(String fullScreenStyle) {
            this.fullScreenStyle = fullScreenStyle;
        }

        public void setGuideImgUrl(SubscribeGuideImages guideImgUrl) {
            this.guideImgUrl = guideImgUrl;
        }

        public void setImgChannelCase(String imgChannelCase) {
            this.imgChannelCase = imgChannelCase;
        }

        public void setImgFlowPendantConfig(ImgFlowPendantConfig imgFlowPendantConfig) {
            this.imgFlowPendantConfig = imgFlowPendantConfig;
        }

        public void setImgGroupType(String imgGroupType) {
            this.imgGroupType = imgGroupType;
        }

        public void setImmediateDeleteSwitch(String immediateDeleteSwitch) {
            this.immediateDeleteSwitch = immediateDeleteSwitch;
        }

        public void setImmerse(DoubleColumnAdConfig immerse) {
            this.immerse = immerse;
        }

        public void setImmerseCrossContract(int immerseCrossContract) {
            this.immerseCrossContract = immerseCrossContract;
        }

        public void setIndependentLockAdConfig(IndependentLockAdVO independentLockAdConfig) {
            this.independentLockAdConfig = independentLockAdConfig;
        }

        public void setInfoFlowAdConfig(DoubleColumnAdConfig infoFlowAdConfig) {
            this.infoFlowAdConfig = infoFlowAdConfig;
        }

        public void setInvalidateImgIds(List<String> invalidateImgIds) {
            this.invalidateImgIds = invalidateImgIds;
        }

        public void setInvalidateVideoIds(List<String> invalidateVideoIds) {
            this.invalidateVideoIds = invalidateVideoIds;
        }

        public void setJsSdkVersion(String jsSdkVersion) {
            this.jsSdkVersion = jsSdkVersion;
        }

        public void setLabelConfigs(List<InterestLabel> labelConfigs) {
            this.labelConfigs = labelConfigs;
        }

        public void setLinkUpSlipInfoFlow(String linkUpSlipInfoFlow) {
            this.linkUpSlipInfoFlow = linkUpSlipInfoFlow;
        }

        public void setLockAdPosition(String lockAdPosition) {
            this.lockAdPosition = lockAdPosition;
        }

        public void setLockContentStyle(String lockContentStyle) {
            this.lockContentStyle = lockContentStyle;
        }

        public void setLockDetailConfig(DoubleColumnAdConfig lockDetailConfig) {
            this.lockDetailConfig = lockDetailConfig;
        }

        public void setLockDetailDCAdMixArray(DoubleColumnMixArray lockDetailDCAdMixArray) {
            this.lockDetailDCAdMixArray = lockDetailDCAdMixArray;
        }

        public void setLockDetailDCMixArraySwitch(String lockDetailDCMixArraySwitch) {
            this.lockDetailDCMixArraySwitch = lockDetailDCMixArraySwitch;
        }

        public void setLockDetailDCUseServer(String lockDetailDCUseServer) {
            this.lockDetailDCUseServer = lockDetailDCUseServer;
        }

        public void setLockDetailInteraction(String lockDetailInteraction) {
            this.lockDetailInteraction = lockDetailInteraction;
        }

        public void setLockDetailTopAdSwitch(String lockDetailTopAdSwitch) {
            this.lockDetailTopAdSwitch = lockDetailTopAdSwitch;
        }

        public void setLockDisplayHeight(String lockDisplayHeight) {
            this.lockDisplayHeight = lockDisplayHeight;
        }

        public void setLockFullScreenAdConfig(RealTimeAdConfig lockFullScreenAdConfig) {
            this.lockFullScreenAdConfig = lockFullScreenAdConfig;
        }

        public void setLockImgDescConfigVO(LockImgDescConfigVO lockImgDescConfigVO) {
            this.lockImgDescConfigVO = lockImgDescConfigVO;
        }

        public void setLockPlayVideoNum(String lockPlayVideoNum) {
            this.lockPlayVideoNum = lockPlayVideoNum;
        }

        public void setLockSlipControlSwitch(String lockSlipControlSwitch) {
            this.lockSlipControlSwitch = lockSlipControlSwitch;
        }

        public void setMechanizedGuide(String mechanizedGuide) {
            this.mechanizedGuide = mechanizedGuide;
        }

        public void setMediaDetail(DoubleColumnAdConfig mediaDetail) {
            this.mediaDetail = mediaDetail;
        }

        public void setMixArraySwitch(String mixArraySwitch) {
            this.mixArraySwitch = mixArraySwitch;
        }

        public void setModelSupport(int modelSupport) {
            this.modelSupport = modelSupport;
        }

        public void setMultiCarouselFlag(String multiCarouselFlag) {
            this.multiCarouselFlag = multiCarouselFlag;
        }

        public void setNewMediaAdConfigVO(NewMediaAdConfigVOConfig newMediaAdConfigVO) {
            this.newMediaAdConfigVO = newMediaAdConfigVO;
        }

        public void setNewSlipDCFormConfig(SlipDCFormVO newSlipDCFormConfig) {
            this.newSlipDCFormConfig = newSlipDCFormConfig;
        }

        public void setNoUnlockAuthority(AuthenticationDialogConfig noUnlockAuthority) {
            this.noUnlockAuthority = noUnlockAuthority;
        }

        public void setOfflineRequestOpportunity(String offlineRequestOpportunity) {
            this.offlineRequestOpportunity = offlineRequestOpportunity;
        }

        public void setOwnDomainList(List<String> ownDomainList) {
            this.ownDomainList = ownDomainList;
        }

        public void setPositiveFeedbackTimeLimit(int positiveFeedbackTimeLimit) {
            this.positiveFeedbackTimeLimit = positiveFeedbackTimeLimit;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public void setRecommendTabConfig(DoubleColumnAdConfig recommendTabConfig) {
            this.recommendTabConfig = recommendTabConfig;
        }

        public void setRecommendTabTransformStyle(int recommendTabTransformStyle) {
            this.recommendTabTransformStyle = recommendTabTransformStyle;
        }

        public void setSearchingConfig(DoubleColumnAdConfig searchingConfig) {
            this.searchingConfig = searchingConfig;
        }

        public void setSingleCollectToastFlag(String singleCollectToastFlag) {
            this.singleCollectToastFlag = singleCollectToastFlag;
        }

        public void setSlidCollectionSubscribeStyle(String slidCollectionSubscribeStyle) {
            this.slidCollectionSubscribeStyle = slidCollectionSubscribeStyle;
        }

        public void setSlideAdPosition(String slideAdPosition) {
            this.slideAdPosition = slideAdPosition;
        }

        public void setSlideContentStyle(String slideContentStyle) {
            this.slideContentStyle = slideContentStyle;
        }

        public void setSlideDisplayHeight(String slideDisplayHeight) {
            this.slideDisplayHeight = slideDisplayHeight;
        }

        public void setSlideUpGuide(String slideUpGuide) {
            this.slideUpGuide = slideUpGuide;
        }

        public void setSlipDCAdMixArray(DoubleColumnMixArray slipDCAdMixArray) {
            this.slipDCAdMixArray = slipDCAdMixArray;
        }

        public void setSlipDCMixArraySwitch(String slipDCMixArraySwitch) {
            this.slipDCMixArraySwitch = slipDCMixArraySwitch;
        }

        public void setSlipDCUseServer(String slipDCUseServer) {
            this.slipDCUseServer = slipDCUseServer;
        }

        public void setSlipDoubleColumnConfig(DoubleColumnAdConfig slipDoubleColumnConfig) {
            this.slipDoubleColumnConfig = slipDoubleColumnConfig;
        }

        public void setSlipFullScreenAdConfig(RealTimeAdConfig slipFullScreenAdConfig) {
            this.slipFullScreenAdConfig = slipFullScreenAdConfig;
        }

        public void setSmallVideoConfig(DoubleColumnAdConfig smallVideoConfig) {
            this.smallVideoConfig = smallVideoConfig;
        }

        public void setTabShowOptions(String tabShowOptions) {
            this.tabShowOptions = tabShowOptions;
        }

        public void setTagAggregation(DoubleColumnAdConfig tagAggregation) {
            this.tagAggregation = tagAggregation;
        }

        public void setTargetBestWallpaper(TargetBestWallpaper targetBestWallpaper) {
            this.targetBestWallpaper = targetBestWallpaper;
        }

        public void setTextWordSize(String textWordSize) {
            this.textWordSize = textWordSize;
        }

        public void setTopicAggregation(DoubleColumnAdConfig topicAggregation) {
            this.topicAggregation = topicAggregation;
        }

        public void setUnlockDownloadAppNum(String unlockDownloadAppNum) {
            this.unlockDownloadAppNum = unlockDownloadAppNum;
        }

        public void setUnlockRequestMaxTimes(String unlockRequestMaxTimes) {
            this.unlockRequestMaxTimes = unlockRequestMaxTimes;
        }

        public void setUnreadAliveTime(String unreadAliveTime) {
            this.unreadAliveTime = unreadAliveTime;
        }

        public void setUpSlidRemindConfig(CrossSlidRemindVO upSlidRemindConfig) {
            this.upSlidRemindConfig = upSlidRemindConfig;
        }

        public void setUpSlipRecommend(DoubleColumnAdConfig upSlipRecommend) {
            this.upSlipRecommend = upSlipRecommend;
        }

        public void setUploadFile(XmlConfig uploadFile) {
            this.uploadFile = uploadFile;
        }

        public void setUploadV2File(XmlConfig uploadV2File) {
            this.uploadV2File = uploadV2File;
        }

        public void setUseServer(String useServer) {
            this.useServer = useServer;
        }

        public void setUserRecallConfig(UserRecallConfig userRecallConfig) {
            this.userRecallConfig = userRecallConfig;
        }

        public void setVideoAutoUpSlipSwitch(String videoAutoUpSlipSwitch) {
            this.videoAutoUpSlipSwitch = videoAutoUpSlipSwitch;
        }

        public void setVideoModelSupport(int videoModelSupport) {
            this.videoModelSupport = videoModelSupport;
        }

        public void setVideoPaperConfig(VideoPaperConfigVO videoPaperConfig) {
            this.videoPaperConfig = videoPaperConfig;
        }

        public void setVideoSupport(int videoSupport) {
            this.videoSupport = videoSupport;
        }

        public void setVideoTabConfig(DoubleColumnAdConfig videoTabConfig) {
            this.videoTabConfig = videoTabConfig;
        }

        public void setVideoViewUnlockLimit(String videoViewUnlockLimit) {
            this.videoViewUnlockLimit = videoViewUnlockLimit;
        }

        public void setViewLimitType(int viewLimitType) {
            this.viewLimitType = viewLimitType;
        }

        public void setWordChainAdConfig(WordChainAdVO wordChainAdConfig) {
            this.wordChainAdConfig = wordChainAdConfig;
        }

    }

    /**
     * Public fields only, with no getters or setters; all three values are Strings and start as
     * null.
     */
    public static class TargetBestWallpaper  implements IMagazineBean{
        public String imgInfoMd5;
        public String imgInfoUrl;
        public String imgScale;

    }


    /**
     * Ad settings for the image flow pendant, all held as Strings. The int accessors convert on
     * every call rather than caching, so each read reparses the current text, and a setter call
     * changes the next parsed result at once.
     */
    public static class ImgFlowPendantConfig implements IMagazineBean {
        private String exposureLimit;
        private String adPositionId;
        private String firstPosition;
        private String adInterval;
        private String noAdSpan;

        public void setAdInterval(String adInterval) {
            this.adInterval = adInterval;
        }

        public void setAdPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
        }

        public void setExposureLimit(String exposureLimit) {
            this.exposureLimit = exposureLimit;
        }

        public void setFirstPosition(String firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setNoAdSpan(String noAdSpan) {
            this.noAdSpan = noAdSpan;
        }

        public String getAdInterval() {
            return adInterval;
        }

        public String getAdPositionId() {
            return adPositionId;
        }

        public String getExposureLimit() {
            return exposureLimit;
        }

        public String getFirstPosition() {
            return firstPosition;
        }

        public String getNoAdSpan() {
            return noAdSpan;
        }

        /**
         * Parses firstPosition through NumberUtil.parseInt on each call; unlike isInValid it
         * passes no explicit fallback value.
         */
        public int getAdFirstPosition() {
            return NumberUtil.parseInt(firstPosition);
        }

        /**
         * Same parse path as getAdFirstPosition, applied to exposureLimit.
         */
        public int getAdExposureLimit() {
            return NumberUtil.parseInt(exposureLimit);
        }

        /**
         * Named with an Int suffix because getAdInterval already returns the raw String form.
         */
        public int getAdIntervalInt() {
            return NumberUtil.parseInt(adInterval);
        }

        @Override
        public String toString() {
            // Prints the raw strings, so a value that fails to parse shows exactly as received,
            // which helps when isInValid returns true.
            return "adPositionId : " + adPositionId + ", firstPosition : " + firstPosition + ", adInterval : " + adInterval + ", exposureLimit : " + exposureLimit + ", noAdSpan : " + noAdSpan;
        }

        /**
         * Returns true when adPositionId is null or empty, or when any of firstPosition,
         * adInterval or exposureLimit gives -1 from parseIntOrDefault called with -1 as fallback;
         * noAdSpan plays no part. The fallback equals a real number, so the text -1 is rejected
         * just like a failed parse: firstPosition -1 yields -1 either way and the config reads as
         * invalid.
         */
        public boolean isInValid() {
            // The || chain short-circuits left to right, so a blank adPositionId returns true
            // before any string is parsed.
            return TextUtils.isEmpty(adPositionId) || NumberUtil.parseIntOrDefault(firstPosition, -1) == -1
                    || NumberUtil.parseIntOrDefault(adInterval, -1) == -1 || NumberUtil.parseIntOrDefault(exposureLimit, -1) == -1;

        }
    }

    /**
     * One int, buttonStyle, which reads 0 until set.
     */
    public static class FullScreenAdVO implements IMagazineBean {

        private int buttonStyle;

        public int getButtonStyle() {
            return buttonStyle;
        }

        public void setButtonStyle(int buttonStyle) {
            this.buttonStyle = buttonStyle;
        }
    }

    /**
     * Four independent lists of strings, each null until set; nothing here chooses among them.
     */
    public static class SubscribeGuideImages implements IMagazineBean {
        private List<String> normalUI;
        private List<String> normalUIOS5;
        private List<String> torviRia;
        private List<String> originUIOS5;

        public List<String> getNormalUI() {
            return normalUI;
        }

        public List<String> getNormalUIOS5() {
            return normalUIOS5;
        }

        public List<String> getTorviRia() {
            return torviRia;
        }

        public List<String> getOriginUIOS5() {
            return originUIOS5;
        }

        public void setNormalUI(List<String> normalUI) {
            this.normalUI = normalUI;
        }

        public void setNormalUIOS5(List<String> normalUIOS5) {
            this.normalUIOS5 = normalUIOS5;
        }

        public void setTorviRia(List<String> torviRia) {
            this.torviRia = torviRia;
        }

        public void setOriginUIOS5(List<String> originUIOS5) {
            this.originUIOS5 = originUIOS5;
        }

    }

    /**
     * 双列广告混合分发配置
     */
    public static class DoubleColumnMixArray implements IMagazineBean {

        /**
         * Public nested list: an outer list of groups, each an inner list of Positions. Either
         * level may be null, and the getter returns this live structure rather than a copy.
         */
        public List<List<Positions>> positions;

        /**
         * Plain pair of position and positionId strings, and the only type in this file that does
         * not implement IMagazineBean.
         */
        public static class Positions {
            public String position;
            public String positionId;

            public String getPosition() {
                return position;
            }

            public String getPositionId() {
                return positionId;
            }

            public void setPosition(final String position) {
                this.position = position;
            }

            public void setPositionId(final String positionId) {
                this.positionId = positionId;
            }


            @Override
            public String toString() {
                // Prints positionId before position, the reverse of declaration order.
                return "Positions{" + "positionId='" + positionId + '\'' + ", position='" + position + '\'' + '}';
            }
        }


        public List<List<Positions>> getPositions() {
            return positions;
        }

        public void setPositions(final List<List<Positions>> positions) {
            this.positions = positions;
        }


        @Override
        public String toString() {
            // With the standard List types this nests each Positions.toString output inside two
            // levels of brackets.
            return "DoubleColumnMixArray{" + "positions=" + positions + '}';
        }
    }

    /**
     * Mixes an int display value, 0 by default, with a String button value.
     */
    public static class LockImgDescConfigVO implements IMagazineBean {
        private int imgDescDisplay;
        private String imgDescButton;

        public String getImgDescButton() {
            return imgDescButton;
        }

        public int getImgDescDisplay() {
            return imgDescDisplay;
        }

        public void setImgDescButton(String imgDescButton) {
            this.imgDescButton = imgDescButton;
        }

        public void setImgDescDisplay(int imgDescDisplay) {
            this.imgDescDisplay = imgDescDisplay;
        }

        @Override
        public String toString() {
            // Wraps both values in single quotes, the int imgDescDisplay included.
            return "LockImgDescConfigVO{" +
                    "imgDescDisplay='" + imgDescDisplay + '\'' +
                    ", imgDescButton='" + imgDescButton + '\'' +
                    '}';
        }
    }

    /**
     * Both counts are ints and read 0 when unset.
     */
    public static class VideoPaperConfigVO implements IMagazineBean {
        private int numSlipInLock;  // 锁屏滑动次数
        private int numInLockOneDay; // 一天触发次数

        public int getNumInLockOneDay() {
            return numInLockOneDay;
        }

        public int getNumSlipInLock() {
            return numSlipInLock;
        }

        public void setNumInLockOneDay(int numInLockOneDay) {
            this.numInLockOneDay = numInLockOneDay;
        }

        public void setNumSlipInLock(int numSlipInLock) {
            this.numSlipInLock = numSlipInLock;
        }

        @Override
        public String toString() {
            return "VideoPaperConfigVO{" +
                    "numSlipInLock='" + numSlipInLock + '\'' +
                    ", numInLockOneDay='" + numInLockOneDay + '\'' +
                    '}';
        }
    }

    /**
     * labelId is an int, so a label with no id reports 0; name and image stay null.
     */
    public static class InterestLabel implements IMagazineBean {
        private String labelName;
        private String labelImg;
        private int labelId;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelImg() {
            return labelImg;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public void setLabelImg(String labelImg) {
            this.labelImg = labelImg;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }

    /**
     * Stores both strings exactly as given; no method here reads, checks or transforms
     * fileSecretKey.
     */
    public static class XmlConfig implements IMagazineBean {
        private String clientNeedFile;
        private String fileSecretKey;

        public String getClientNeedFile() {
            return clientNeedFile;
        }

        public String getFileSecretKey() {
            return fileSecretKey;
        }

        public void setClientNeedFile(String clientNeedFile) {
            this.clientNeedFile = clientNeedFile;
        }

        public void setFileSecretKey(String fileSecretKey) {
            this.fileSecretKey = fileSecretKey;
        }
    }


    /**
     * url and md5 are private, yet Icons.toString and FestivalConfig.getIconItems read them
     * directly, which Java permits inside one outer class.
     */
    public static class IconBean implements IMagazineBean {
        private String url;
        private String md5;

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public void setMd5(final String md5) {
            this.md5 = md5;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }


    /**
     * Six IconBean slots. getIconBeans and getIconNames expose them as two parallel arrays, and
     * toString and FestivalConfig.getIconItems pair entries by index, so adding a slot means
     * adding it to both arrays at the same position.
     */
    public static class Icons implements IMagazineBean {
        /**
         * 缩略图
         */
        private IconBean thumb;
        /**
         * 放大版图
         */
        private IconBean detailPicture;
        /**
         * 视频播放资源
         */
        private IconBean detailVideo;
        /**
         * 双列缩略图
         */
        private IconBean doubleThumb;
        /**
         * 点击状态缩略图
         */
        private IconBean clickThumb;
        /**
         * 专题背景
         */
        private IconBean topicBg;

        public IconBean getThumb() {
            return thumb;
        }

        public IconBean getClickThumb() {
            return clickThumb;
        }

        public IconBean getDetailPicture() {
            return detailPicture;
        }

        public IconBean getDetailVideo() {
            return detailVideo;
        }

        public IconBean getDoubleThumb() {
            return doubleThumb;
        }

        /**
         * Builds a new six-element array on each call in the fixed order clickThumb,
         * detailPicture, detailVideo, doubleThumb, topicBg, thumb, with null entries for unset
         * slots. The order must match getIconNames index for index.
         */
        public IconBean[] getIconBeans() {
            return new IconBean[]{
                    clickThumb, detailPicture, detailVideo, doubleThumb, topicBg, thumb
            };
        }

        /**
         * Names in the same order as getIconBeans, so index 0 is clickThumb and index 5 is thumb;
         * renaming a field does not change these strings.
         */
        public String[] getIconNames() {
            return new String[]{
                    "clickThumb",
                    "detailPicture",
                    "detailVideo",
                    "doubleThumb",
                    "topicBg",
                    "thumb"
            };
        }

        public IconBean getTopicBg() {
            return topicBg;
        }

        public void setClickThumb(final IconBean clickThumb) {
            this.clickThumb = clickThumb;
        }

        public void setDetailPicture(final IconBean detailPicture) {
            this.detailPicture = detailPicture;
        }

        public void setDetailVideo(final IconBean detailVideo) {
            this.detailVideo = detailVideo;
        }

        public void setDoubleThumb(final IconBean doubleThumb) {
            this.doubleThumb = doubleThumb;
        }

        public void setThumb(final IconBean thumb) {
            this.thumb = thumb;
        }

        public void setTopicBg(final IconBean topicBg) {
            this.topicBg = topicBg;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String[] names = getIconNames();
            IconBean[] iconBeans = getIconBeans();
            // The bound comes from a fresh getIconNames call with the same six entries as names,
            // so the loop runs six times.
            for (int i = 0; i < getIconNames().length; i++) {
                // Each entry starts with a newline, so the text begins with one and has one
                // name:url pair per line.
                sb.append("\n");
                sb.append(names[i]);
                sb.append(":");
                IconBean iconBean = iconBeans[i];
                // A missing IconBean prints as null, so topicBg with no background gives the line
                // topicBg:null and the count of lines stays at six.
                sb.append(iconBean != null ? iconBean.url : null);
            }
            return sb.toString();
        }
    }


    /**
     * Festival name, a time window kept as text in the yyyy-MM-dd HH:mm:ss pattern, and an Icons
     * bundle. isValid checks that the fields are present, isAvailable adds the current-time
     * window, and isOutOfDate checks only the end.
     */
    public static class FestivalConfig implements IMagazineBean {
        private String name;
        private String startTime;
        private String endTime;
        /**
         * Only stored and printed by toString; none of the time checks read it.
         */
        private String createTime;
        private Icons icons;

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Turns the Icons pairs into one FestivalIconItem per slot. When icons is present it
         * returns six items in getIconNames order; otherwise it returns an empty list.
         */
        public List<FestivalIconItem> getIconItems() {
            // Created first so every exit path, the two error returns included, hands back a
            // non-null list.
            List<FestivalIconItem> festivalIcons = new ArrayList<>();
            if (icons == null) {
                // Logs under the outer class's TAG and returns the empty list, so callers never
                // see null.
                LogUtils2.error(TAG, "getIconItems, icons is null, return.");
                return festivalIcons;
            }
            // The local array declared below shadows the field of the same name, which is why the
            // field is read as this.icons on these two lines; after them icons means the array.
            String[] names = this.icons.getIconNames();
            IconBean[] icons = this.icons.getIconBeans();
            // Guard keeps the index loop in bounds if the two arrays ever differ in length.
            if (names != null && icons != null && names.length == icons.length) {
                for (int i = 0; i < names.length; i++) {
                    FestivalIconItem item = new FestivalIconItem();
                    // Each item carries the festival name, so all items from one call share it.
                    item.name = this.name;
                    item.iconName = names[i];
                    // A null slot still adds an item with only the names filled, so callers get an
                    // entry even when that image was not sent and must check iconUrl themselves.
                    if (icons[i] != null) {
                        item.iconUrl = icons[i].url;
                        item.md5 = icons[i].md5;
                    }
                    festivalIcons.add(item);
                }
                return festivalIcons;
            } else {
                // Reached only when an array is null or the lengths disagree; returns the empty
                // list created above.
                LogUtils2.error(TAG, "getIconItems, wrong iconNames or iconUrls, return.");
                return festivalIcons;
            }
        }

        public Icons getIcons() {
            return icons;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * 是否还在有效期
         *
         * @return true 在
         */
        public boolean isAvailable() {
            // A blank name, startTime or endTime makes the result false before any date is parsed.
            if (!isValid()) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            // The pattern string appears in both calls here and again in isOutOfDate; changing the
            // stored format means updating all three.
            long startTime = DateUtils2.parseDateToMillis(this.startTime,
                    "yyyy-MM-dd HH:mm:ss");
            long endTime = DateUtils2.parseDateToMillis(this.endTime, "yyyy-MM-dd HH:mm:ss");
            // Strict at both ends: with start 1000 and end 5000, a current time of 1000 or 5000
            // gives false and 3000 gives true.
            return (currentTime > startTime && currentTime < endTime);
        }

        /**
         * 是否过期
         */
        public boolean isOutOfDate() {
            // A blank endTime counts as expired, while name and startTime are not looked at, so
            // isOutOfDate and isValid can both be false for the same festival.
            if (TextUtils.isEmpty(endTime)) {
                return true;
            }
            long currentTime = System.currentTimeMillis();
            long endTime = DateUtils2.parseDateToMillis(this.endTime, "yyyy-MM-dd HH:mm:ss");
            // Also strict: when now equals the parsed end it is not yet out of date, yet
            // isAvailable already reports that same instant as unavailable.
            return currentTime > endTime;
        }

        /**
         * 是否有效
         */
        public boolean isValid() {
            // Checks presence only; text that is not a date in the expected pattern still passes.
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);
        }

        public void setCreateTime(final String createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(final String endTime) {
            this.endTime = endTime;
        }

        public void setIcons(final Icons icons) {
            this.icons = icons;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setStartTime(final String startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            // Delegates to Icons.toString, so the output continues over several lines.
            return "name=" + name +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", createTime=" + createTime +
                    ",icons= " + (icons != null ? icons.toString() : null);
        }
    }


    /**
     * Every value here, counts and ids alike, is a String; callers parse them.
     */
    public static class AdPositionConfig implements IMagazineBean {
        /**
         * 线上请求广告数量
         */
        private String requestOnlineNew;
        /**
         * 最少请求多少条广告
         */
        private String requestMinimumWallpapersNew;
        /**
         * 从第N条开始请求
         */
        private String nThStartRequestNew;
        /**
         * 当天第一条广告出现位置
         */
        private String firstAdOnTheDayNum;
        /**
         * 每间隔N条请求广告
         */
        private String adIntervalNum;
        /**
         * 广告位Id
         */
        private String adPositionId;

        public String getAdIntervalNum() {
            return adIntervalNum;
        }

        public String getAdPositionId() {
            return adPositionId;
        }

        public String getFirstAdOnTheDayNum() {
            return firstAdOnTheDayNum;
        }

        public String getRequestMinimumWallpapersNew() {
            return requestMinimumWallpapersNew;
        }

        public String getRequestOnlineNew() {
            return requestOnlineNew;
        }

        /**
         * Keeps the field's lower-case n right after get, so the accessor names match the field
         * exactly.
         */
        public String getnThStartRequestNew() {
            return nThStartRequestNew;
        }

        public void setAdIntervalNum(String adIntervalNum) {
            this.adIntervalNum = adIntervalNum;
        }

        public void setAdPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
        }

        public void setFirstAdOnTheDayNum(String firstAdOnTheDayNum) {
            this.firstAdOnTheDayNum = firstAdOnTheDayNum;
        }

        public void setRequestMinimumWallpapersNew(String requestMinimumWallpapersNew) {
            this.requestMinimumWallpapersNew = requestMinimumWallpapersNew;
        }

        public void setRequestOnlineNew(String requestOnlineNew) {
            this.requestOnlineNew = requestOnlineNew;
        }

        public void setnThStartRequestNew(String nThStartRequestNew) {
            this.nThStartRequestNew = nThStartRequestNew;
        }

        @Override
        public String toString() {
            return "AdPositionConfig{" +
                    "requestOnlineNew='" + requestOnlineNew + '\'' +
                    ", requestMinimumWallpapersNew='" + requestMinimumWallpapersNew + '\'' +
                    ", nThStartRequestNew='" + nThStartRequestNew + '\'' +
                    ", firstAdOnTheDayNum='" + firstAdOnTheDayNum + '\'' +
                    ", adIntervalNum='" + adIntervalNum + '\'' +
                    ", adPositionId='" + adPositionId + '\'' +
                    '}';
        }
    }

    /**
     * All three counts default to 0 when unset; no unit is stated for remindInterval.
     */
    public static class AuthenticationDialogConfig implements IMagazineBean {
        // 最多触发次数
        private int maxRemindNum;
        // 弹窗时间间隔
        private int remindInterval;
        //单天最大弹窗次数
        private int oneDayMaxRemindNum;

        public int getMaxRemindNum() {
            return maxRemindNum;
        }

        public int getOneDayMaxRemindNum() {
            return oneDayMaxRemindNum;
        }

        public int getRemindInterval() {
            return remindInterval;
        }

        public void setMaxRemindNum(int maxRemindNum) {
            this.maxRemindNum = maxRemindNum;
        }

        public void setOneDayMaxRemindNum(int oneDayMaxRemindNum) {
            this.oneDayMaxRemindNum = oneDayMaxRemindNum;
        }

        public void setRemindInterval(int remindInterval) {
            this.remindInterval = remindInterval;
        }
    }

    /**
     * Two int caps, both 0 for an object built without values.
     */
    public static class AdLockSlipConfig implements IMagazineBean {
        // 最大请求广告id数量
        private int maxAdRequestNum;
        // 最大展示广告数量
        private int maxAdShowNum;

        public int getMaxAdRequestNum() {
            return maxAdRequestNum;
        }

        public int getMaxAdShowNum() {
            return maxAdShowNum;
        }

        public void setMaxAdRequestNum(int maxAdRequestNum) {
            this.maxAdRequestNum = maxAdRequestNum;
        }

        public void setMaxAdShowNum(int maxAdShowNum) {
            this.maxAdShowNum = maxAdShowNum;
        }
    }

    /**
     * Mixes int counts with String ids, times and switches; the query times stay text and are
     * never parsed here.
     */
    public static class AdConfigForSlip implements IMagazineBean {
        //从第N条开始请求
        private int startRequestNum;
        //  广告id
        private String adPositionId;
        //   最小壁纸数量
        private int minWallpaperNum;
        //   实际展示广告位
        private String adShowPosition;

        //首次上滑是否混分发广告
        private String firstSlipMixSwitch;

        //第二个广告位id
        private String secondAdPositionId;
        private String queryBeginTime;
        private String queryEndTime;
        private String queryInterval;

        //间隔调度开关
        private int querySwitch = 1;

        /**
         * Int cap with the default 0, unlike querySwitch above, which starts at 1.
         */
        private int maxAdShowTimes;


        public String getAdPositionId() {
            return adPositionId;
        }

        public String getAdShowPosition() {
            return adShowPosition;
        }

        public String getFirstSlipMixSwitch() {
            return firstSlipMixSwitch;
        }

        public int getMaxAdShowTimes() {
            return maxAdShowTimes;
        }

        public int getMinWallpaperNum() {
            return minWallpaperNum;
        }

        public String getQueryBeginTime() {
            return queryBeginTime;
        }

        public String getQueryEndTime() {
            return queryEndTime;
        }

        public String getQueryInterval() {
            return queryInterval;
        }

        /**
         * Returns 1 for an object never given a value because of the field initializer, while
         * every other int in this class returns 0.
         */
        public int getQuerySwitch() {
            return querySwitch;
        }

        public String getSecondAdPositionId() {
            return secondAdPositionId;
        }

        public int getStartRequestNum() {
            return startRequestNum;
        }

        public void setAdPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
        }

        public void setAdShowPosition(String adShowPosition) {
            this.adShowPosition = adShowPosition;
        }

        public void setFirstSlipMixSwitch(String firstSlipMixSwitch) {
            this.firstSlipMixSwitch = firstSlipMixSwitch;
        }

        public void setMaxAdShowTimes(int maxAdShowTimes) {
            this.maxAdShowTimes = maxAdShowTimes;
        }

        public void setMinWallpaperNum(int minWallpaperNum) {
            this.minWallpaperNum = minWallpaperNum;
        }

        public void setQueryBeginTime(String queryBeginTime) {
            this.queryBeginTime = queryBeginTime;
        }

        public void setQueryEndTime(String queryEndTime) {
            this.queryEndTime = queryEndTime;
        }

        public void setQueryInterval(String queryInterval) {
            this.queryInterval = queryInterval;
        }

        public void setQuerySwitch(int querySwitch) {
            this.querySwitch = querySwitch;
        }

        public void setSecondAdPositionId(String secondAdPositionId) {
            this.secondAdPositionId = secondAdPositionId;
        }

        public void setStartRequestNum(int startRequestNum) {
            this.startRequestNum = startRequestNum;
        }
    }

    /**
     * One crowd entry; its date strings are stored but never compared to the clock here, unlike
     * FestivalConfig.
     */
    public static class AdSlipDynamicCrowdConfigs implements IMagazineBean {
        //间隔条数
        private String startRequestNum;
        //人群id
        private String crowdId;
        //广告位
        private String adShowPosition;

        private String startDate;
        private String endDate;

        public String getAdShowPosition() {
            return adShowPosition;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartRequestNum() {
            return startRequestNum;
        }

        public void setAdShowPosition(String adShowPosition) {
            this.adShowPosition = adShowPosition;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStartRequestNum(String startRequestNum) {
            this.startRequestNum = startRequestNum;
        }
    }

    /**
     * whitelist is a single String, not a list, so any splitting happens in the caller.
     */
    public static class AdSlipDynamicWhitelistConfigs implements IMagazineBean {
        //间隔条数
        private String startRequestNum;
        //白名单
        private String whitelist;
        //广告位
        private String adShowPosition;

        public String getAdShowPosition() {
            return adShowPosition;
        }

        public String getStartRequestNum() {
            return startRequestNum;
        }

        public String getWhitelist() {
            return whitelist;
        }

        public void setAdShowPosition(String adShowPosition) {
            this.adShowPosition = adShowPosition;
        }

        public void setStartRequestNum(String startRequestNum) {
            this.startRequestNum = startRequestNum;
        }

        public void setWhitelist(String whitelist) {
            this.whitelist = whitelist;
        }
    }

    /**
     * ecpm is kept as text, as are both dates.
     */
    public static class AdSlipDynamicAloneConfig implements IMagazineBean {
        //指定ecpm
        private String ecpm;
        //广告位
        private String adShowPosition;

        private String startDate;
        private String endDate;

        public String getAdShowPosition() {
            return adShowPosition;
        }

        public String getEcpm() {
            return ecpm;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setAdShowPosition(String adShowPosition) {
            this.adShowPosition = adShowPosition;
        }

        public void setEcpm(String ecpm) {
            this.ecpm = ecpm;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

    /**
     * Lock-side ad settings held mostly as ints, so missing values read back as 0 rather than
     * null.
     */
    public static class AdConfigForLock implements IMagazineBean {
        //从第N条开始请求
        private int startRequestNum;
        //   每间隔N条请求广告
        private int adIntervalNum;
        //  广告id
        private String adPositionId;
        //   最小壁纸数量
        private int minWallpaperNum;

        private int maxAdShowTimes;

        /**
         * Int cap with the same 0 default as the other ints here.
         */
        private int maxRequestNumUnderMobile;

        public int getAdIntervalNum() {
            return adIntervalNum;
        }

        public String getAdPositionId() {
            return adPositionId;
        }

        /**
         * Reads a field declared at the end of the class; Java allows this because declaration
         * order only matters for initializers, and the value starts at 0 like the other ints.
         */
        public int getFirstAdWallpaperNum() {
            return firstAdWallpaperNum;
        }

        public int getMaxAdShowTimes() {
            return maxAdShowTimes;
        }

        public int getMaxRequestNumUnderMobile() {
            return maxRequestNumUnderMobile;
        }

        public int getMinWallpaperNum() {
            return minWallpaperNum;
        }

        public int getStartRequestNum() {
            return startRequestNum;
        }

        public void setAdIntervalNum(int adIntervalNum) {
            this.adIntervalNum = adIntervalNum;
        }

        public void setAdPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
        }

        public void setFirstAdWallpaperNum(int firstAdWallpaperNum) {
            this.firstAdWallpaperNum = firstAdWallpaperNum;
        }

        public void setMaxAdShowTimes(int maxAdShowTimes) {
            this.maxAdShowTimes = maxAdShowTimes;
        }

        public void setMaxRequestNumUnderMobile(int maxRequestNumUnderMobile) {
            this.maxRequestNumUnderMobile = maxRequestNumUnderMobile;
        }

        public void setMinWallpaperNum(int minWallpaperNum) {
            this.minWallpaperNum = minWallpaperNum;
        }

        public void setStartRequestNum(int startRequestNum) {
            this.startRequestNum = startRequestNum;
        }

        //第一条广告出现壁纸位置
        private int firstAdWallpaperNum;
    }

    /**
     * Two id and position pairs, all Strings; the second pair is independent of the first.
     */
    public static class NewMediaAdConfigVOConfig implements IMagazineBean {
        //第一个广告位id
        private String firstPosAdId;
        //第一个广告位位次
        private String firstPosition;
        //第二个广告位id
        private String secondPosAdId;
        //第二个广告位位次
        private String secondPosition;

        public String getFirstPosAdId() {
            return firstPosAdId;
        }

        public String getFirstPosition() {
            return firstPosition;
        }

        public String getSecondPosAdId() {
            return secondPosAdId;
        }

        public String getSecondPosition() {
            return secondPosition;
        }

        public void setFirstPosAdId(String firstPosAdId) {
            this.firstPosAdId = firstPosAdId;
        }

        public void setFirstPosition(String firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setSecondPosAdId(String secondPosAdId) {
            this.secondPosAdId = secondPosAdId;
        }

        public void setSecondPosition(String secondPosition) {
            this.secondPosition = secondPosition;
        }
    }

    /**
     * Four text fields for one offline notice; all are null until set.
     */
    public static class OfflineNotificationData implements IMagazineBean {
        //关闭图片时间
        private String closeImgTime;
        //目标描述
        private String goalDescribe;
        //通知内容
        private String noticeContent;
        //通知标题
        private String noticeTitle;

        public String getCloseImgTime() {
            return closeImgTime;
        }

        public String getGoalDescribe() {
            return goalDescribe;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setCloseImgTime(final String closeImgTime) {
            this.closeImgTime = closeImgTime;
        }

        public void setGoalDescribe(final String goalDescribe) {
            this.goalDescribe = goalDescribe;
        }

        public void setNoticeContent(final String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public void setNoticeTitle(final String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }
    }

    /**
     * 跨滑提示配置
     */
    public static class CrossSlidRemindVO implements IMagazineBean {
        /**
         * Every value in this class, counts and times included, is a String.
         */
        private String userLeaveSpan;
        private String maxRemindTimes;
        private String remindInterval;
        private String slidRemindStart;
        private String slidRemindEnd;
        private String remindImg;
        private String remindImgLeft;

        public String getMaxRemindTimes() {
            return maxRemindTimes;
        }

        public String getRemindImg() {
            return remindImg;
        }

        public String getRemindImgLeft() {
            return remindImgLeft;
        }

        public String getRemindInterval() {
            return remindInterval;
        }

        public String getSlidRemindEnd() {
            return slidRemindEnd;
        }

        public String getSlidRemindStart() {
            return slidRemindStart;
        }

        public String getUserLeaveSpan() {
            return userLeaveSpan;
        }

        public void setMaxRemindTimes(String maxRemindTimes) {
            this.maxRemindTimes = maxRemindTimes;
        }

        public void setRemindImg(String remindImg) {
            this.remindImg = remindImg;
        }

        public void setRemindImgLeft(String remindImgLeft) {
            this.remindImgLeft = remindImgLeft;
        }

        public void setRemindInterval(String remindInterval) {
            this.remindInterval = remindInterval;
        }

        public void setSlidRemindEnd(String slidRemindEnd) {
            this.slidRemindEnd = slidRemindEnd;
        }

        public void setSlidRemindStart(String slidRemindStart) {
            this.slidRemindStart = slidRemindStart;
        }

        public void setUserLeaveSpan(String userLeaveSpan) {
            this.userLeaveSpan = userLeaveSpan;
        }

        @Override
        public String toString() {
            // Lists the fields in declaration order, each quoted, so a null shows as 'null'.
            return "CrossSlidRemindVO{" +
                    "userLeaveSpan='" + userLeaveSpan + '\'' +
                    ", maxRemindTimes='" + maxRemindTimes + '\'' +
                    ", remindInterval='" + remindInterval + '\'' +
                    ", slidRemindStart='" + slidRemindStart + '\'' +
                    ", slidRemindEnd='" + slidRemindEnd + '\'' +
                    ", remindImg='" + remindImg + '\'' +
                    ", remindImgLeft='" + remindImgLeft + '\'' +
                    '}';
        }
    }

    /**
     * Versions come as one String, and maxAdShowTimes is text rather than an int.
     */
    public static class IndependentLockAdVO implements IMagazineBean {
        private String versionFlag;
        private String maxAdShowTimes;
        private String versions;

        public String getMaxAdShowTimes() {
            return maxAdShowTimes;
        }

        public String getVersionFlag() {
            return versionFlag;
        }

        public String getVersions() {
            return versions;
        }

        public void setMaxAdShowTimes(final String maxAdShowTimes) {
            this.maxAdShowTimes = maxAdShowTimes;
        }

        public void setVersionFlag(final String versionFlag) {
            this.versionFlag = versionFlag;
        }

        public void setVersions(final String versions) {
            this.versions = versions;
        }
    }

    /**
     * One time window with an interval, all as text; WordChainAdVO holds a list of these.
     */
    public static class AdSpanStrategyVO implements IMagazineBean {
        private String startTime;
        private String endTime;
        private String interval;

        public String getEndTime() {
            return endTime;
        }

        public String getInterval() {
            return interval;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(final String endTime) {
            this.endTime = endTime;
        }

        public void setInterval(final String interval) {
            this.interval = interval;
        }

        public void setStartTime(final String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Crowd, position and interval settings as Strings, plus a list of AdSpanStrategyVO windows
     * that may be null.
     */
    public static class WordChainAdVO implements IMagazineBean {
        private String crowdFlag;
        private String crowdId;
        private String adPositionId;
        private String firstPosition;
        private String defaultInterval;
        private String maxAdShowTimes;
        /**
         * Stored by reference; the getter returns the same list the setter received.
         */
        private List<AdSpanStrategyVO> adSpanStrategyList;

        public String getAdPositionId() {
            return adPositionId;
        }

        public List<AdSpanStrategyVO> getAdSpanStrategyList() {
            return adSpanStrategyList;
        }

        public String getCrowdFlag() {
            return crowdFlag;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public String getDefaultInterval() {
            return defaultInterval;
        }

        public String getFirstPosition() {
            return firstPosition;
        }

        public String getMaxAdShowTimes() {
            return maxAdShowTimes;
        }

        public void setAdPositionId(final String adPositionId) {
            this.adPositionId = adPositionId;
        }

        public void setAdSpanStrategyList(final List<AdSpanStrategyVO> adSpanStrategyList) {
            this.adSpanStrategyList = adSpanStrategyList;
        }

        public void setCrowdFlag(final String crowdFlag) {
            this.crowdFlag = crowdFlag;
        }

        public void setCrowdId(final String crowdId) {
            this.crowdId = crowdId;
        }

        public void setDefaultInterval(final String defaultInterval) {
            this.defaultInterval = defaultInterval;
        }

        public void setFirstPosition(final String firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setMaxAdShowTimes(final String maxAdShowTimes) {
            this.maxAdShowTimes = maxAdShowTimes;
        }
    }

    /**
     * Uses a boxed Integer, so an unset showMode stays null where the int fields elsewhere read 0.
     */
    public static class SlipDCFormVO implements IMagazineBean {
        private Integer showMode;

        /**
         * Unboxing this result into an int throws NullPointerException when showMode was never
         * set, so callers should test for null first.
         */
        public Integer getShowMode() {
            return showMode;
        }

        public void setShowMode(final Integer showMode) {
            this.showMode = showMode;
        }
    }
}
