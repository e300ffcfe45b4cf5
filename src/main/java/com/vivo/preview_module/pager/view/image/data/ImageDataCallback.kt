/*
 * Callback with three empty default methods, so each request's listener overrides only the method
 * its reply uses.
 */
package com.vivo.preview_module.pager.view.image.data

import com.vivo.base_library.beans.GeneralOperationResponse

interface ImageDataCallback {
    fun onListLoaded(dataList: MutableList<Any>) {}
    fun onDataLoaded(dataList: MutableList<Any>) {}
    fun onImageDataLoaded(dataList: Array<GeneralOperationResponse.ImageData>, isFinish: Boolean) {}
}
