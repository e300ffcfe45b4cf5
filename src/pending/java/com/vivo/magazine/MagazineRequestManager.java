/*
 * Glide RequestManager that hands out MagazineRequestBuilder instances and keeps its options as
 * MagazineRequestOptions.
 */
package com.vivo.magazine;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class MagazineRequestManager extends RequestManager {
    public MagazineRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * New builders start here, so the casts in the overrides below hold only if super creates its
     * builders through as.
     */
    @Override
    public MagazineRequestBuilder as(Class cls) {
        return new MagazineRequestBuilder(glide, this, cls, context);
    }

    @Override
    public MagazineRequestBuilder b() {
        return (MagazineRequestBuilder) super.b();
    }

    @Override
    public MagazineRequestBuilder k() {
        return (MagazineRequestBuilder) super.k();
    }

    @Override
    public MagazineRequestBuilder l() {
        return (MagazineRequestBuilder) super.l();
    }

    @Override
    public MagazineRequestBuilder load(String str) {
        return (MagazineRequestBuilder) super.load(str);
    }

    // Options are always wrapped into the app's own options type.
    @Override
    protected void w(RequestOptions requestOptions) {
        // Options already of this type pass straight through; any other RequestOptions is copied
        // by apply into a fresh MagazineRequestOptions, so super.w always receives this type and
        // never the caller's other object.
        if (requestOptions instanceof MagazineRequestOptions) {
            super.w(requestOptions);
        } else {
            super.w(new MagazineRequestOptions().apply(requestOptions));
        }
    }
}
