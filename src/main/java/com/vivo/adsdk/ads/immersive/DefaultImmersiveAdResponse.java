/*
 * Adapts an ADModel into the read-only accessors of the immersive ad response interface. Every
 * accessor checks for a null model first and then returns an empty string, false, or a fixed
 * placeholder title instead of throwing. Text and image lookups follow a fixed priority chain of
 * model fields and stop at the first non-empty value. Material-based values read only index 0 of
 * the material list, so any later materials never affect the result. The view-registration methods
 * have empty bodies here.
 */
package com.vivo.adsdk.ads.immersive;

import com.quadedor.vv.ad.view.AdDownLoadButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultImmersiveAdResponse implements IImmersiveAdResponse {
    /**
     * The model every accessor reads from; it may be null, which is why each accessor checks it
     * before dereferencing.
     */
    protected final ADModel mADModel;

    public float mStartX;
    public float mStartY;

    public DefaultImmersiveAdResponse(ADModel adModel) {
        mADModel = adModel;
    }

    @Override
    public ADModel getADModel() {
        return mADModel;
    }

    @Override
    public String getAdUUID() {
        if (mADModel == null) {
            return "";
        }

        return mADModel.getAdUUID();
    }

    @Override
    public String getAppName() {
        return "";
    }

    /**
     * Returns the first non-empty of: source avatar, RpkApp icon, app info icon, ad logo, preview
     * image, then the first material's picture; otherwise empty. For example, with an empty source
     * avatar, a null RpkApp and an app info icon set, the app info icon is returned and the later
     * sources are never consulted.
     */
    @Override
    public String getAvatarUrl() {
        if (mADModel == null) {
            return "";
        }
        String url = "";
        if (!TextUtils.isEmpty(mADModel.getSourceAvatar())) {
            url = mADModel.getSourceAvatar();
        } else if (mADModel.getRpkApp() != null && !TextUtils.isEmpty(mADModel.getRpkApp().getIconUrl())) {
            url = mADModel.getRpkApp().getIconUrl();
        } else if (mADModel.getAppInfo() != null && !TextUtils.isEmpty(mADModel.getAppInfo().getIconUrl())) {
            url = mADModel.getAppInfo().getIconUrl();
        } else if (!TextUtils.isEmpty(mADModel.getAdLogo())) {
            url = mADModel.getAdLogo();
        } else if (ADModelUtil.hasPreviewImage(mADModel)) {
            url = ADModelUtil.getPreviewImage(mADModel);
        } else if (mADModel.getMaterials() != null && mADModel.getMaterials().size() > 0
                && mADModel.getMaterials().get(0) != null && !TextUtils.isEmpty(mADModel.getMaterials().get(0).getPicUrl())) {
            // 取第一个materialUrl
            url = mADModel.getMaterials().get(0).getPicUrl();
        }
        return url;
    }

    /**
     * Uses only the first material's title and ignores any other material fields. Because desc
     * starts empty, the append acts as a plain assignment, so an empty or missing title yields an
     * empty string.
     */
    @Override
    public String getDesc() {
        if (mADModel == null) {
            return "";
        }
        if (mADModel.getMaterials() == null || mADModel.getMaterials().size() == 0) {
            return "";
        }
        ADMaterial adMaterial = mADModel.getMaterials().get(0);
        if (adMaterial == null) {
            return "";
        }
        String desc = "";
        if (!TextUtils.isEmpty(adMaterial.getMaterialTitle())) {
            desc += adMaterial.getMaterialTitle();
        }
        return desc;
    }

    /**
     * Returns empty when the model is null, the material list is null or empty, or its first entry
     * is null.
     */
    @Override
    public String getMaterialUUID() {
        if (mADModel == null) {
            return "";
        }
        ArrayList<ADMaterial> materialList = mADModel.getMaterials();
        if (materialList != null && !materialList.isEmpty()) {
            ADMaterial material = materialList.get(0);
            if (material != null) {
                return material.getMaterialUUID();
            }
        }
        return "";
    }

    @Override
    public String getPositionID() {
        if (mADModel == null) {
            return "";
        }
        return mADModel.getPositionID();
    }

    @Override
    public String getSource() {
        return "";
    }

    /**
     * Picks the first non-empty of source, app info name, RpkApp name and ad text. The same
     * placeholder text is returned both for a null model and when all four are empty, so callers
     * always get a non-empty title.
     */
    @Override
    public String getTitle() {
        if (mADModel == null) {
            return "可爱的广告君";
        }
        String title = "可爱的广告君";
        if (!TextUtils.isEmpty(mADModel.getSource())) {
            title = mADModel.getSource();
        } else if (mADModel.getAppInfo() != null && !TextUtils.isEmpty(mADModel.getAppInfo().getName())) {
            title = mADModel.getAppInfo().getName();
        } else if (mADModel.getRpkApp() != null && !TextUtils.isEmpty(mADModel.getRpkApp().getName())) {
            title = mADModel.getRpkApp().getName();
        } else if (!TextUtils.isEmpty(mADModel.getAdText())) {
            title = mADModel.getAdText();
        }
        return title;
    }

    @Override
    public String getToken() {
        if (mADModel == null) {
            return "";
        }
        return mADModel.getToken();
    }

    /**
     * Returns the first material's picture URL, with the same empty-string fallbacks as the other
     * material accessors.
     */
    @Override
    public String getUrl() {
        if (mADModel == null) {
            return "";
        }
        ArrayList<ADMaterial> materialInfoList = mADModel.getMaterials();
        if (materialInfoList == null || materialInfoList.size() == 0) {
            return "";
        }
        ADMaterial materialInfo = materialInfoList.get(0);
        if (materialInfo == null) {
            return "";
        }
        return materialInfo.getPicUrl();
    }

    /**
     * Reuses getUrl, so the video URL and the image URL are the same first-material picture field.
     */
    @Override
    public String getVideoUrl() {
        return getUrl();
    }

    @Override
    public boolean isBiddingAd() {
        return false;
    }

    @Override
    @Deprecated
    public void registerSlideAdView(List<View> adControlViewList, AdDownLoadButton downloadBtn) {
    }

    @Override
    public void registerAdView(List<View> clickableViews, AdDownLoadButton downloadBtn) {
    }

    @Override
    public void registerAdView(ViewGroup container, List<View> adControlViews) {
    }

    /**
     * Reports the video flag of the first material only; a null model, an empty list or a null
     * first entry gives false.
     */
    @Override
    public boolean isVideo() {
        if (mADModel == null) {
            return false;
        }
        ArrayList<ADMaterial> materialInfoList = mADModel.getMaterials();
        if (materialInfoList == null || materialInfoList.size() == 0) {
            return false;
        }
        ADMaterial materialInfo = materialInfoList.get(0);
        if (materialInfo == null) {
            return false;
        }
        return materialInfo.getVideoFlag();
    }
}
