/*
 * Carries a binder to another process inside a Cursor. create builds a one-column MatrixCursor
 * with no rows whose extras Bundle holds the binder in a BinderWrapper, and getExtras is
 * overridden so that Bundle is what the cursor reports. getRemoteInterface reads the wrapper back
 * out of a received cursor's extras and turns its binder into an IRemoteInterface proxy.
 */
package com.vivo.base_library.service_communication

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import com.vivo.magazine.IRemoteInterface

class RemoteCursor(columnNames: Array<out String>, binder: IBinder) : MatrixCursor(columnNames) {
    private val mBundleExtra = Bundle()
    init {
        // 在构造函数中设置额外数据
        mBundleExtra.putParcelable(KEY_BINDER_WRAPPER, BinderWrapper(binder))
    }

    companion object{
        private const val KEY_BINDER_WRAPPER = "binder_wrapper"
        private val  DEFAULT_COLUMNS = arrayOf<String>("remote_cursor") // 数据列名

        fun create(binder: IBinder):RemoteCursor{
            return RemoteCursor(DEFAULT_COLUMNS,binder)
        }

        fun getRemoteInterface(cursor: Cursor?): IRemoteInterface?{
            return  cursor?.run {
                val extras: Bundle = this.extras
                // The class loader has to be set before getParcelable so the Bundle can rebuild
                // BinderWrapper while unmarshalling.
                extras.setClassLoader(BinderWrapper::class.java.classLoader)

                val binderWrapper: BinderWrapper? = extras.getParcelable<Parcelable>("binder_wrapper")!! as BinderWrapper
                return binderWrapper?.run {
                    IRemoteInterface.Stub.asInterface(binder)
                }
            }
        }
    }

    override fun getExtras(): Bundle {
        // 返回包含 IBinder 的额外数据
        return mBundleExtra
    }


}
