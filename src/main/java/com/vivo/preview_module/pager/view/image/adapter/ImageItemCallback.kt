/*
 * Declares the events an image pager item sends to its host: loading, touch, transform, favorite,
 * placeholder and binding, each carrying the item's data as an untyped value. Methods with a
 * default body are optional no-ops; implementers must supply only the abstract ones.
 * isTouchEnabled defaults to true and getSegmentProgressBar to null, so callers must handle a
 * missing progress bar.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.ImageView
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder

/**
 * The data arguments are typed Any?, so each implementer must check and cast them to its own item
 * type and handle null.
 */
interface ImageItemCallback {

    /**
     * 加载开始
     */
    fun onLoadStart(data: Any?)

    /**
     * 加载成功
     */
    fun onLoadSuccess(data: Any?)

    /**
     * 加载失败
     */
    fun onLoadFailed(data: Any?)

    /**
     * 图片点击事件
     */
    fun onItemTouch(data: Any?, event: MotionEvent)

    /**
     * 图片资源释放
     */
    fun onRecycle()

    /**
     * 当前 position 被选中
     */
    fun onSelectPosition(position: Int) {}

    /**
     * 设置当前选中图片的 position
     */
    fun setCurrentPosition(position: Int)

    /**
     * 当前图片变换
     */
    fun onPhotoTransform(data: Any?, transform: Boolean, scaleY: Float, translationY: Float)

    /**
     * 页面刷新
     */
    fun onRefresh() {}

    /**
     * 从 ItemView 对象池回收
     */
    fun onItemRecycled() {}

    /**
     * 是否可以触摸
     */
    fun isTouchEnabled() = true

    /**
     * 获取 SegmentProgressBar
     */
    fun getSegmentProgressBar(): SegmentProgressBar? = null

    /**
     * 位置触摸事件
     */
    fun onLocationTouch(event: MotionEvent?, location: IntArray, dimen: Float) {}

    /**
     * 进度更新
     */
    fun onProgressUpdate(progress: Int) {}

    /**
     * 图片上下拖动的偏移
     */
    fun onProgressChanged(offset: Int) {}

    /**
     * 不喜欢/删除点击
     */
    fun onImageShown(data: Any?)

    /**
     * 点击事件
     */
    fun onClicked(data: Any?) {}

    /**
     * 页面切换
     */
    fun onPageSelected(position: Int) {}

    /**
     * These lifecycle hooks have empty defaults, so only implementers with resources to pause,
     * resume or release need to override them.
     */
    fun onPause() {}

    fun onResume() {}

    fun onDestroy() {}

    /**
     * 设置收藏状态
     */
    fun onFavoriteChanged(data: Any?, isFavorite: Boolean)

    /**
     * 将对应的 data 信息绑定到 ItemView 上
     */
    fun onBindInfo(data: Any?)

    /**
     * 显示占位图
     */
    fun onShowPlaceholder(
            data: Any?,
            wallpaperHolder: SubscribeStateHolder,
            placeholder: Drawable?
    )

    /**
     * 获取 ImageView
     */
    fun getImageView(): ImageView?
}
