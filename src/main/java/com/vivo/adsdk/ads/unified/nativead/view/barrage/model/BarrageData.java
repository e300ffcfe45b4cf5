package com.vivo.adsdk.ads.unified.nativead.view.barrage.model;

/**
 * One barrage entry: its text, its item type and its place in the source list.
 */
public class BarrageData {
    private final String content;
    private final int type;
    private final int pos;

    public BarrageData(String content, int type, int pos) {
        this.content = content;
        this.type = type;
        this.pos = pos;
    }

    public String getContent() {
        return content;
    }
}
