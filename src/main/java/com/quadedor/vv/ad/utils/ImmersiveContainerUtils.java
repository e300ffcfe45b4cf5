/*
 * Null-safe lookups of an immersive ad controller's two view containers: the primary comes from
 * getContainer and the secondary from getOtherContainer.
 */
package com.quadedor.vv.ad.utils;

import com.quadedor.vv.ad.ImmersiveAdController;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;

/**
 * ImmersiveContainerUtils
 */
public abstract class ImmersiveContainerUtils {
    /**
     * 获取一级容器
     */
    public static ImmersiveViewContainer getPrimaryContainer(ImmersiveAdController immersiveAdController) {
        // A null controller gives null, so callers must check the result before using it.
        if (immersiveAdController == null) {
            return null;
        }
        return immersiveAdController.getContainer();
    }

    /**
     * 获取二级容器
     */
    public static ImmersiveViewContainer getSecondaryContainer(ImmersiveAdController immersiveAdController) {
        if (immersiveAdController == null) {
            return null;
        }
        return immersiveAdController.getOtherContainer();
    }
}
