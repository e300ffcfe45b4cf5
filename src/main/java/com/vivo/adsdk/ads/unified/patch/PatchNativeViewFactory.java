/*
 * Picks the patch ad view class from the model's file tag and builds it. Tags 1, 2 and 3 build
 * picture views from the context, model, corner radius and vertical line. Tags 5 and 10 build
 * video views that also take the VBA flag and the play condition.
 */
package com.vivo.adsdk.ads.unified.patch;

import android.content.Context;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.patch.view.BasePatchNativeView;
import com.vivo.adsdk.ads.unified.patch.view.main.vertical.BigPictureVerticalView;
import com.vivo.adsdk.ads.unified.patch.view.main.vertical.GroupPictureVerticalView;
import com.vivo.adsdk.ads.unified.patch.view.main.vertical.HVideoVerticalView;
import com.vivo.adsdk.ads.unified.patch.view.main.vertical.SmallPictureVerticalView;
import com.vivo.adsdk.ads.unified.patch.view.main.vertical.VVideoVerticalView;
import com.vivo.adsdk.common.model.ADModel;

/**
 *
 * 插卡视图工厂类
 *
 */
public class PatchNativeViewFactory {

    public PatchNativeViewFactory() {

    }

    /**
     * 创建插卡广告view
     */
    public BasePatchNativeView createPatchNativeView(Context context, ADModel adModel, boolean isVBA, int verticalLine,
                                                     float patchNativeRadius, boolean isMediaControl, PlayCondition playCondition) {

        BasePatchNativeView nativeView = null;

        // The file tag alone selects the layout, and the media-control flag is not passed to any
        // view.
        switch (adModel.getFileTag()) {
            case 1: //大图竖版视图
                nativeView = new BigPictureVerticalView(context, adModel, patchNativeRadius, verticalLine);
                break;
            case 2: //小图竖版视图
                nativeView = new SmallPictureVerticalView(context, adModel, patchNativeRadius, verticalLine);
                break;
            case 3: //组图竖版视图
                nativeView = new GroupPictureVerticalView(context, adModel, patchNativeRadius, verticalLine);
                break;
            case 5: //横版视频视图
                nativeView = new HVideoVerticalView(context, adModel, patchNativeRadius, verticalLine, isVBA, playCondition);
                break;
            case 10: //竖版视频视图
                nativeView = new VVideoVerticalView(context, adModel, patchNativeRadius, verticalLine, isVBA, playCondition);
                break;
            // Any other tag, such as 4, matches no case and leaves the view null.
            default:break;
        }

        // Callers get null for an unsupported tag and must check for it before using the view.
        return nativeView;
    }

}
