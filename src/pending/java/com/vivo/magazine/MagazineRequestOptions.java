/*
 * Glide RequestOptions subclass that re-declares option methods with MagazineRequestOptions as the
 * return type so chained calls keep this type. Each override only calls super and casts the
 * result; MagazineRequestManager turns any other options into this type by applying them to a new
 * instance.
 */
package com.vivo.magazine;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import load.Key;
import load.Option;
import load.Transformation;

/**
 * Final, so no subclass can narrow these return types further.
 */
public final class MagazineRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Every cast here holds only while super returns this object or a copy of the same class; a
     * plain RequestOptions result would throw ClassCastException.
     */
    @Override
    public MagazineRequestOptions A0() {
        return (MagazineRequestOptions) super.A0();
    }

    @Override
    public MagazineRequestOptions B0() {
        return (MagazineRequestOptions) super.B0();
    }

    @Override
    public MagazineRequestOptions C0() {
        return (MagazineRequestOptions) super.C0();
    }

    /**
     * Width and height go to super unchanged; no range check is added here.
     */
    @Override
    public MagazineRequestOptions override(int i, int i2) {
        return (MagazineRequestOptions) super.override(i, i2);
    }

    @Override
    public MagazineRequestOptions I0(int i) {
        return (MagazineRequestOptions) super.I0(i);
    }

    @Override
    public MagazineRequestOptions J0(Drawable drawable) {
        return (MagazineRequestOptions) super.J0(drawable);
    }

    @Override
    public MagazineRequestOptions priority(Priority priority) {
        return (MagazineRequestOptions) super.priority(priority);
    }

    @Override
    public MagazineRequestOptions P0(Option option, Object obj) {
        return (MagazineRequestOptions) super.P0(option, obj);
    }

    @Override
    public MagazineRequestOptions Q0(Key key) {
        return (MagazineRequestOptions) super.Q0(key);
    }

    @Override
    public MagazineRequestOptions R0(float f) {
        return (MagazineRequestOptions) super.R0(f);
    }

    @Override
    public MagazineRequestOptions S0(boolean z) {
        return (MagazineRequestOptions) super.S0(z);
    }

    @Override
    public MagazineRequestOptions format(DecodeFormat decodeFormat) {
        return (MagazineRequestOptions) super.format(decodeFormat);
    }

    @Override
    public MagazineRequestOptions V0(Transformation transformation) {
        return (MagazineRequestOptions) super.V0(transformation);
    }

    @Override
    public final MagazineRequestOptions X0(Transformation... transformations) {
        return (MagazineRequestOptions) super.X0(transformations);
    }

    @Override
    public MagazineRequestOptions Y0(boolean z) {
        return (MagazineRequestOptions) super.Y0(z);
    }

    /**
     * Glide's apply copies the other options' set values onto this object and returns it;
     * MagazineRequestManager relies on that to turn a plain RequestOptions into this type.
     */
    @Override
    public MagazineRequestOptions apply(BaseRequestOptions options) {
        return (MagazineRequestOptions) super.apply(options);
    }

    @Override
    public MagazineRequestOptions c() {
        return (MagazineRequestOptions) super.c();
    }

    @Override
    public MagazineRequestOptions d() {
        return (MagazineRequestOptions) super.d();
    }

    @Override
    public MagazineRequestOptions e() {
        return (MagazineRequestOptions) super.e();
    }

    /**
     * The cast relies on super.clone keeping the runtime class, which holds when it is built on
     * Object.clone.
     */
    @Override
    public MagazineRequestOptions clone() {
        return (MagazineRequestOptions) super.clone();
    }

    @Override
    public MagazineRequestOptions decode(Class cls) {
        return (MagazineRequestOptions) super.decode(cls);
    }

    /**
     * Methods with readable names such as diskCacheStrategy, downsample, format and priority add
     * nothing beyond the typed return; their behavior is Glide's own.
     */
    @Override
    public MagazineRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (MagazineRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public MagazineRequestOptions i() {
        return (MagazineRequestOptions) super.i();
    }

    @Override
    public MagazineRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (MagazineRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public MagazineRequestOptions k(int i) {
        return (MagazineRequestOptions) super.k(i);
    }

    @Override
    public MagazineRequestOptions v(Drawable drawable) {
        return (MagazineRequestOptions) super.v(drawable);
    }

    @Override
    public MagazineRequestOptions w(int i) {
        return (MagazineRequestOptions) super.w(i);
    }

    @Override
    public MagazineRequestOptions y0() {
        return (MagazineRequestOptions) super.y0();
    }

    @Override
    public MagazineRequestOptions z0(boolean z) {
        return (MagazineRequestOptions) super.z0(z);
    }
}
