/*
 * Abstract stub with default lock-screen hooks: it returns a new, mutable empty list on every call
 * and ignores lock info changes.
 */
package app.web.callback;

import com.vivo.magazine.IWebCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供一些默认的实现
 */
public abstract class DefaultWebCallback extends IWebCallback.WebCallbackStub{
    @Override
    public List getLockScreenWallpaperList() {
        return new ArrayList<>();
    }

    @Override
    public void onLockInfoChange(int hasOldWallpaper, String lockInfo) {
    }

}
