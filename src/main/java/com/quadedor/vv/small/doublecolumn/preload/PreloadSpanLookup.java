/*
 * Gives Glide's preloader each card's real size, the fixed width and a height taken from its
 * video, so preloaded covers match the size buildCoverRequest asks for. The size passed to the
 * constructor is used only for null items.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.DoubleColumnSizeHelper;

import com.bumptech.glide.util.FixedPreloadSizeProvider;

 public final class PreloadSpanLookup extends FixedPreloadSizeProvider<UgcSdkDoubleColumnInfo> {
        public PreloadSpanLookup(int width, int height) {
            super(width, height);
        }

        @Override
        public final int[] getPreloadSize(UgcSdkDoubleColumnInfo item, int adapterPosition, int perItemPosition) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
            if (info == null) {
                return super.getPreloadSize(info, adapterPosition, perItemPosition);
            }
            return new int[]{DoubleColumnSizeHelper.WIDTH, DoubleColumnSizeHelper.getCardHeightForVideo(info.onlineVideo)};
        }

    }
