/*
 * Lets an IBinder travel inside a Bundle as a Parcelable: writeToParcel stores it with
 * writeStrongBinder and the Parcel constructor reads it back with readStrongBinder.
 */
package com.vivo.base_library.service_communication

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

data class BinderWrapper(val binder:IBinder):Parcelable {

    constructor(parcel: Parcel) : this( parcel.readStrongBinder()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStrongBinder(binder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that static field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<BinderWrapper> {
        override fun createFromParcel(parcel: Parcel): BinderWrapper {
            return BinderWrapper(parcel)
        }

        override fun newArray(size: Int): Array<BinderWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
