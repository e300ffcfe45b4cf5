/*
 * Holds an ad request's settings, filled through the nested AdParamsBuilder and copied into the
 * params object by the constructor. Subclasses pair a builder with a params type and supply build
 * and getMediaId, which throw here. The builder's setters take values as given, except the extra
 * JSON, which is kept only if it parses as an object. setAdParams seeds a new builder from an
 * existing params object, so one request's settings can be reused under another media and position
 * id.
 */
package com.vivo.adsdk.ads.group.tt.base;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdParams implements Serializable {

    private static final String TAG = "BaseAdParams";

    private String mediaId;

    private String positionId;


    private int rpkGameVerCode;
    private String rpkGamePkgName;
    private int rpkPlatformVerCode;
    private String extraParamsJSON;

    private int orientation;
    private View bottomView;
    private String appTitle;
    private String appDesc;
    public  static final int    ORIENTATION_PORTRAIT  = 1;
    public  static final int    ORIENTATION_LANDSCAPE = 2;
    /**
     * The map is stored by reference, not copied, so later changes to the caller's map show up
     * here.
     */
    private HashMap<String, String> mTrackingExtParams;
    /**
     * Zero unless setFetchTimeout is called, because int fields start at zero.
     */
    private int fetchTimeout; //tt获取offer的超时时间

    /**
     * Copies each builder field one to one with no checks; the only validation, the JSON test,
     * lives in the builder's setter.
     */
    public BaseAdParams(AdParamsBuilder builder) {
        mediaId = builder.mediaId;
        positionId = builder.positionId;
        rpkGameVerCode = builder.rpkGameVerCode;
        rpkGamePkgName = builder.rpkGamePkgName;
        rpkPlatformVerCode = builder.rpkPlatformVerCode;
        extraParamsJSON = builder.extraParamsJSON;
        orientation = builder.orientation;
        bottomView = builder.bottomView;
        appDesc = builder.appDesc;
        appTitle = builder.appTitle;
        fetchTimeout = builder.fetchTimeout;
        mTrackingExtParams = builder.mTrackingExtParams;
    }

    public static class AdParamsBuilder {
        private String mediaId;

        private String positionId;

        private int rpkGameVerCode;
        private String rpkGamePkgName;
        private int rpkPlatformVerCode;
        /**
         * Starts empty so a params object built without valid JSON carries an empty string rather
         * than null.
         */
        private String extraParamsJSON = "";
        /**
         * Defaults to 1, the ORIENTATION_PORTRAIT value, when setOrientation is never called.
         */
        private int orientation = 1;
        private View bottomView;
        private String appTitle;
        private String appDesc;
        private int fetchTimeout;

        private HashMap<String, String> mTrackingExtParams;

       

        /**
         * Copies every setting except mediaId and positionId, which come only from the builder
         * constructor. extraParamsJSON goes through its setter, so an empty or invalid value in
         * the source leaves this builder's current value in place.
         */
        public BaseAdParams.AdParamsBuilder setAdParams(BaseAdParams adParams) {
            this.setRpkGamePkgName(adParams.getRpkGamePkgName());
            this.setRpkGameVerCode(adParams.getRpkGameVerCode());
            this.setRpkPlatformVerCode(adParams.getRpkPlatformVerCode());
            this.setExtraParamsJSON(adParams.getExtraParamsJSON());
            this.setFetchTimeout(adParams.getFetchTimeout());
            this.setOrientation(adParams.getOrientation());
            this.setAppTitle(adParams.getAppTitle());
            this.setAppDesc(adParams.getAppDesc());
            this.setBottomView(adParams.getBottomView());
            this.setTrackingExtParams(adParams.getTrackingExtParams());
            return this;
        }

        public AdParamsBuilder(String mediaId, String positionId) {
            this.mediaId = mediaId;
            this.positionId = positionId;
        }


        /**
         * These setters return void, so unlike setAdParams they cannot be chained.
         */
        public void setRpkGamePkgName(String pkgName) {
            this.rpkGamePkgName = pkgName;
        }

        public void setRpkGameVerCode(int verCode) {
            this.rpkGameVerCode = verCode;
        }

        public void setRpkPlatformVerCode(int rpkPlatformVerCode) {
            this.rpkPlatformVerCode = rpkPlatformVerCode;
        }

        /**
         * Keeps the string only if it is non-empty and parses as a JSON object. For example,
         * "{\"a\":1}" is stored, while "[1]" or "abc" throws JSONException, is ignored, and leaves
         * the earlier value, which starts empty.
         */
        public void setExtraParamsJSON(String extraParamsJSON) {
            if (!TextUtils.isEmpty(extraParamsJSON)) {
                try {
                    // Parsed only as a check; the object itself is discarded.
                    new JSONObject(extraParamsJSON);
                    this.extraParamsJSON = extraParamsJSON;
                } catch (JSONException ex) {
                }
            }
        }


        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }


        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public void setBottomView(View view) {
            bottomView = view;
        }

        public void setTrackingExtParams(HashMap<String, String> paramsHashMap) {
            this.mTrackingExtParams = paramsHashMap;
        }

        // 由子类实现
        public BaseAdParams build() {
            throw null;
        }
        public void setFetchTimeout(int fetchTimeout){
            this.fetchTimeout = fetchTimeout;
        }
    }

   

    // 由子类实现
    public String getMediaId() {
        throw null;
    }

    public String getPositionId() {
        return positionId;
    }


    public int getRpkGameVerCode() {
        return rpkGameVerCode;
    }

    public String getRpkGamePkgName() {
        return rpkGamePkgName;
    }

    public int getRpkPlatformVerCode() {
        return rpkPlatformVerCode;
    }

    public String getExtraParamsJSON() {
        return extraParamsJSON;
    }

  

    public int getOrientation() {
        return orientation;
    }

  

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public View getBottomView() {
        return bottomView;
    }

    public HashMap<String, String> getTrackingExtParams() {
        return mTrackingExtParams;
    }

    public int getFetchTimeout(){
        return  fetchTimeout;
    }

}
