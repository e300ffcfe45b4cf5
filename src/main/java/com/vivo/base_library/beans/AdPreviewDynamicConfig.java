/*
 * Holds one ad preview placement rule built from one of three server config shapes: stand-alone
 * (date window plus ecpm), whitelist (whitelist plus start request count) or crowd (crowd id, date
 * window and start request count). Each typed constructor copies its source fields and stamps
 * mType, and every shape also carries a comma-separated position string. parseFromJson turns that
 * string into adShowPositionList. It must run before isValid, which rejects the object while that
 * list is null or empty and then applies the rules for its type.
 */
package com.vivo.base_library.beans;

import android.text.TextUtils;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class AdPreviewDynamicConfig implements IMagazineBean {

    /**
     * mType holds one of these three values, and isValid picks its branch with equals, so the
     * exact strings must match, including their case.
     */
    public static final String TYPE_STAND_ALONE = "type_stand_alone";
    public static final String TYPE_WHITE_LIST = "type_white_list";
    public static final String TYPE_CROWD = "TYPE_CROWD";

    private static final String TAG = "AdPreviewDynamicConfig";
    /**
     * 跳转预览页类型
     */
    private String mType;
    /**
     * 起始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * stand alone类型的ecpm
     */
    private Long ecpm;
    /**
     * 存放逗号分割的广告位置列表
     */
    private String adShowPosition;
    /**
     * 解析后的广告位置列表
     */
    private List<Integer> adShowPositionList;
    /**
     * 白名单
     */
    private String whitelist;
    /**
     * 开始请求次数
     */
    private Integer startRequestNum;

    /**
     * 目标人群Id
     */
    private String crowdId;

    public AdPreviewDynamicConfig() {
    }

    public AdPreviewDynamicConfig(MagazineConfigResponse.AdSlipDynamicAloneConfig aloneConfig) {
        // A null source returns early and leaves every field null, so isValid later returns false
        // on the empty adShowPosition.
        if (aloneConfig == null) {
            return;
        }
        mType = TYPE_STAND_ALONE;
        startDate = aloneConfig.getStartDate();
        endDate = aloneConfig.getEndDate();
        // The -999L handed to the parser is the same value isValid tests ecpm against, so the two
        // must stay equal.
        ecpm = NumberUtil.parseLongOrDefault(aloneConfig.getEcpm(), -999L);
        adShowPosition = aloneConfig.getAdShowPosition();
    }

    public AdPreviewDynamicConfig(MagazineConfigResponse.AdSlipDynamicWhitelistConfigs whitelistConfigs) {
        // Whitelist rules copy no dates, and for this type isValid checks only the whitelist and
        // startRequestNum, never the time window.
        if (whitelistConfigs == null) {
            return;
        }
        mType = TYPE_WHITE_LIST;
        whitelist = whitelistConfigs.getWhitelist();
        // -999999 is the same value isValid tests startRequestNum against; the string argument
        // names this field for the helper.
        startRequestNum = NumberUtil.parseIntOrDefaultLogged(whitelistConfigs.getStartRequestNum(), -999999,
                "whitelistConfigs.getStartRequestNum");
        adShowPosition = whitelistConfigs.getAdShowPosition();
    }

    public AdPreviewDynamicConfig(MagazineConfigResponse.AdSlipDynamicCrowdConfigs crowdConfigs) {
        // Crowd rules need a date window that contains now and a startRequestNum that isValid does
        // not match against -999999.
        if (crowdConfigs == null) {
            return;
        }
        mType = TYPE_CROWD;
        crowdId = crowdConfigs.getCrowdId();
        startDate = crowdConfigs.getStartDate();
        endDate = crowdConfigs.getEndDate();
        startRequestNum = NumberUtil.parseIntOrDefaultLogged(crowdConfigs.getStartRequestNum(),
                -999999, "crowdConfigs.getStartRequestNum");
        adShowPosition = crowdConfigs.getAdShowPosition();
    }

    public String getAdShowPosition() {
        return adShowPosition;
    }

    public List<Integer> getAdShowPositionList() {
        return adShowPositionList;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public Long getEcpm() {
        return ecpm;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getStartRequestNum() {
        return startRequestNum;
    }

    public String getType() {
        return mType;
    }

    public String getWhitelist() {
        return whitelist;
    }

    /**
     * 当前时间是否在时间范围内
     */
    public boolean isDateValid() {
        // Returns false if either bound is empty; otherwise both strings go to
        // DateUtils2.isNowBetween with the pattern yyyy-MM-dd HH:mm:ss, so stored dates must use
        // that layout.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return false;
        }
        return DateUtils2.isNowBetween(startDate, endDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 检查是否有效
     */
    public boolean isValid() {
        // Both the raw string and the parsed list are checked, so a non-empty string whose list
        // was never built by parseFromJson still fails here.
        if (TextUtils.isEmpty(adShowPosition)) {
            LogUtils2.info(TAG, "isValid false, adShowPosition is empty: ,this:" + this);
            return false;
        }
        if (ListUtils.isEmpty(adShowPositionList)) {
            LogUtils2.info(TAG, "isValid false, adShowPositionList is empty: ,this:" + this);
            return false;
        }
        if (TYPE_STAND_ALONE.equals(mType)) {
            // Stand-alone passes if the time window holds now or if
            // NumberUtil.matchesLongOrNull(ecpm, -999L) is false, so an expired window can still
            // pass on ecpm alone.
            boolean isValidated = isDateValid() || !NumberUtil.matchesLongOrNull(ecpm, -999L);
            if (!isValidated) {
                LogUtils2.info(TAG, "isValid false stand along: ,this:" + this);
            }
            return isValidated;
        } else if (TYPE_WHITE_LIST.equals(mType)) {
            if (TextUtils.isEmpty(whitelist)) {
                LogUtils2.info(TAG, "isValid false, whitelist is invalid: ,this:" + this);
                return false;
            }
            if (NumberUtil.matchesIntOrNull(startRequestNum, -999999)) {
                LogUtils2.info(TAG, "isValid false, startRequestNum is invalid: ,this:" + this);
                return false;
            }
            return true;
        } else if (TYPE_CROWD.equals(mType)) {
            if (!isDateValid()) {
                LogUtils2.info(TAG, "isValid false, out of date: ,this:" + this);
                return false;
            }
            if (NumberUtil.matchesIntOrNull(startRequestNum, -999999)) {
                LogUtils2.info(TAG, "isValid false, startRequestNum is invalid: ,this:" + this);
                return false;
            }
            return true;
        }
        // Reached when mType is null, as after a null-source constructor or the no-arg constructor
        // without setType, or when it holds any other string.
        return false;
    }

    public void parseFromJson() {
        // Splits adShowPosition on commas, trims each piece, skips blank pieces and parses the
        // rest as ints in order; for " 3, ,5" the list becomes [3, 5]. An empty adShowPosition
        // leaves adShowPositionList untouched, so a list set earlier survives.
        if (!TextUtils.isEmpty(adShowPosition)) {
            adShowPositionList = new ArrayList<>();
            try {
                String[] positionArr = adShowPosition.split(",");
                for (String position : positionArr) {
                    if (!TextUtils.isEmpty(position.trim())) {
                        adShowPositionList.add(Integer.parseInt(position.trim()));
                    }
                }
            } catch (Exception e) {
                // Any parse failure empties the whole list rather than keeping the numbers read so
                // far, so "3,a" yields [] and isValid then fails.
                adShowPositionList.clear();
                LogUtils2.error(TAG, "parseFromJson exception " + e);
            }
        }
    }


    public void setAdShowPosition(String adShowPosition) {
        this.adShowPosition = adShowPosition;
    }

    public void setAdShowPositionList(List<Integer> adShowPositionList) {
        this.adShowPositionList = adShowPositionList;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setEcpm(Long ecpm) {
        this.ecpm = ecpm;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartRequestNum(Integer startRequestNum) {
        this.startRequestNum = startRequestNum;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setWhitelist(String whitelist) {
        this.whitelist = whitelist;
    }

    @Override
    public String toString() {
        return "AdSlipDynamicConfig{"
                + "mType=" + mType
                + ", startDate='" + startDate + '\''
                + ", endDate='" + endDate + '\''
                + ", adShowPosition='" + adShowPosition + '\''
                + ", ecpm='" + ecpm + '\''
                + ", whitelist='" + whitelist + '\''
                + ", startRequestNum='" + startRequestNum + '\''
                + ", crowdId='" + crowdId + '\''
                + '}';
    }
}
