/*
 * Supplies Glide's ListPreloader with the adapter item at each position and the cover request that
 * CoverImageLoader builds for it. The position given to the constructor, not the one Glide passes
 * in, picks the night-mode options for every request.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import android.content.Context;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkImageLoadReporter;

import java.util.Collections;
import java.util.List;

public final class PreloadItemProvider implements ListPreloader.PreloadModelProvider {
        private UgcSdkDoubleColumnAdapter adapter;
        private Context context;
        private int position;

        public PreloadItemProvider(Context context, UgcSdkDoubleColumnAdapter adapter, int position) {
            this.adapter = adapter;
            this.context = context;
            this.position = position;
        }

        @Override
        public final List getPreloadItems(int position) {
            if (adapter == null) {
                return Collections.emptyList();
            }

            List datas = adapter.getDataList();
            // A null adapter, empty data or a position past the end yields an empty list, so Glide
            // preloads nothing for that slot.
            if(Utils.isEmpty(datas) || position >= datas.size()) {
                return Collections.emptyList();
            }
            return Collections.singletonList((UgcSdkDoubleColumnInfo) datas.get(position));
        }

        @Override
        public final RequestBuilder getPreloadRequestBuilder(Object item) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo)item;
            // Each preload is reported with type "1" before its request is built, even when the
            // builder comes back null.
            UgcSdkImageLoadReporter.reportImageLoad(info, "1");

            return CoverImageLoader.buildCoverRequest(context, position, info);
        }
    }
