package com.vivo.ic.webview.model;

/**
 * One picture of the phone's image store: its display name, its description and the file data
 * the store keeps for it.
 */
public class PictureDataModel {
    private String name;
    private String data;
    private String detailed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }
}
