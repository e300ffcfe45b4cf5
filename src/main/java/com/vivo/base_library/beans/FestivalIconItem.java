/*
 * Represents one festival icon record and converts it between a database row, through Cursor and
 * ContentValues, and a Parcel. The field iconUrl is stored under the column "url", and the same
 * column strings appear as constants and as literals.
 */
package com.vivo.base_library.beans;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FestivalIconItem implements Parcelable {
   /**
    * These keys hold the same strings as the literals in getFromCursor and getContentValues; a
    * rename must change both places.
    */
   private static final String KEY_CREATE_TIME = "create_time";
   private static final String KEY_ICON_NAME = "iconName";
   private static final String KEY_MD5 = "md5";
   private static final String KEY_NAME = "name";
   private static final String KEY_URL = "url";
   public static final Creator<FestivalIconItem> CREATOR = new Creator<FestivalIconItem>() {
      public FestivalIconItem createFromParcel(Parcel parcel) {
         return new FestivalIconItem(parcel);
      }

      public FestivalIconItem[] newArray(int size) {
         return new FestivalIconItem[size];
      }
   };
   public String createTime;
   public String iconName;
   public String iconUrl;
   public String md5;
   public String name;

   public FestivalIconItem() {
   }

   /**
    * Reads name, iconName, iconUrl, md5 and createTime in the same order writeToParcel writes
    * them.
    */
   protected FestivalIconItem(Parcel parcel) {
      this.name = parcel.readString();
      this.iconName = parcel.readString();
      this.iconUrl = parcel.readString();
      this.md5 = parcel.readString();
      this.createTime = parcel.readString();
   }

   @SuppressLint({"Range"})
   public static FestivalIconItem getFromCursor(@NonNull Cursor cursor) {
      FestivalIconItem item = new FestivalIconItem();
      item.name = cursor.getString(cursor.getColumnIndex("name"));
      item.iconName = cursor.getString(cursor.getColumnIndex("iconName"));
      item.iconUrl = cursor.getString(cursor.getColumnIndex("url"));
      item.md5 = cursor.getString(cursor.getColumnIndex("md5"));
      item.createTime = cursor.getString(cursor.getColumnIndex("create_time"));
      return item;
   }

   public int describeContents() {
      return 0;
   }

   public ContentValues getContentValues() {
      ContentValues values = new ContentValues();
      values.put("name", this.name);
      values.put("iconName", this.iconName);
      values.put("url", this.iconUrl);
      values.put("md5", this.md5);
      // create_time is always the current epoch milliseconds as a decimal string, not the
      // createTime field, so a row written from this item records when the values were built.
      values.put("create_time", String.valueOf(System.currentTimeMillis()));
      return values;
   }

   public String toString() {
      return "name=" + this.name + ", iconName=" + this.iconName + ", iconUrl=" + this.iconUrl + ", md5=" + this.md5 + ", createTime=" + this.createTime;
   }

   /**
    * The field order must stay in step with the Parcel constructor.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.name);
      parcel.writeString(this.iconName);
      parcel.writeString(this.iconUrl);
      parcel.writeString(this.md5);
      parcel.writeString(this.createTime);
   }
}
