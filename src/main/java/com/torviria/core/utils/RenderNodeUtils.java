package com.torviria.core.utils;

import android.graphics.RenderNode;

/**
 * Creates the render nodes that effects record their passes into.
 */
public class RenderNodeUtils {
    public static RenderNode createRenderNode(String name) {
        return new RenderNode(name);
    }
}
