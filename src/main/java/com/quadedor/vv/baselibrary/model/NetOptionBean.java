package com.quadedor.vv.baselibrary.model;

/** The size and duration of one network request, for the flux statistics. */
public class NetOptionBean {
    public String key;
    public int responseBodySize;
    public long durationTime;

    public NetOptionBean(String key, int responseBodySize) {
        this.key = key;
        this.responseBodySize = responseBodySize;
    }

    @Override
    public String toString() {
        return "NetOptionBean{key='" + key + "', responseBodySize=" + responseBodySize
                + ", durationTime=" + durationTime + '}';
    }
}
