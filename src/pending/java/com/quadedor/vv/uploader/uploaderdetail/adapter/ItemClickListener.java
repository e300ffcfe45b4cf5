/*
 * Handles a tap on a collection row by checking gates in order. If protocol access is not granted,
 * it posts UserProtocolOpenEvent and stops. If the user is not logged in, it dispatches action
 * 1000 with a CollectionLoginCallback wrapping this listener and stops. Otherwise it opens the
 * player through the adapter.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.model.AggregationInfoBean;

import account.LoginManager;
import params.ParamsBuilder;
import action.ActionDispatcher;

class ItemClickListener implements View.OnClickListener {
    /**
     * These fields are package-visible so that CollectionLoginCallback can read the captured item,
     * holder, position and adapter once login succeeds.
     */
    final AggregationInfoBean bean;
    final BaseViewHolder holder;
    final int position;
    final CollectionAdapter adapter;

    ItemClickListener(CollectionAdapter adapter, AggregationInfoBean data, BaseViewHolder holder, int position){
        this.adapter = adapter;
        this.bean = data;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            EventBus.getDefault().post(new UserProtocolOpenEvent());
            return;
        }

        if (!LoginManager.getInstance().isLogin()) {
            //去登录，登录完成后自动跳转。
            ActionDispatcher.getInstance().dispatch(1000,
                    new CollectionLoginCallback(this),
                    ParamsBuilder.getInstance().build(new Bundle(), adapter.context), null);
            return;
        }
        adapter.openCollectionPlayer(bean, holder, position);
    }
}
