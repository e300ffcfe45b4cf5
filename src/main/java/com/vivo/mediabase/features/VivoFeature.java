/*
 * Source-only marker annotation whose boolean constants act as build-time switches. Each constant
 * is implicitly public static final, so a check such as if (VivoFeature.VIVO_FEATURE_CACHE) is a
 * compile-time constant. Annotations placed on code carry a required value and an optional desc.
 */
package com.vivo.mediabase.features;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With SOURCE retention, the compiler discards uses of the annotation, so it is never visible at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD,
        ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
public @interface VivoFeature {

    // 是否debug、
    boolean DEBUG = false;

    // Interface fields are constants; changing one requires recompiling the code that reads it.
    boolean VIVO_FEATURE_LOCAL_PROXY = true;

    boolean VIVO_FEATURE_CACHE = true;
    // 是否do hls code parse
    boolean VIVO_BUFFIX_HLS_PARSE = true;
    // 是否do bug fix find path fail
    boolean VIVO_BUGFIX_FIND_PATH = true;

    boolean VIVO_FEATURE_ADJUST_SEEK = true;

    boolean VIVO_BUGFIX_STABILITY = true;

    boolean VIVO_FEATURE_PROXY = true;

    boolean VIVO_FEATURE_SKIP_DECODE = true;

    boolean VIVO_FEATURE_EXO_PATCH = true;

    boolean VIVO_CHANGES = true;

    boolean VIVO_FEATURE_BASE_INFO_COLLECT = true;

    boolean VIVO_FEATURE_PRECREATE_CODEC = true;

    boolean VIVO_FEATURE_RUN_IN_WORK_THREAD = true;

    boolean VIVO_FEATURE_MPD_PARSE = true;

    boolean VIVO_FEATURE_DISABLE_VIDEO_TRACK = true;

    boolean VIVO_FEATURE_CUSTOM_LOADING_CHECK_INTERVAL = true;

    boolean VIVO_FEATURE_TRANSFER_CONTROL = true;

    boolean VIVO_FEATURE_STOP_WORK_WHEN_PAUSE = true;

    boolean VIVO_FEATURE_CHECK_SURFACE_TEXTURE = true;

    boolean VIVO_FEATURE_VOLUME_BALANCE = true;

    // Optional free text; omitted, it is empty.
    String desc() default "";

    // Has no default, so every use must supply it, for example @VivoFeature(true).
    boolean value();
}
