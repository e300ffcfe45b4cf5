/*
 * Feed-ad request parameters layered on BaseAdParams: several position ids, view size, display
 * modes, dislike and switch callbacks, scene and module ids, and a source string from which a
 * package name is derived. Both constructors give the base an empty position id, so the ids
 * normally travel in positionIdList and reach requests through getPositionListAsString.
 * setSourceAppend is the one setter with side effects: it also fills packageName, which has no
 * setter of its own.
 */
package com.vivo.adsdk.ads.group.base;

import android.util.Base64;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdParams extends BaseAdParams {
    private static final String FROM_ID = "fromid";
    private static final String TAG = "FeedAdParams";
    private IActionDismiss mActionDismiss;
    private IActionSwitch mActionSwitch;
    private String mReason;
    private String mShowResult;
    private String moduleId;
    private List<String> positionIdList;
    private String sceneId;
    private String sourceAppend;
    private float viewWidth;
    private int mediaScreenWidth = 0;
    /**
     * Defaults: view height 200, no-image mode on, app-store binding on, secure request on; width,
     * dark mode, new-dislike support and scene type start at zero or false.
     */
    private float viewHeight = 200.0f;
    private boolean isDarkMode = false;
    private int supportNewDislike = 0;
    private boolean isNoImageMode = true;
    private int mediaSceneType = 0;
    private String packageName;
    private boolean requestSecureBySdk = true;
    private boolean mBindAppStore = true;

    /**
     * getPositionIdList returns this same list, so later changes to it show up in the params.
     */
    public FeedAdParams(String mediaId, List<String> positionIdList) {
        super(mediaId, "");
        this.positionIdList = positionIdList;
    }

    /**
     * positionIdList stays null until setPositionIdList is called, so getPositionListAsString
     * returns an empty string.
     */
    public FeedAdParams(String mediaId) {
        super(mediaId, "");
    }

    public List<String> getPositionIdList() {
        return this.positionIdList;
    }

    public String getPositionListAsString() {
        String positionsAsString = "";
        List<String> list = this.positionIdList;
        if (list != null && !list.isEmpty()) {
            // Joins with commas and no spaces, putting no comma before the first id: ["a","b","c"]
            // gives "a,b,c", a single id gives just that id, and a null element is written as
            // "null".
            for (int i = 0; i < this.positionIdList.size(); i++) {
                if (i == 0) {
                    positionsAsString = positionsAsString + this.positionIdList.get(i);
                } else {
                    positionsAsString = positionsAsString + "," + this.positionIdList.get(i);
                }
            }
            return positionsAsString;
        }
        return positionsAsString;
    }

    public float getViewWidth() {
        return this.viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewHeight() {
        return this.viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public boolean isDarkMode() {
        return this.isDarkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.isDarkMode = darkMode;
    }

    public int getSupportNewDislike() {
        // Normalises the stored flag: 1 is returned as 1, and any other value, such as 2 or -1, is
        // returned as 0.
        if (this.supportNewDislike == 1) {
            return this.supportNewDislike;
        }
        return 0;
    }

    public void setSupportNewDislike(int supportNewDislike) {
        this.supportNewDislike = supportNewDislike;
    }

    public IActionDismiss getActionDismiss() {
        return this.mActionDismiss;
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        this.mActionDismiss = actionDismiss;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        this.mActionSwitch = actionSwitch;
    }

    public IActionSwitch getActionSwitch() {
        return this.mActionSwitch;
    }

    public boolean isNoImageMode() {
        return this.isNoImageMode;
    }

    public void setNoImageMode(boolean noImageMode) {
        this.isNoImageMode = noImageMode;
    }

    public String getSourceAppend() {
        return this.sourceAppend;
    }

    public void setPositionIdList(List<String> positionIdList) {
        this.positionIdList = positionIdList;
    }

    public void setSourceAppend(String sourceAppend) {
        // A null value is only logged; the old sourceAppend and packageName stay.
        if (sourceAppend == null) {
            VADLog.e(TAG, "sourceAppend is null");
            return;
        }
        // The raw string is stored before parsing, so it is kept even if decoding fails.
        this.sourceAppend = sourceAppend;
        try {
            // Base64-decodes with flag 2, reads the bytes as a string in the platform default
            // charset, parses it as a JSON object and takes its fromid value as packageName.
            JSONObject json = new JSONObject(new String(Base64.decode(sourceAppend, 2)));
            this.packageName = JsonParserUtil.getString("fromid", json);
        } catch (JSONException | IllegalArgumentException e) {
            String str = TAG;
            VADLog.e(str, "parse packageName error:" + e.getMessage());
        }
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public int getMediaScreenWidth() {
        return this.mediaScreenWidth;
    }

    public void setMediaScreenWidth(int mediaScreenWidth) {
        this.mediaScreenWidth = mediaScreenWidth;
    }

    public int getMediaSceneType() {
        return this.mediaSceneType;
    }

    public void setMediaSceneType(int mediaSceneType) {
        this.mediaSceneType = mediaSceneType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override // com.vivo.adsdk.ads.group.base.BaseAdParams
    public boolean isSecureRequestBySdk() {
        return this.requestSecureBySdk;
    }

    @Override // com.vivo.adsdk.ads.group.base.BaseAdParams
    public void setSecureRequestBySdk(boolean requestSecureBySdk) {
        this.requestSecureBySdk = requestSecureBySdk;
    }

    public String getShowResult() {
        return this.mShowResult;
    }

    public void setShowResult(String showResult) {
        this.mShowResult = showResult;
    }

    public String getReason() {
        return this.mReason;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isBindAppStore() {
        return this.mBindAppStore;
    }

    public void setBindAppStore(boolean bindAppStore) {
        this.mBindAppStore = bindAppStore;
    }
}
