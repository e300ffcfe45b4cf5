/*
 * Holds ad-position settings read from a server reply and exposes them read-only, since the class
 * has no setters and no constructor logic to fill its fields.
 */
package com.vivo.base_library.okhttp;

import java.util.HashMap;

public class AdPositionsReturnByServer {
    private int nThStartRequest;
    private String requestOnline;
    private String requestMinimumWallpapers;
    private int maxReport;
    private int stat;
    private HashMap<String, String> positionList;

    /**
     * Returns the nThStartRequest field; in the same way getMaxRequestTimes returns requestOnline.
     */
    public int getRequestInterval() {
        return nThStartRequest;
    }

    public String getMaxRequestTimes() {
        return requestOnline;
    }

    public String getMinWallpaperNumSupportAd() {
        return requestMinimumWallpapers;
    }

    public int getState() {
        return stat;
    }

    public int getMaxReport() {
        return maxReport;
    }

    public HashMap<String, String> getPositionList() {
        return positionList;
    }
}
