/*
 * Holds one subscription entry, either a collection (non-negative id) or a single, group or local
 * image record, and passes it between Android components as a Parcelable. Its expiredState int is
 * a bit set: setSubscribeState writes it from a subscribe flag plus the current wallpaper bit, and
 * isSubscribed, isExpired, isSetWallpaper and isExpiredUnsynchronized each test one bit.
 * cloneWithLatestSubscribeStateByDB copies the bean, takes imageId from a server image record and
 * refreshes the subscribe bits from CollectionDbHelper. uniqueId and compId build string keys from
 * id, imageId and groupId, and the type checks decide which key form applies.
 */
package com.vivo.base_library.beans.subscription

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer

/**
 * The order of these eighteen parameters matters. cloneBean and the Parcel constructor both pass
 * all of them by position, so adding or moving a field means updating both of them and
 * writeToParcel too.
 */
data class CollectionBean( val id: Int = -1,
                      var name: String?,
                      var content: String?,
                      var coverUrl: String?,
                      val backgroundUrl: String?,
                      var subscribedTime: Long = 0,
                      var collectionImgNum: Int = 0,
                      var appendImageUrl: String? = null,
                      var expiredState: Int = 1,  //图集是否过期,1 过期;0 未过期
                      var imageId: String? = null,
                      var imageUrl: String? = null,
                      var groupId: String? = null,    // for Group图集
                      var isGroupScene: Int = 0,   // for Group图集, 1该图集为组图集
                      var reportPosition: String? = null,  //上报时，所用到的各个列表页的定义
                      var cpId: Int = 0,
                      var selected: Boolean = false,
                      val oldSubscribed: Int = 0,
                      var isFullCycle: Int = 0): Parcelable, IMagazineBean, Comparable<CollectionBean> {

    /** Oldest subscription first. */
    override fun compareTo(other: CollectionBean): Int = subscribedTime.compareTo(other.subscribedTime)


    /**
     * Copies every field through the primary constructor. Setting imageId or expiredState on the
     * copy afterwards leaves this bean unchanged.
     */
    fun cloneBean(): CollectionBean {
        return CollectionBean(id, name,content,coverUrl,backgroundUrl,subscribedTime,collectionImgNum,appendImageUrl,
                expiredState,imageId, imageUrl, groupId, isGroupScene, reportPosition,cpId,selected,oldSubscribed,isFullCycle);
    }

    /**
     * Works on a copy, so the caller's bean keeps its old state. A null imageId from the server
     * becomes an empty string before the database lookup. The boolean that comes back then
     * rewrites expiredState through setSubscribeState, which keeps only the original wallpaper
     * bit.
     */
    fun cloneWithLatestSubscribeStateByDB(context: Context, info: WallpaperInfosReturnByServer.ImageInfo): CollectionBean {

        val cloneBean = cloneBean();

        cloneBean.imageId = info.imageId ?: ""

        val state = CollectionDbHelper.instance.isSubscribed(context, cloneBean.id, cloneBean.imageId, null);
        cloneBean.setSubscribeState(state);

        return cloneBean;
    }

    /**
     * Local beans (id -4) are keyed by id and image count, e.g. id -4 with 3 images gives "-4-3".
     * All other beans join imageId, id and groupId, and a null part prints as "null": imageId "a",
     * id 12 and no group give "a-12-null".
     */
    val uniqueId: String
    get() = if (id == -4) "$id-$collectionImgNum" else "$imageId-${id}-${groupId}"

    /**
     * Collections (id >= 0) use their id, e.g. "5", whatever groupId holds. Otherwise a non-empty
     * groupId is returned as it is. With no group, local beans (id -4) give "0" and every other
     * negative id gives "-1".
     */
    val compId: String
    get() {

        return if (isCollection()) {
            "$id"
        } else {
            if (groupId.isNullOrEmpty()) {
                if (isTypeLocal()) {
                    "0"
                } else {
                    "-1"
                }
            } else {
                groupId!!
            }
        }

    }

    fun isCollection(): Boolean {
        return this.id >= 0
    }

    /** true：“单图”类型*/
    fun isTypeSingle(): Boolean {
        // Single is the leftover case. E.g. id 7 with imageId "x" and isGroupScene 0 counts as
        // single, because isTypeCollection needs an empty imageId.
        return !isTypeLocal() && !isTypeCollection() && !isTypeGroup()
    }

    /** true：'单图集'类型*/
    fun isTypeCollection(): Boolean {
        return isCollection() && imageId.isNullOrEmpty()
    }

    /** true：'组图集'类型*/
    fun isTypeGroup(): Boolean {
        return isGroupScene == 1
    }

    /** true: '默认图集'类型*/
    fun isTypeLocal(): Boolean {
        return this.id == -4
    }


    /**
     * Replaces the whole of expiredState. Subscribing sets bit 0b100 and clears the expired bit
     * 0b1, and unsubscribing does the reverse. The wallpaper bit 0b100000 is carried over from the
     * current value, and every other bit, 0b10 included, is cleared. E.g. 0b100011 with state true
     * becomes 0b100100.
     */
    fun setSubscribeState(state: Boolean){
        expiredState = if (state) {
            if (isSetWallpaper()) 0b00100100 else 0b00000100
        } else {
            if (isSetWallpaper()) 0b00100001 else 0b00000001
        }
    }

    /**
     * Each of the four bit checks masks expiredState with one bit and compares the result to that
     * bit, so the flags are read independently. The default value 1 reads as expired and not
     * subscribed.
     */
    fun isSubscribed(): Boolean {
        var targetBit: Int = 0b00000100
        return expiredState and targetBit == targetBit
    }

    // 判断图集是否已截止
    fun isExpired(): Boolean {
        var targetBit: Int = 0b00000001
        return expiredState and targetBit == targetBit
    }

    // 记录该图集是否设置了壁纸
    fun isSetWallpaper(): Boolean {
        var targetBit: Int = 0b00100000
        return expiredState and targetBit == targetBit
    }

    fun isExpiredUnsynchronized(): Boolean {
        var targetBit: Int = 0b00000010
        return expiredState and targetBit == targetBit
    }

    /**
     * Two beans are equal when their id and subscribed bit match, so beans that differ only in
     * name, imageId or groupId compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CollectionBean) return false;
        return  id == other.id
                && isSubscribed() == other.isSubscribed()
                ;
    }

    /**
     * Mixes fields using the usual multiplier of 31. A null field adds 0, and selected adds 1 or
     * 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (backgroundUrl?.hashCode() ?: 0)
        result = 31 * result + subscribedTime.hashCode()
        result = 31 * result + collectionImgNum.hashCode()
        result = 31 * result + (appendImageUrl?.hashCode() ?: 0)
        result = 31 * result + expiredState.hashCode()
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + isGroupScene.hashCode()
        result = 31 * result + (reportPosition?.hashCode() ?: 0)
        result = 31 * result + cpId.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + oldSubscribed.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollectionBean(id=$id, name=$name, content=$content, coverUrl=$coverUrl, backgroundUrl=$backgroundUrl, subscribedTime=$subscribedTime" +
                " ,  num=$collectionImgNum , appendImageUrl=${appendImageUrl}" +
                ", expiredState=$expiredState, imageId=${imageId}" +
                "\uff0c groupId=${groupId}, isGroupScene=${isGroupScene}" +
                ", cpId=${cpId})";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. selected comes back from an
     * int, and any non-zero value means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeString(coverUrl)
        parcel.writeString(backgroundUrl)
        parcel.writeLong(subscribedTime)
        parcel.writeInt(collectionImgNum)
        parcel.writeString(appendImageUrl)
        parcel.writeInt(expiredState)
        parcel.writeString(imageId)
        parcel.writeString(imageUrl)
        parcel.writeString(groupId)
        parcel.writeInt(isGroupScene)
        parcel.writeString(reportPosition)
        parcel.writeInt(cpId)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(oldSubscribed)
        parcel.writeInt(isFullCycle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, and naming the
     * companion object this way provides it. newArray returns an all-null array for the framework
     * to fill.
     */
    companion object CREATOR : Parcelable.Creator<CollectionBean> {
        override fun createFromParcel(parcel: Parcel): CollectionBean {
            return CollectionBean(parcel)
        }

        override fun newArray(size: Int): Array<CollectionBean?> {
            return arrayOfNulls(size)
        }
    }

}
