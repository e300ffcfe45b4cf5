/*
 * Plain holder for a note's title, body text, cover image URL and cover width and height, with one
 * getter and one setter per field and a toString for logging.
 */
package com.vivo.base_library.okhttp.bean;

public class FavoriteNote {
    /**
     * These fields are public, so code can set them directly without going through the setters;
     * the accessors add no checks of their own.
     */
    public String noteTitle;// 笔记标题
    public String noteContent;// 笔记正文
    /**
     * Width and height stay 0 when they are never set.
     */
    public int noteCoverWidth;// 宽度
    public int noteCoverHeight;// 高度
    public String noteCoverUrl;// 封面Url

    public String getNoteContent() {
        return noteContent;
    }

    public int getNoteCoverHeight() {
        return noteCoverHeight;
    }

    public String getNoteCoverUrl() {
        return noteCoverUrl;
    }

    public int getNoteCoverWidth() {
        return noteCoverWidth;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteCoverHeight(int noteCoverHeight) {
        this.noteCoverHeight = noteCoverHeight;
    }

    public void setNoteCoverUrl(String noteCoverUrl) {
        this.noteCoverUrl = noteCoverUrl;
    }

    public void setNoteCoverWidth(int noteCoverWidth) {
        this.noteCoverWidth = noteCoverWidth;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    @Override
    public String toString() {
        return "FavoriteNote [noteTitle=" + noteTitle
            + ", noteContent=" + noteContent + ", noteCoverWidth=" + noteCoverWidth
            + ", noteCoverHeight=" + noteCoverHeight + ", noteCoverUrl=" + noteCoverUrl + "]";
    }
}
