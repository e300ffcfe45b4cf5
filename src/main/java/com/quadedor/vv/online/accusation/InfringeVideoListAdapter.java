/*
 * Adapter over OnlineVideo rows. Its protected constructor hands null to MultiItemTypeAdapter, so
 * only subclasses or package code create it.
 */
package com.quadedor.vv.online.accusation;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 *  该类用于 侵权视频端
 */
public class InfringeVideoListAdapter extends MultiItemTypeAdapter<OnlineVideo> {

    protected InfringeVideoListAdapter() {
        super(null);
    }

}
