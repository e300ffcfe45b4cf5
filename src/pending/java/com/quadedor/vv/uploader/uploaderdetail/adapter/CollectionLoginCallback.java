/*
 * Resumes a collection tap after login. On success it opens the player with the item, holder and
 * position that its ItemClickListener captured, and login start and failure do nothing.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.os.Bundle;

import account.LoginCallback;

class CollectionLoginCallback implements LoginCallback {
    final ItemClickListener itemClickListener;

    CollectionLoginCallback(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        itemClickListener.adapter.openCollectionPlayer(itemClickListener.bean, itemClickListener.holder, itemClickListener.position);
    }

    @Override
    public void onLoginFailed() {
    }
}
