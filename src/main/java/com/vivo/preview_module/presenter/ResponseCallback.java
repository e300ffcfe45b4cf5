/*
 * Receives the result of the image-group request made by SynoLorDetailPresenter and passes the
 * group's image info back to that presenter; a failure is only logged.
 */
package com.vivo.preview_module.presenter;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2;
import com.vivo.base_library.utils.LogUtils2;

class ResponseCallback implements OkHttpProxy.Callback {
    final SynoLorDetailPresenter presenter;

    ResponseCallback(SynoLorDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String s) {
        LogUtils2.info("SpecialTD", "onFailure: " + s);
    }

    public void handleResponse(WallpaperInfosReturnByServerV2 result) {
        LogUtils2.info("SpecialTD", "onResponse: " + result);
        if (result != null) {
            presenter.updateGroupDataDetail(result.getMagzineImgV2ApiVO());
        }
    }

    @Override
    public void onResponse(Object o) {
        // The cast assumes the request was queued with WallpaperInfosReturnByServerV2 as its
        // result type, as requestTopicDetail does. A null result leaves the presenter unchanged.
        handleResponse((WallpaperInfosReturnByServerV2) o);
    }
}
