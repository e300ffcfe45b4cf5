/*
 * Immutable pair of id and name that can be passed through Android parcels, with equality and
 * hashing over both fields.
 */
package com.vivo.base_library.beans.subscription

import android.os.Parcel
import android.os.Parcelable
import com.vivo.base_library.beans.IMagazineBean

data class SubscriptionTypeBean(val id: String,
                                val name: String): Parcelable, IMagazineBean{

    /**
     * id is written before name, and the Parcel constructor must read them back in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id);
        parcel.writeString(name);
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionTypeBean) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionTypeBean(id=$id, name=$name)"
    }


    /**
     * Both reads use !!, so a parcel holding null at either position throws a NullPointerException
     * instead of building a bean.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * The static CREATOR field that Android looks up to rebuild this type. newArray returns an
     * all-null array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionTypeBean> {
        override fun createFromParcel(parcel: Parcel): SubscriptionTypeBean {
            return SubscriptionTypeBean(parcel);
        }

        override fun newArray(size: Int): Array<SubscriptionTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
