package com.vivo.v5.webkit;

import android.net.Uri;

import androidx.annotation.Keep;

/**
 * A page's request for a permission (camera, microphone, protected media), and the app's answer.
 */
@Keep
public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
