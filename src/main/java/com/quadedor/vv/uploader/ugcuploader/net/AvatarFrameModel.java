/*
 * Passes the net source's two callbacks on to the base model callback: a loaded result goes to
 * onSuccess and a failure to onFailure, with the input passed through as it was given.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;

/**
 * Loads the avatar frame list for the pendant pages through AvatarFrameNetSource.
 */
public final class AvatarFrameModel extends BaseModelLoader {

    @Override
    public void load(final BaseModel.ObjectCallback callback, int loadType, Object input) {
        // The untyped LoadCallback hands back a plain Object, which reaches onSuccess unchanged.
        AvatarFrameNetSource.getInstance().select(new DataSource2.LoadCallback() {
            @Override
            public void onLoaded(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                callback.onFailure(exception);
            }
        }, input);
    }
}
