/*
 * Bundles a context, a mode and an asset file name so FileUtils.readAssetBytes can open that asset
 * from the context's AssetManager.
 */
package util;

import android.content.Context;

public class AssetSource {
    private final int mode;
    private String fileName;
    /**
     * Held as Object and cast in getContext, so anything but a Context fails there with
     * ClassCastException.
     */
    private final Object context;

    public AssetSource(Object context, int mode, String fileName) {
        this.context = context;
        this.mode = mode;
        this.fileName = fileName;
    }

    public Context getContext() {
        return (Context) context;
    }

    public String getFileName() {
        return fileName;
    }
}
