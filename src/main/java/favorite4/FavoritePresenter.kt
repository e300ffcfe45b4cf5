/*
 * Loads the favourite wallpaper list on a worker thread and serves it to a view by position. At
 * construction the presenter registers its own dataList with GlobalStaticDataListManager under
 * "FavoriteWallpaperList", so any component reading that key sees the same list object this
 * presenter refills. attachView must be called before loadData, because loadData returns early
 * while there is no live view. loadData reports STATE_LOADING and posts postLoadTask to
 * ThreadDispatcher; postLoadTask fetches through FavoriteServiceWrapper and posts applyLoadedData
 * to the main thread, which converts the data, stores it and reports STATE_EMPTY or STATE_SUCCESS.
 */
package favorite4

import android.os.Bundle
import com.vivo.base_library.beans.FavoriteFlowData
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.preview_module.favorite.StateEvent
import favorite2.FavoriteServiceWrapper
import ralsalor.StateListener
import app.shared.GlobalStaticDataListManager
import app.color.MainThreadDispatcher
import java.lang.ref.WeakReference

class FavoritePresenter {
    /**
     * Held weakly so the presenter does not keep the view alive; it is null before attachView and
     * again after detachView.
     */
    private var viewRef: WeakReference<StateListener?>? = null
    /**
     * Shared by reference through the global manager, so it is cleared and refilled in place and
     * never reassigned.
     */
    private val dataList = ArrayList<FavoriteFlowData?>()

    init {
        // 注册全局列表
        GlobalStaticDataListManager.getInstance().addList("FavoriteWallpaperList",  dataList)
    }

    fun attachView(view: StateListener, arguments: Bundle?) {
        // Replaces any view attached earlier.
        viewRef = WeakReference(view)
    }

    fun detachView(view: StateListener) {
        // After this, getView returns null, so a later loadData call does nothing.
        viewRef?.clear()
        viewRef = null
    }

    fun getItem(position: Int): FavoriteFlowData? {
        // Any out-of-range position, negative ones included, gives null rather than an exception.
        return dataList.getOrNull(position)
    }

    fun getItemCount(): Int {
        return if (dataList.isEmpty()) 0 else dataList.size
    }

    fun getView(): StateListener? {
        return viewRef?.get()
    }

    fun loadData() {
        // The view taken here is the one notified when loading ends, even if a different view is
        // attached in the meantime.
        val view = getView() ?: return
        view.onStateChanged(StateEvent.STATE_LOADING)

        ThreadDispatcher.getInstance().postWork {
            postLoadTask(this, view)
        }
    }

    /**
     * Copies each non-null parcel field by field into a FavoriteFlowData in the same order and
     * skips nulls; for example, [p1, null, p2] gives two items, and an empty input gives an empty
     * list.
     */
    fun toFlowDataList(dataList: ArrayList<FavoriteWallpaperParcel?>): ArrayList<FavoriteFlowData?> {
        val list: ArrayList<FavoriteFlowData?> = ArrayList()
        if (dataList.isNotEmpty()) {
            for (data in dataList) {
                if (data != null) {
                    list.add(
                        FavoriteFlowData(
                            data.from,
                            data.imageId,
                            data.imageUrl,
                            data.title,
                            data.content,
                            data.linkUrl,
                            data.shareLink,
                            data.cpServiceName,
                            data.likeNum,
                            data.isLike,
                            data.shareType,
                            data.dataType,
                            data.videoUrl,
                            data.videoUrlLocal,
                            data.firstFrameUrlLocal,
                            data.imgType,
                            data.thirdId,
                            data.authorPortraitsUrl,
                            data.authorClick,
                            data.cpServiceId,
                            data.thirdSource,
                            data.authorId,
                                data.videoType,
                                data.analyzecateList,
                                data.passTime,
                                data.rank
                        )
                    )
                }
            }
        }
        return list
    }

    companion object {

        /**
         * Runs on the worker thread; the loaded list is copied into a new ArrayList before it goes
         * to the main thread.
         */
        private fun postLoadTask(presenter: FavoritePresenter, view: StateListener) {
            val dataList = FavoriteServiceWrapper.loadFavoriteList()
            MainThreadDispatcher.getInstance().post {
                applyLoadedData(ArrayList<FavoriteWallpaperParcel?>(dataList), presenter, view)
            }
        }

        private fun applyLoadedData(
            dataList: ArrayList<FavoriteWallpaperParcel?>,
            presenter: FavoritePresenter,
            view: StateListener
        ) {
            // An empty load keeps the items already held, so a reload that returns nothing after
            // an earlier success still reports STATE_SUCCESS with the old data.
            if (!ListUtils.isEmpty(dataList)) {
                presenter.dataList.clear()
                presenter.dataList.addAll(presenter.toFlowDataList(dataList))
            }

            // The reported state depends on the held list after this merge, not on the raw load
            // result.
            if (presenter.dataList.isEmpty()) {
                view.onStateChanged(StateEvent.STATE_EMPTY)
            } else {
                view.onStateChanged(StateEvent.STATE_SUCCESS)
            }
        }
    }
}
