/*
 * Native ad that wraps the first fetched model in a response object and hands it to the listener.
 * The response uses the outer ad's report methods to report an exposure once, and a click once and
 * only after that exposure. Every click, reported or not, is passed on to dealClick.
 */
package com.vivo.adsdk.ads.natived;

import android.app.Activity;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

import java.util.HashMap;
import java.util.List;

class NativeAdImp extends NativeAdBase {
    private class NativeAdResponse implements ADResponse{

        /**
         * Per-response flags, so each response reports at most one exposure and one click.
         */
        private boolean exposured = false;
        private boolean clicked = false;
        private ADModel model;

        private ADMaterial material;

        public NativeAdResponse(ADModel adModel) {
            this.model = adModel;
            // Only the first material is used. Without it, the image getters return the empty
            // string.
            if (model != null && model.getMaterials().size() > 0) {
                this.material = model.getMaterials().get(0);
            }
        }

        @Override
        public String getImgUrl() {
            if(material == null){
                return "";
            }
            return material.getPicUrl();
        }

        @Override
        public String getPictureDimensions() {
            if(material == null){
                return "";
            }
            return material.getMaterialDimensions();
        }

        @Override
        public boolean isShowAdLogo() {
            if(model == null){
                return true;
            }
            int type = model.getAdType();
            // Ad type 7 hides the logo, while a missing model shows it.
            if (type == 7) {
                return false;
            }
            return true;
        }

        @Override
        public void onClicked(HashMap<String, String> backUrlInfo) {
            //未展示不上报点击
            if (exposured && !clicked) {
                clicked = true;
                // The same timestamp is stored on the model and sent with the third-party click
                // event.
                long tm = System.currentTimeMillis();
                mADModel.setReferrerClickTimestampSeconds(String.valueOf(tm));
                // 上报点击监测
                reportADClick(backUrlInfo);
                reportAdThirdPartyEvent(3,tm);
            }
            // Runs on every click, whether or not the click was reported.
            dealClick();
        }

        @Override
        public void onExposured(HashMap<String, String> backUrlInfo) {
            // 如果没有上报过曝光，就上报曝光
            if (!exposured) {
                reportExposure(backUrlInfo);
            }
        }

        private void reportExposure(HashMap<String, String> backUrlInfo) {
            exposured = true;
            // 上报曝光监测
            reportADShow(backUrlInfo);
            reportAdThirdPartyEvent(2);
        }

    }

    NativeAdImp(Activity activity, NativeAdSettings adSettings,
                        NativeADListener listener) {
        super(activity, adSettings, listener);
    }

    @Override
    protected void onAdsFetched(List<ADModel> adModels) {
        if (adModels == null || adModels.size() == 0) {
            return;
        }
        // Only the first model gets a response, and the others are not delivered.
        NativeAdResponse response = new NativeAdResponse(adModels.get(0));
        if(listener != null) {
            listener.onADLoaded(response);
        }
    }


}
