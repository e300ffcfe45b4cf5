package com.vivo.preview_module.flow;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.TaskRunner;
import com.vivo.preview_module.column.bean.FlowDataResponse.FlowImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow fragment's access to the cached first page (FlowCacheHelper): both run off the main
 * thread; the loaded page comes back on the worker thread.
 */
public class StatsHelper {

    public void saveCache(List<FlowImage> images) {
        final List<FlowImage> copy = new ArrayList<>(images);
        TaskRunner.getInstance().execute(() -> FlowCacheHelper.save(AppContextHolder.getContext(), copy));
    }

    public void loadCache(final FlowCacheHelper.CacheCallback callback) {
        TaskRunner.getInstance().execute(() -> callback.onCacheLoaded(FlowCacheHelper.load(AppContextHolder.getContext())));
    }
}
