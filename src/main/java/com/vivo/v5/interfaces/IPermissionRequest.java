/*
 * Permission request from web content: the host reads the requesting origin and the requested
 * resources, then grants resources or denies.
 */
package com.vivo.v5.interfaces;

import android.net.Uri;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface IPermissionRequest {
    @ReflectCall(minVersion=0)
    Uri getOrigin();

    @ReflectCall(minVersion=0)
    void grant(String[] resources);

    @ReflectCall(minVersion=0)
    String[] getResources();

    @ReflectCall(minVersion=0)
    void deny();

    /**
     * These values match the resource strings of the Android WebView PermissionRequest.
     */
    String RESOURCE_VIDEO_CAPTURE = "android.webkit.resource.VIDEO_CAPTURE";
    String RESOURCE_AUDIO_CAPTURE = "android.webkit.resource.AUDIO_CAPTURE";
    String RESOURCE_PROTECTED_MEDIA_ID = "android.webkit.resource.PROTECTED_MEDIA_ID";
}
