/*
 * Holds a description's integer type and its text content as one mutable value, with plain getters
 * and setters and no checks on either field.
 */
package com.vivo.magazine.classloader.description.strategy;

public final class DescriptionInfo {
    private int newType;
    private String content;

    public DescriptionInfo(int newType, String content) {
        this.newType = newType;
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final int getNewType() {
        return newType;
    }

    public final void setContent(String str) {
        content = str;
    }

    public final void setNewType(int i) {
        newType = i;
    }
}
