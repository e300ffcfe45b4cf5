/*
 * Turns a Uri into the string to hand to the player. MediaStore content URIs under
 * /external/video/ are looked up by id through VideoProvider and rewritten to a file URI of the
 * stored data path. If that lookup finds no record or the file is missing, the result is null. A
 * null Uri or one with an empty scheme also gives null, and any other Uri is returned as its own
 * string.
 */
package com.vivo.playengine.engine.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.vivo.playengine.engine.provider.VideoBean;
import com.vivo.playengine.engine.provider.VideoProvider;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.PlayContext;

import java.io.File;

public class VideoUtils {
    public static String getRealPlayUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (StringUtils.isNullOrEmpty(scheme)) {
            return null;
        }
        String path = uri.getPath();
        // Only MediaStore content URIs are rewritten; any other scheme, authority or path falls
        // through to uri.toString().
        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)
                && uri.getAuthority().equals(MediaStore.AUTHORITY)) {
            if(path.startsWith("/external/video/")) {
                int id = -1;
                // If the id cannot be parsed it stays -1, and the lookup is still made with "-1".
                try{id = (int) ContentUris.parseId(uri); } catch(Exception e) { BBKLog.printStackTrace(e);}
                VideoBean videoBean = VideoProvider.getInstance().findSingleVideoByIdSyn(PlayContext.getAppCtx(), Integer.toString(id));
                if (videoBean != null) {
                    File videoFile = new File(videoBean.getData());
                    // A record whose file no longer exists yields null rather than the original
                    // content URI.
                    if(!videoFile.exists()) {
                        return null;
                    }
                    return Uri.fromFile(videoFile).toString();
                } else {
                    return null;
                }
            }
        }
        return uri.toString();
    }
}
