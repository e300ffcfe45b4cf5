package com.vivo.ic.webkit;

import android.net.Uri;

/** A page's request for a resource such as the camera. */
public abstract class PermissionRequest {
    public abstract void deny();

    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);
}
