/*
 * Glide RequestBuilder subclass whose overrides re-declare builder methods with
 * MagazineRequestBuilder as the return type, so chained calls keep this type. Apart from h1, each
 * override only calls the same method on super and casts the result. MagazineRequestManager.as
 * creates instances with the four-argument constructor, and h1 uses the copy constructor to derive
 * a File builder.
 */
package com.vivo.magazine;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import load.Key;
import load.Option;
import load.Transformation;

public class MagazineRequestBuilder extends RequestBuilder implements Cloneable {
    /**
     * Copy constructor: takes an existing builder but targets the given resource class; h1 uses it
     * with File.class.
     */
    MagazineRequestBuilder(Class cls, RequestBuilder requestBuilder) {
        super(cls, requestBuilder);
    }

    /**
     * Used by MagazineRequestManager.as for each new builder.
     */
    MagazineRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * Each cast like this one holds only while super hands back this object or another
     * MagazineRequestBuilder; a plain RequestBuilder result would throw ClassCastException here.
     */
    @Override
    public MagazineRequestBuilder Z0(RequestListener listener) {
        return (MagazineRequestBuilder) super.Z0(listener);
    }

    /**
     * Glide's apply merges the given options into this builder's own and returns the builder, so
     * the cast keeps the chain typed.
     */
    @Override
    public MagazineRequestBuilder apply(BaseRequestOptions options) {
        return (MagazineRequestBuilder) super.apply(options);
    }

    @Override
    public MagazineRequestBuilder d() {
        return (MagazineRequestBuilder) super.d();
    }

    /**
     * The cast relies on super.clone keeping the runtime class, which holds when it is built on
     * Object.clone.
     */
    @Override
    public MagazineRequestBuilder clone() {
        return (MagazineRequestBuilder) super.clone();
    }

    @Override
    public MagazineRequestBuilder decode(Class cls) {
        return (MagazineRequestBuilder) super.decode(cls);
    }

    /**
     * Methods with readable names such as diskCacheStrategy, downsample, format, priority and
     * transition add nothing beyond the typed return; their behavior is Glide's own.
     */
    @Override
    public MagazineRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (MagazineRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public MagazineRequestBuilder i() {
        return (MagazineRequestBuilder) super.i();
    }

    @Override
    public MagazineRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (MagazineRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public MagazineRequestBuilder k(int i) {
        return (MagazineRequestBuilder) super.k(i);
    }

    @Override
    public MagazineRequestBuilder v(Drawable drawable) {
        return (MagazineRequestBuilder) super.v(drawable);
    }

    @Override
    public MagazineRequestBuilder g1(RequestBuilder requestBuilder) {
        return (MagazineRequestBuilder) super.g1(requestBuilder);
    }

    @Override
    public MagazineRequestBuilder w(int i) {
        return (MagazineRequestBuilder) super.w(i);
    }

    @Override
    public MagazineRequestBuilder T() {
        return (MagazineRequestBuilder) super.T();
    }

    @Override
    public MagazineRequestBuilder format(DecodeFormat decodeFormat) {
        return (MagazineRequestBuilder) super.format(decodeFormat);
    }

    /**
     * Builds a separate File-typed builder from this one and applies Glide's
     * DOWNLOAD_ONLY_OPTIONS; the apply override keeps the result a MagazineRequestBuilder.
     */
    @Override
    protected MagazineRequestBuilder h1() {
        return new MagazineRequestBuilder(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public MagazineRequestBuilder p1(RequestListener listener) {
        return (MagazineRequestBuilder) super.p1(listener);
    }

    /**
     * The three load overloads take a File, a String or any model object; each passes it to super
     * and keeps the chain typed.
     */
    @Override
    public MagazineRequestBuilder load(File file) {
        return (MagazineRequestBuilder) super.load(file);
    }

    @Override
    public MagazineRequestBuilder load(Object obj) {
        return (MagazineRequestBuilder) super.load(obj);
    }

    @Override
    public MagazineRequestBuilder load(String str) {
        return (MagazineRequestBuilder) super.load(str);
    }

    @Override
    public MagazineRequestBuilder y0() {
        return (MagazineRequestBuilder) super.y0();
    }

    @Override
    public MagazineRequestBuilder z0(boolean z) {
        return (MagazineRequestBuilder) super.z0(z);
    }

    @Override
    public MagazineRequestBuilder A0() {
        return (MagazineRequestBuilder) super.A0();
    }

    @Override
    public MagazineRequestBuilder B0() {
        return (MagazineRequestBuilder) super.B0();
    }

    @Override
    public MagazineRequestBuilder C0() {
        return (MagazineRequestBuilder) super.C0();
    }

    @Override
    public MagazineRequestBuilder F0(Class cls, Transformation transformation) {
        return (MagazineRequestBuilder) super.F0(cls, transformation);
    }

    @Override
    public MagazineRequestBuilder G0(Transformation transformation) {
        return (MagazineRequestBuilder) super.G0(transformation);
    }

    @Override
    public MagazineRequestBuilder override(int i, int i2) {
        return (MagazineRequestBuilder) super.override(i, i2);
    }

    @Override
    public MagazineRequestBuilder I0(int i) {
        return (MagazineRequestBuilder) super.I0(i);
    }

    @Override
    public MagazineRequestBuilder J0(Drawable drawable) {
        return (MagazineRequestBuilder) super.J0(drawable);
    }

    @Override
    public MagazineRequestBuilder priority(Priority priority) {
        return (MagazineRequestBuilder) super.priority(priority);
    }

    @Override
    public MagazineRequestBuilder P0(Option option, Object obj) {
        return (MagazineRequestBuilder) super.P0(option, obj);
    }

    @Override
    public MagazineRequestBuilder Q0(Key key) {
        return (MagazineRequestBuilder) super.Q0(key);
    }

    @Override
    public MagazineRequestBuilder R0(float f) {
        return (MagazineRequestBuilder) super.R0(f);
    }

    @Override
    public MagazineRequestBuilder S0(boolean z) {
        return (MagazineRequestBuilder) super.S0(z);
    }

    @Override
    public MagazineRequestBuilder z1(float f) {
        return (MagazineRequestBuilder) super.z1(f);
    }

    @Override
    public MagazineRequestBuilder V0(Transformation transformation) {
        return (MagazineRequestBuilder) super.V0(transformation);
    }

    @Override
    public MagazineRequestBuilder X0(Transformation... transformations) {
        return (MagazineRequestBuilder) super.X0(transformations);
    }

    @Override
    public MagazineRequestBuilder transition(TransitionOptions transitionOptions) {
        return (MagazineRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public MagazineRequestBuilder Y0(boolean z) {
        return (MagazineRequestBuilder) super.Y0(z);
    }
}
