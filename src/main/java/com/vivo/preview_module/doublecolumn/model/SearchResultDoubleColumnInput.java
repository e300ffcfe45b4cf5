/*
 * Holds the parameters for one search-result double-column page as a mutable value object layered
 * on DoubleColumnPageInput. Callers fill it through the setters, read it back through the matching
 * getters, and can step the page number forward with increasePageNo between successive loads. All
 * fields except pageNo are plain strings with no parsing or validation, and toString renders every
 * field of this class in one line.
 */
package com.vivo.preview_module.doublecolumn.model;

/**
 * Declared final and every accessor is final, so these members cannot be overridden. Nothing is
 * set in a constructor, so string fields stay null and pageNo stays 0 until the setters run.
 */
public final class SearchResultDoubleColumnInput extends DoubleColumnPageInput {
    private String imei;
    private String imgScale;
    private String language;
    private String manufacturer;
    private String mobilUserModel;
    private String model;
    private String modelName;
    private String networkType;
    private String newForm;
    private String oaid;
    private String osVersion;
    /**
     * The only numeric field and the one that increasePageNo and setPageNo change. No range is
     * enforced, so zero, negative and very large values are all stored as given.
     */
    private int pageNo;
    private String query;
    /**
     * Kept as a String even though its name suggests a count, so this class does no arithmetic on
     * it and never checks that it is numeric.
     */
    private String refreshCount;
    private String requestId;
    /**
     * Stored as text rather than a long, so the caller decides how the time is formatted before
     * calling setRequestTimeMillis.
     */
    private String requestTimeMillis;
    private String screenHeight;
    private String screenWidth;
    private String sessionId;
    private String timezone;
    private String vaid;
    private String versionCode;
    private String versionName;

    public final String getImei() {
        return this.imei;
    }

    public final String getImgScale() {
        return this.imgScale;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final String getMobilUserModel() {
        return this.mobilUserModel;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final String getNewForm() {
        return this.newForm;
    }

    public final String getOaid() {
        return this.oaid;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final int getPageNo() {
        return this.pageNo;
    }

    public final String getQuery() {
        return this.query;
    }

    public final String getRefreshCount() {
        return this.refreshCount;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final String getRequestTimeMillis() {
        return this.requestTimeMillis;
    }

    public final String getScreenHeight() {
        return this.screenHeight;
    }

    public final String getScreenWidth() {
        return this.screenWidth;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final String getVaid() {
        return this.vaid;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Adds one to the current pageNo with no bound check; a fresh object goes from 0 to 1, and
     * after setPageNo(3) one call gives 4. At Integer.MAX_VALUE the increment wraps to
     * Integer.MIN_VALUE under Java int arithmetic.
     */
    public final void increasePageNo() {
        this.pageNo++;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final void setMobilUserModel(String mobilUserModel) {
        this.mobilUserModel = mobilUserModel;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setNewForm(String newForm) {
        this.newForm = newForm;
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Overwrites whatever increasePageNo has built up, so calling setPageNo(1) starts the page
     * count again from that value.
     */
    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Accepts null or empty text as is; a null query later shows up as query='null' in toString.
     */
    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setRefreshCount(String refreshCount) {
        this.refreshCount = refreshCount;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setRequestTimeMillis(String requestTimeMillis) {
        this.requestTimeMillis = requestTimeMillis;
    }

    public final void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public final void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Each segment is built by string concatenation before it is appended, and Java turns a
        // null field into the text null. String fields are wrapped in single quotes while pageNo
        // is not; for example, query "shoes" and pageNo 2 begin the output as
        // SearchResultDoubleColumnInput{query='shoes', requestId=... with pageNo=2 later. Only
        // fields declared in this class are printed, so nothing held by DoubleColumnPageInput
        // appears.
        StringBuilder builder = new StringBuilder()
                .append("SearchResultDoubleColumnInput{query='" + this.query + "'")
                .append(", requestId='" + this.requestId + "'")
                .append(", imgScale='" + this.imgScale + "'")
                .append(", pageNo=" + this.pageNo)
                .append(", sessionId='" + this.sessionId + "'")
                .append(", imei='" + this.imei + "'")
                .append(", oaid='" + this.oaid + "'")
                .append(", vaid='" + this.vaid + "'")
                .append(", versionName='" + this.versionName + "'")
                .append(", versionCode='" + this.versionCode + "'")
                .append(", newForm='" + this.newForm + "'")
                .append(", modelName='" + this.modelName + "'")
                .append(", screenWidth='" + this.screenWidth + "'")
                .append(", screenHeight='" + this.screenHeight + "'")
                .append(", mobilUserModel='" + this.mobilUserModel + "'")
                .append(", model='" + this.model + "'")
                .append(", networkType='" + this.networkType + "'")
                .append(", manufacturer='" + this.manufacturer + "'")
                .append(", osVersion='" + this.osVersion + "'")
                .append(", language='" + this.language + "'")
                .append(", requestTimeMillis='" + this.requestTimeMillis + "'")
                .append(", timezone='" + this.timezone + "'")
                .append(", refreshCount='" + this.refreshCount + "'");
        // The closing brace is appended after the chain ends, which completes the output that the
        // first segment opened with {.
        builder.append('}');
        return builder.toString();
    }
}
