/*
 * Singleton data source that requests music collections through EasyNet and reports the output to
 * a LoadCallback. A background pre-success step walks the list from getMusic and moves each entry
 * whose status is not 1 into the list from getInvalidMusics. Null data ends as error 10000, and
 * transport failures are forwarded unchanged. select casts its untyped input and delegates to
 * queryMusic.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.uploader.net.input.MusicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.MusicCollectionsQueryOutput;

import java.util.Iterator;
import java.util.List;

public class MusicCollectionsNetSource extends DataSource2 {
    /**
     * Created once when the class initializes, so no locking is needed.
     */
    private static final MusicCollectionsNetSource INSTANCE = new MusicCollectionsNetSource();

    public static MusicCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * The callback receives the output through onLoaded, or an error through onDataNotAvailable.
     */
    public void queryMusic(LoadCallback callback, MusicCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.musicCollections, queryInput, new INetCallback<MusicCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<MusicCollectionsQueryOutput> response) {
                MusicCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<MusicCollectionsQueryOutput> response) {
                // Missing data is left for onSuccess to report.
                MusicCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    return;
                }
                List<AggregateMusicOutput> music = data.getMusic();
                // Moved entries are appended after any the server sent, so this list must not be
                // null when some entry is invalid.
                List<AggregateMusicOutput> invalidMusics = data.getInvalidMusics();
                // A null or empty list is skipped. For example, statuses 0 and 1 move the first
                // entry to invalidMusics and keep the second.
                if (!ListUtils.isEmpty(music)) {
                    Iterator<AggregateMusicOutput> iterator = music.iterator();
                    AggregateMusicOutput temp;
                    while (iterator.hasNext()) {
                        temp = iterator.next();
                        if (temp.getStatus() != 1) {
                            invalidMusics.add(temp);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * An input of any other type throws ClassCastException.
     */
    @Override
    public void select(LoadCallback callback, Object queryInput) {
        queryMusic(callback, (MusicCollectionsQueryInput) queryInput);
    }
}
