/*
 * Holds one row of a feedback reason list, either a group header or a selectable entry, and passes
 * it across processes as a Parcel. The Parcel constructor and writeToParcel must handle the fields
 * in the same order, or the values come back in the wrong fields.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反馈原因条目
 */
public class FeedBackReason implements Parcelable {

    private String name;
    private boolean isSelected;
    /**
     * Set to true by FeedbackKt for entries built from content tag strings; header rows and fixed
     * reasons leave it false.
     */
    private boolean isTag;

    private String id;
    private String item;
    // type为负反馈的类型
    private int type;
    /**
     * In the lists FeedbackKt builds, header rows set only this flag and name, while entries carry
     * a typeName equal to their header's name.
     */
    private boolean isHeader;

    private String tagType;

    // 所属分组标题的名称
    private String typeName;

    public FeedBackReason() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; booleans travel as single
     * bytes and any nonzero byte reads back as true.
     */
    protected FeedBackReason(Parcel in) {
        name = in.readString();
        isSelected = in.readByte() != 0;
        isTag = in.readByte() != 0;
        id = in.readString();
        item = in.readString();
        type = in.readInt();
        isHeader = in.readByte() != 0;
        tagType = in.readString();
        typeName = in.readString();
    }

    /**
     * Android's Parcelable machinery needs this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<FeedBackReason> CREATOR = new Creator<FeedBackReason>() {
        @Override
        public FeedBackReason createFromParcel(Parcel in) {
            return new FeedBackReason(in);
        }

        @Override
        public FeedBackReason[] newArray(int size) {
            return new FeedBackReason[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getTagType() {
        return tagType;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isTag() {
        return isTag;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Only the name is printed, so a header and an entry with the same name look identical in
        // logs.
        return "FeedBackReason{ " + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (name, isSelected, isTag, id, item, type, isHeader, tagType, typeName) must
     * match the Parcel constructor; add new fields at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isTag ? 1 : 0));
        dest.writeString(id);
        dest.writeString(item);
        dest.writeInt(type);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(tagType);
        dest.writeString(typeName);
    }
}
