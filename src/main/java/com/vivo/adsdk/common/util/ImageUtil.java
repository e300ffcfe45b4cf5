/*
 * Converts TTImage objects into VImage objects by copying width, height and image URL, either one
 * at a time or as a whole list.
 */
package com.vivo.adsdk.common.util;

import com.bytedance.sdk.openadsdk.TTImage;
import com.vivo.adsdk.ads.group.tt.base.VImage;

import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

    public static List<VImage> ttImageListToVImageList(List<TTImage> ttImages) {
        List<VImage> vImageList = new ArrayList<>();
        // Null or empty input yields a new empty list and never null, so callers can iterate
        // without a check.
        if (ttImages == null || ttImages.isEmpty()) {
            return vImageList;
        }

        for (int i = 0; i < ttImages.size(); i++) {
            VImage vImage = new VImage();
            vImage.setWidth(ttImages.get(i).getWidth());
            vImage.setHeight(ttImages.get(i).getHeight());
            vImage.setUrl(ttImages.get(i).getImageUrl());
            vImageList.add(vImage);
        }
        return vImageList;
    }

    public static VImage ttImageToVImage(TTImage ttImage) {
        // Unlike the list version, a null image maps to null.
        if (ttImage == null) {
            return null;
        }

        VImage vImage = new VImage();
        vImage.setWidth(ttImage.getWidth());
        vImage.setHeight(ttImage.getHeight());
        vImage.setUrl(ttImage.getImageUrl());
        return vImage;
    }
}
