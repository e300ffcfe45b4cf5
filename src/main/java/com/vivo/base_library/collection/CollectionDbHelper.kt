/*
 * Keeps a table of subscribed collections, group scenes and single images behind a content
 * provider URI, and turns subscribe, unsubscribe, wallpaper and removal requests into resolver
 * queries, inserts, updates and deletes on that table. Every row carries an expired_state integer
 * in which bit 32 marks an item set as wallpaper, so the code often handles pairs that differ only
 * in that bit: 4 and 36, 1 and 33, 2 and 34. Bulk operations first sort beans into collection,
 * group and single-image categories with splitByType and build one IN clause per category with
 * buildBatchSelection. They then delete rows, or add or strip the 32 bit, through
 * deleteOrUpdateByExpiredState and updateExpireStatus. While any listener is held, one proxy
 * ContentObserver stays registered on the URI and relays each change to every listener.
 */
package com.vivo.base_library.collection

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.toSortedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Single shared object, so the listener list and the proxy observer are shared by every caller in
 * the process.
 */
@SuppressLint("StaticFieldLeak")
object CollectionDbHelper : BaseCollectionDao() {
    /**
     * Exposes the object itself as a static field, so Java callers can reach it as a plain field.
     */
    @JvmField
    val instance: CollectionDbHelper = this

    /**
     * Proxy observer that is actually registered with the content resolver. It is null while no
     * listener is held and is created lazily by registerObserver.
     */
    private var observer: ContentObserver? = null
    /**
     * Listeners the proxy relays to. The list is copy-on-write, so the proxy's loop can iterate
     * while registerObserver or unregisterObserver change the list.
     */
    private val observers: MutableList<ContentObserver> = CopyOnWriteArrayList()
    /**
     * Every query, insert, update and delete in this object targets this URI, which is the base
     * from getMagazineUri with /img_collection appended.
     */
    private val contentUri = Uri.parse("${getMagazineUri()}/img_collection")

    /**
     * 查询指定条件的收藏项
     */
    private fun findCollection(context: Context, collectionId: Int, groupId: String): CollectionBean? {
        // Matches one row exactly by collection_id and collection_img_id. The groupId argument is
        // bound to collection_img_id, so an empty string selects the row of that id that has no
        // image id.
        return queryCollections(
            context,
            "collection_id = ? AND collection_img_id = ?",
            arrayOf(collectionId.toString(), groupId),
            null
        ).firstOrNull()
    }

    /**
     * 执行 upsert 操作：存在则更新，不存在则插入
     */
    private fun upsertCollection(
        context: Context,
        values: ContentValues,
        collectionId: Int,
        groupId: String,
        isWallpaper: Boolean = false
    ): Boolean {
        // Any exception from the lookup or the write is logged and reported as false.
        try {
            val existing = findCollection(context, collectionId, groupId)
            // Overrides the expired_state that fromBean put, so the value now depends on the
            // stored row. For example, an existing row in state 1 with isWallpaper true is written
            // as 33.
            values.put("expired_state", computeExpiredState(existing, isWallpaper))

            return if (existing != null) {
                // An update counts as success whenever the resolver returns zero or more rows, so
                // a call that changed nothing still returns true.
                context.contentResolver.update(
                    contentUri,
                    values,
                    "collection_id = ? AND collection_img_id = ?",
                    arrayOf(collectionId.toString(), groupId)
                ) >= 0
            } else {
                // Only reached when no row matched. Success means the provider returned a URI.
                val uri = context.contentResolver.insert(contentUri, values)
                LogUtils.debug("CollectionDbHelper", "subscribeCollection result:$uri")
                uri != null
            }
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "subscribeCollection error:$e")
            return false
        }
    }

    /**
     * 构建批量操作的查询条件
     * @param collections 收藏项列表
     * @param operationType 批量操作类型："collection_subscribe"（合集订阅）、"group_subscribe"（群组订阅）或 "single_subscribe"（单图订阅）
     * @return Pair(whereClause, whereArgs)，如果列表为空则返回 null
     */
    private fun buildBatchSelection(
        collections: List<CollectionBean>,
        operationType: String
    ): Pair<String, Array<String>>? {
        // Each branch emits one placeholder per id. For example, collection beans with ids 7 and 9
        // give collection_id IN (?,?) with args 7 and 9.
        return when {
            // An empty list yields null, so callers skip that category instead of issuing an empty
            // IN clause.
            collections.isEmpty() -> null
            operationType == "group_subscribe" -> {
                // Beans without a groupId are dropped from the arguments. splitByType only routes
                // beans with a non-null groupId to this branch.
                val groupIds = collections.mapNotNull { it.groupId }
                val placeholders = groupIds.joinToString(",") { "?" }
                val whereClause = "group_id IN ($placeholders)"
                val whereArgs = groupIds.toTypedArray()
                Pair(whereClause, whereArgs)
            }
            operationType == "collection_subscribe" -> {
                val ids = collections.map { it.id.toString() }
                val placeholders = ids.joinToString(",") { "?" }
                val whereClause = "collection_id IN ($placeholders)"
                val whereArgs = ids.toTypedArray()
                Pair(whereClause, whereArgs)
            }
            operationType == "single_subscribe" -> {
                // Single-image beans are matched by imageId against collection_img_id, and null
                // image ids are dropped.
                val groupIds = collections.mapNotNull { it.imageId }
                val placeholders = groupIds.joinToString(",") { "?" }
                val whereClause = "collection_img_id IN ($placeholders)"
                val whereArgs = groupIds.toTypedArray()
                Pair(whereClause, whereArgs)
            }

            else -> null
        }
    }

    /**
     * CollectionBean 转换为 ContentValues
     */
    private fun ContentValues.fromBean(collection: CollectionBean) {
        // Writes every column for a bean, with two fixed values: subscribed_time is set to now and
        // expired_state to 4. upsertCollection, insertCollectionList and setWallpaper overwrite or
        // remove these where they need something else.
        put("collection_id", collection.id)
        put("collection_name", collection.name)
        put("collection_description", collection.content)
        put("collection_cover_url", collection.coverUrl)
        put("collection_background_url", collection.backgroundUrl)
        put("subscribed_time", System.currentTimeMillis())
        put("expired_state", 4)
        put("collection_image_num", collection.collectionImgNum)
        // Null image ids, image URLs and group ids are stored as empty strings, which is what the
        // equality lookups elsewhere compare against.
        put("collection_img_id", collection.imageId ?: "")
        put("collection_img_url", collection.imageUrl ?: "")
        put("group_id", collection.groupId ?: "")
        put("is_group_scene", collection.isGroupScene)
    }

    /**
     * 更新收藏项
     */
    private fun updateCollections(
        context: Context,
        values: ContentValues,
        whereClause: String,
        whereArgs: Array<String>
    ): Boolean {
        return try {
            // Success here needs at least one changed row, unlike updateExpireStatus, which also
            // accepts zero.
            context.contentResolver.update(contentUri, values, whereClause, whereArgs) > 0
        } catch (e: Exception) {
            LogUtils.warn("CollectionDbHelper", "update error:$e")
            false
        }
    }

    private fun updateExpireStatus(
        context: Context,
        expireStatus: Int,
        selection: String,
        selectionArgs: Array<String>
    ): Boolean {
        return try {
            // Refreshes subscribed_time together with the state, so changed rows move within
            // subscribed_time DESC orderings.
            val values = ContentValues().apply {
                put("expired_state", expireStatus)
                put("subscribed_time", System.currentTimeMillis())
            }

            // Returns true on zero or more changed rows; only an exception yields false.
            context.contentResolver.update(
                contentUri,
                values,
                selection,
                selectionArgs
            ) >= 0
        } catch (e: Exception) {
            LogUtils.warn("CollectionDbHelper", "updateExpireStatus error:$e")
            false
        }
    }

    /**
     * 更新状态（根据条件）
     */
    private fun updateExpiredStateWhere(
        context: Context,
        newState: Int,
        oldState: Int,
        whereClause: String,
        whereArgs: Array<String>
    ): Boolean {
        // Changes only expired_state and leaves subscribed_time as stored.
        val values = ContentValues().apply {
            put("expired_state", newState)
        }
        // Builds, for example, group_id = ? AND expired_state = ? and appends oldState as the last
        // argument, so the arguments stay in placeholder order. With an empty clause the condition
        // is only the state test.
        val condition = buildString {
            if (whereClause.isNotEmpty()) {
                append(whereClause).append(" AND ")
            }
            append("expired_state = ?")
        }
        return updateCollections(context, values, condition, whereArgs + oldState.toString())
    }

    /**
     * 按操作类型拆分
     */
    private fun splitByType(collections: List<CollectionBean>): Triple<List<CollectionBean>, List<CollectionBean>, List<CollectionBean>> {
        val collectionSubscribes = ArrayList<CollectionBean>()
        val groupSubscribes = ArrayList<CollectionBean>()
        val singleSubscribes = ArrayList<CollectionBean>()

        // The order of the checks decides the category. A collection-type bean never lands in the
        // group list, and a group-type bean with a null groupId falls through to the single-image
        // list.
        collections.forEach { item ->
            when {
                item.isTypeCollection() -> collectionSubscribes.add(item)
                item.isTypeGroup() && item.groupId != null -> groupSubscribes.add(item)
                else -> singleSubscribes.add(item)
            }
        }

        return Triple(collectionSubscribes, groupSubscribes, singleSubscribes)
    }

    /**
     * 计算 expireStatus（32 位标记已设为壁纸）
     */
    private fun computeExpiredState(existing: CollectionBean?, isWallpaper: Boolean): Int {
        // For a new row the result is 32 with wallpaper and 4 without. For an existing row,
        // wallpaper adds bit 32 to its stored state, a row that reports isSetWallpaper becomes 36
        // (4 or 32), and anything else becomes 4.
        return if (existing == null) {
            if (isWallpaper) 32 else 4
        } else {
            when {
                isWallpaper -> existing.expiredState or 32
                existing.isSetWallpaper() -> 4 or 32
                else -> 4
            }
        }
    }

    /**
     * 删除收藏项
     */
    private fun deleteCollections(
        context: Context,
        whereClause: String,
        whereArgs: Array<String>
    ): Boolean {
        return try {
            // Success requires at least one deleted row; an exception is logged and gives false.
            context.contentResolver.delete(contentUri, whereClause, whereArgs) > 0
        } catch (e: Exception) {
            LogUtils.warn("CollectionDbHelper", "delete error:$e")
            false
        }
    }

    /**
     * For one group, rows in states 4, 1 or 2 are deleted and rows in 36, 33 or 34 drop to 32, so
     * the group's wallpaper rows remain.
     */
    private fun removeGroupSubscription(context: Context, groupId: String): Boolean {
        return deleteOrUpdateByExpiredState(
            context = context,
            expiredStates = arrayOf(4, 1, 2),
            targetState = 32,
            whereClause = "group_id = ?",
            whereArgs = arrayOf(groupId)
        )
    }

    /**
     * 重置壁纸状态
     */
    private fun resetWallpaperStates(context: Context): Boolean {
        val statesWithWallpaper = arrayOf(32)
        val seedStates = arrayOf(4, 1, 2)

        // Each pass deletes rows in state 32, then turns rows in state (seed or 32) back into
        // seed: 36 becomes 4, 33 becomes 1 and 34 becomes 2. The first pass already deletes the
        // rows in state 32, so later passes find none to delete. The result is true only when all
        // three passes report a change.
        return seedStates.map { seed ->
            deleteOrUpdateByExpiredState(
                context,
                statesWithWallpaper,
                seed
            )
        }.all { it }
    }

    /**
     * 删除或更新 expireStatus 集合
     */
    private fun deleteOrUpdateByExpiredState(
        context: Context,
        expiredStates: Array<Int>,
        targetState: Int,
        whereClause: String = "",
        whereArgs: Array<String> = emptyArray()
    ): Boolean {
        // With no states no clause can be built, so nothing is changed and the method returns
        // false.
        if (expiredStates.isEmpty()) return false

        // Traced from removeGroupSubscription: states 4, 1 and 2 with group_id = ? give group_id =
        // ? AND expired_state IN (?,?,?) and args g, 4, 1, 2.
        val placeholders = expiredStates.joinToString(",") { "?" }
        val fullWhereClause = buildString {
            if (whereClause.isNotEmpty()) {
                append(whereClause).append(" AND ")
            }
            append("expired_state IN ($placeholders)")
        }
        val fullWhereArgs = if (whereArgs.isNotEmpty()) {
            whereArgs + expiredStates.map { it.toString() }
        } else {
            expiredStates.map { it.toString() }.toTypedArray()
        }

        // Deletes rows whose state is listed. Then, for each listed state s, moves rows in state
        // (targetState or s) to targetState; with target 32 and s = 4, a row in 36 becomes 32.
        val deleted = deleteCollections(context, fullWhereClause, fullWhereArgs)
        // map runs every update before any is evaluated, so no update is skipped once one has
        // succeeded.
        val updated = expiredStates.map { state ->
            updateExpiredStateWhere(
                context,
                targetState,
                targetState or state,
                whereClause,
                whereArgs
            )
        }.any { it }

        // True when the delete or any of the updates changed at least one row.
        return deleted || updated
    }

    /**
     * 构建状态查询条件（排除 collection_id 为 -4 的记录）
     */
    private fun buildExpiredStateSelection(expiredStates: Array<String>): String {
        // Callers must pass the state values as selectionArgs in the same order as these
        // placeholders. Rows with collection_id -4 never match.
        val placeholders = expiredStates.joinToString(",") { "?" }
        return "expired_state IN ($placeholders) AND collection_id <> -4"
    }

    /**
     * 查询所有收藏项
     */
    fun getAllCollections(context: Context): List<CollectionBean> {
        // No selection and no sort order, so rows in every state come back in the provider's
        // order.
        return queryCollections(context, null, null, null)
    }

    /**
     * 根据条件查询收藏项（统一查询方法）
     */
    fun queryCollections(
        context: Context,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): MutableList<CollectionBean> {
        val list = mutableListOf<CollectionBean>()
        var cursor: Cursor? = null
        try {
            // A null projection returns all columns, including is_full_cycle and the later columns
            // read below.
            cursor = context.contentResolver.query(
                contentUri, null, selection, selectionArgs, sortOrder
            )
            cursor?.let {
                while (it.moveToNext()) {
                    val expiredState = it.getInt(it.columnIndexOf("expired_state"))
                    val collection = CollectionBean(
                        id = it.getInt(it.columnIndexOf("collection_id")),
                        name = it.getString(it.columnIndexOf("collection_name")),
                        content = it.getString(it.columnIndexOf("collection_description")),
                        coverUrl = it.getString(it.columnIndexOf("collection_cover_url")),
                        backgroundUrl = it.getString(it.columnIndexOf("collection_background_url")),
                        subscribedTime = it.getLong(it.columnIndexOf("subscribed_time")),
                        isFullCycle = it.getInt(it.columnIndexOf("is_full_cycle"))
                    )
                    // Fields outside the constructor are set inside apply. this.expiredState names
                    // the bean's property, because the local of the same name shadows it.
                    collection.apply {
                        collectionImgNum = it.getInt(it.columnIndexOf("collection_image_num"))
                        this.expiredState = expiredState
                        imageId = it.getString(it.columnIndexOf("collection_img_id"))
                        imageUrl = it.getString(it.columnIndexOf("collection_img_url"))
                        groupId = it.getString(it.columnIndexOf("group_id"))
                        isGroupScene = it.getInt(it.columnIndexOf("is_group_scene"))
                    }
                    list.add(collection)
                }
            }
        } catch (e: Exception) {
            // On error, the rows read so far are still returned. A null cursor also leads to an
            // empty list.
            LogUtils.error("CollectionDbHelper", "getSubscribedCollection error:$e")
        } finally {
            // Closed in finally, so the cursor is released on both the normal and the error path.
            cursor?.close()
        }
        return list
    }


    /**
     * 查找匹配的收藏项
     */
    fun findCollectionBean(
        context: Context,
        collectionId: Int?,
        imageId: String?,
        groupId: String?
    ): CollectionBean? {
        // Reads the whole table and selects the match in memory through pickCollection.
        val allEntries = getAllCollections(context)
        return pickCollection(allEntries, collectionId, imageId, groupId)
    }

    /**
     * 从收藏列表中选择匹配项
     */
    fun pickCollection(
        allEntries: List<CollectionBean>,
        collectionId: Int?,
        imageId: String?,
        groupId: String?
    ): CollectionBean? {
        // Null and 0 both normalize to -1, which the code below treats as no collection id.
        val normalizedId = collectionId?.takeIf { it != 0 } ?: -1
        // With a valid id, first looks for the whole-collection row: the same id and no image id.
        val collection = if (normalizedId != -1) {
            allEntries.find { it.id == normalizedId && it.imageId.isNullOrEmpty() }
        } else null

        // Falls through to image-level matching only when an image id is given and there is no
        // subscribed whole-collection row. Example: id 0, image a, group g returns the row for
        // group g if it is subscribed, otherwise the row with id -1 and image a, otherwise null.
        return if (!imageId.isNullOrEmpty() && (collection == null || !collection.isSubscribed())) {
            val group = if (normalizedId == -1) {
                // Group rows are only considered when no collection id was given. The equality
                // test also matches a null groupId against rows whose groupId is null.
                allEntries.find { it.groupId == groupId && it.isTypeGroup() }
            } else null
            when {
                group?.isSubscribed() == true -> group
                else -> allEntries.find { it.id == normalizedId && it.imageId == imageId } ?: collection
            }
        } else collection
    }

    /**
     * 将收藏项分组为三个列表：合集ID、群组ID、单图ID
     */
    fun splitCollectionIds(context: Context): Triple<List<Int>, List<String>, List<String>> {
        // Partitioning in two steps gives three lists: collection-type rows, then group-type rows
        // among the rest, and everything else as single images.
        val (collectionList, otherList) = getAllCollections(context)
            .partition { it.isTypeCollection() }

        val (groupList, singList) = otherList
            .partition { it.isTypeGroup() }

        val collectionIds = collectionList.map { it.id }
        // Missing group or image ids become empty strings, so each list keeps exactly one entry
        // per row.
        val groupIds = groupList.map { it.groupId ?: "" }
        val singleIds = singList.map { it.imageId ?: "" }

        return Triple(collectionIds, groupIds, singleIds)
    }

    /**
     * 检查Subscribed表中是否存在订阅项
     */
    fun hasSubscription(context: Context): Boolean {
        var cursor: Cursor? = null
        try {
            // Asks the provider for count(*) under an alias instead of reading rows. States are
            // not filtered, so rows in any state count.
            cursor = context.contentResolver.query(
                contentUri,
                arrayOf("count(*) as subscribeCount"),
                null, null, null
            )
            if (cursor?.moveToNext() == true) {
                val countIndex = cursor.getColumnIndex("subscribeCount")
                // A missing alias column or a zero count falls through to false, as does any
                // exception.
                if (countIndex >= 0 && cursor.getInt(countIndex) > 0) {
                    return true
                }
            }
        } catch (e: Exception) {
            LogUtils.warn("CollectionDbHelper", "hasSubscription error:$e")
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * 批量插入收藏列表
     */
    fun insertCollectionList(context: Context?, collections: List<CollectionBean>?) {
        if (collections != null && collections.isEmpty()) {
            LogUtils.warn("CollectionDbHelper", "insertCollectionList with null or empty list")
            return
        }
        try {
            // One base time for the whole batch. Adding the index gives each row a distinct time
            // in the order toSortedList returns, so subscribed_time DESC queries list the last
            // item first.
            val currentTime = System.currentTimeMillis()
            val contentValuesList = ArrayList<ContentValues>()
            collections?.let { items ->
                items.toSortedList()?.forEachIndexed { i, bean ->
                    val cv = ContentValues().apply {
                        fromBean(bean)
                        put("subscribed_time", currentTime + i)
                    }
                    contentValuesList.add(cv)
                }
            }

            // With a null context no insert happens, and the log shows a null count.
            val addedCount = context?.contentResolver?.bulkInsert(
                contentUri,
                contentValuesList.toTypedArray()
            )
            LogUtils.info("CollectionDbHelper", "insertCollectionList, bulkInsert=$addedCount")
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "insertCollectionList error:$e")
        }
    }

    /**
     * 检查指定项是否已设置为壁纸
     */
    fun isSetWallpaper(
        subscribeList: List<CollectionBean>,
        collectionId: Int,
        imageId: String
    ): Boolean {
        // Non-positive ids, empty image ids or an empty list give false without scanning the list.
        return if (collectionId <= 0 || imageId.isEmpty() || subscribeList.isEmpty()) {
            false
        } else {
            subscribeList.any {
                it.id == collectionId && it.imageId == imageId && it.isSetWallpaper()
            }
        }
    }

    /**
     * 检查指定的收藏项是否存在
     */
    fun hasCollection(
        context: Context,
        collectionId: Int,
        groupId: String?
    ): Boolean {
        // A null groupId becomes an empty string, so the lookup then targets the row of that id
        // with no image id.
        val collectBean = findCollection(context, collectionId, groupId ?: "")
        return collectBean != null
    }

    /**
     * 判断收藏项是否已订阅
     */
    fun isSubscribed(
        context: Context,
        collectionId: Int?,
        imageId: String?,
        groupId: String?
    ): Boolean {
        val result = findCollectionBean(context, collectionId, imageId, groupId)
        return result != null && result.isSubscribed()
    }

    /**
     * 注册数据变化监听器
     */
    fun registerObserver(context: Context?, contentObserver: ContentObserver) {
        try {
            // A listener already in the list is not added a second time.
            if (!observers.contains(contentObserver)) {
                observers.add(contentObserver)
            }
            // Only the first registration creates and registers the proxy, so the resolver holds
            // one observer however many listeners there are.
            if (observer == null) {
                // Created without a Handler, so onChange runs on the thread that delivers the
                // notification, and the listeners are called one after another on that thread.
                observer = object : ContentObserver(null) {
                    override fun onChange(selfChange: Boolean) {
                        super.onChange(selfChange)
                        LogUtils.debug("CollectionDbHelper", "mContentObserver: onChange,selfChange:$selfChange")
                        for (observerTmp in observers) {
                            observerTmp.onChange(selfChange)
                        }
                    }
                }
                LogUtils.debug("CollectionDbHelper", "registerContentObserver")
                // notifyForDescendants is true, so changes to URIs below contentUri also reach the
                // proxy.
                context?.contentResolver?.registerContentObserver(contentUri, true, observer!!)
            }
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "registerObserver :e $e")
        }
    }

    /**
     * 设置为壁纸
     */
    fun setWallpaper(context: Context, collectionBean: CollectionBean): Boolean {
        LogUtils.info("CollectionDbHelper", "setWallpaper:$collectionBean")
        // First clears bit 32 from every row and deletes rows whose state was exactly 32; the
        // upsert below then sets the bit on this item.
        resetWallpaperStates(context)
        val values = ContentValues().apply {
            fromBean(collectionBean)
            // With subscribed_time removed, an update keeps the stored time rather than writing
            // the current one.
            remove("subscribed_time")
        }
        // isWallpaper true makes computeExpiredState add bit 32. For example, an existing row in
        // state 4 becomes 36, and a new row gets 32.
        return upsertCollection(
            context,
            values,
            collectionBean.id,
            collectionBean.imageId ?: "",
            true
        )
    }

    /**
     * 订阅合集
     */
    fun subscribeCollection(context: Context, collectionBean: CollectionBean): Boolean {
        LogUtils.info("CollectionDbHelper", "subscribeCollection:$collectionBean")
        val values = ContentValues().apply { fromBean(collectionBean) }
        // An empty image id keys the upsert to the whole-collection row of this id.
        val success = upsertCollection(
            context,
            values,
            collectionBean.id,
            ""
        )
        LogUtils.debug("CollectionDbHelper", "subscribeCollectionWallpaper result:$success")
        return success
    }

    /**
     * 订阅群组壁纸
     */
    fun subscribeGroupWallpaper(context: Context, collectionBean: CollectionBean): Boolean {
        LogUtils.info("CollectionDbHelper", "subscribeGroupWallpaper collectionBean:$collectionBean")
        // A blank or null groupId returns false before anything is written.
        val groupId = collectionBean.groupId.takeIf { it?.isNotEmpty() == true } ?: return false
        // Clears the group's rows first, so the insert below adds a fresh group row. Rows carrying
        // bit 32 are kept, in state 32.
        removeGroupSubscription(context, groupId)
        val values = ContentValues().apply {
            // Mutates the caller's bean: its cover URL is replaced by the image URL before the
            // values are built.
            collectionBean.coverUrl = collectionBean.imageUrl
            fromBean(collectionBean)
        }
        var result: Uri? = null
        try {
            // A plain insert, not an upsert. If the provider returns null or throws, the result
            // stays null and the method returns false.
            result = context.contentResolver.insert(contentUri, values)
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "subscribeGroupWallpaper error:$e")
        }
        LogUtils.debug("CollectionDbHelper", "subscribeGroupWallpaper result:$result")
        return result != null
    }

    /**
     * 订阅单张壁纸
     */
    fun subscribeSingleWallpaper(context: Context, collectionBean: CollectionBean): Boolean {
        LogUtils.info("CollectionDbHelper", "subscribeSingleWallpaper:$collectionBean")
        val collectionId = collectionBean.id
        // Requires a non-empty image id; otherwise the method returns false with nothing written.
        val imageId = collectionBean.imageId.takeIf { it?.isNotEmpty() == true } ?: return false
        val groupId = collectionBean.groupId
        val collectionImgNum = collectionBean.collectionImgNum

        val values = ContentValues().apply { fromBean(collectionBean) }
        // Stored as a single-image row keyed by collection id and image id, without the wallpaper
        // bit.
        val success = upsertCollection(context, values, collectionId, imageId, false)
        LogUtils.debug("CollectionDbHelper", "subscribeSingleWallpaper result:$success")

        // 检查是否需要提升为集合订阅
        if (collectionId > 0) {
            // Reads the subscribed rows (states 4 and 36) after the upsert, so the image just
            // written is included in the count.
            val allSubscribe = getSubscribedCollections(context)
            val subscribeList =
                allSubscribe.filter { it.id == collectionId && !it.imageId.isNullOrEmpty() }

            // Promotion needs more than one image and every image of the collection. For example,
            // with collectionImgNum 3 and three subscribed image rows for this id, a
            // whole-collection row is upserted.
            if (subscribeList.size > 1 && subscribeList.size == collectionBean.collectionImgNum) {
                // The clone clears the image, URL and group fields, so subscribeCollection keys it
                // to the row with an empty image id. The single-image rows themselves are not
                // removed here.
                val promotedBean = collectionBean.cloneBean().apply {
                    this.imageId = ""
                    imageUrl = ""
                    this.groupId = ""
                    isGroupScene = 0
                }
                return subscribeCollection(context, promotedBean)
            }
        } else if (collectionImgNum > 1 && !groupId.isNullOrEmpty()) {
            // 检查是否需要提升为群组订阅
            val allSubscribe = getSubscribedCollections(context)
            // Group rows are excluded, so only the individual images of the group are counted.
            val subscribeList =
                allSubscribe.filter { it.groupId == groupId && !it.imageId.isNullOrEmpty() && !it.isTypeGroup() }

            if (subscribeList.size > 1 && subscribeList.size == collectionImgNum) {
                // Only isGroupScene changes. subscribeGroupWallpaper then deletes the group's rows
                // in states 4, 1 and 2, including the counted images, and inserts one group row.
                val promotedBean = collectionBean.cloneBean().apply {
                    isGroupScene = 1
                }
                subscribeGroupWallpaper(context, promotedBean)
            }
        }
        return false
    }

    /**
     * 反注册数据变化监听器
     */
    fun unregisterObserver(context: Context?, contentObserver: ContentObserver) {
        try {
            // Removing a listener that is not in the list changes nothing.
            observers.remove(contentObserver)
            // The proxy is unregistered only when the last listener goes. Clearing the field lets
            // the next registerObserver create and register a new proxy.
            if (observers.isEmpty()) {
                LogUtils.debug("CollectionDbHelper", "unregisterContentObserver")
                observer?.let { context?.contentResolver?.unregisterContentObserver(it) }
                observer = null
            }
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "unRegisterObserver :e $e")
        }
    }

    /**
     * 取消订阅收藏项
     */
    fun unsubscribeCollection(context: Context, collectionBean: CollectionBean) {
        try {
            // State 36 keeps its wallpaper bit and becomes 33; every other state becomes 1.
            val bits = if (collectionBean.expiredState == 36) {
                33
            } else {
                1
            }
            updateCollectionExpireState(context, collectionBean, bits)
            LogUtils.info("CollectionDbHelper", "unsubscribeCollection:$collectionBean")
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "unsubscribeCollection error:$e")
        }
    }

    /**
     * 批量更新收藏列表
     */
    fun updateCollectionList(context: Context?, collections: List<CollectionBean>?) {
        if (collections != null && collections.isEmpty()) {
            LogUtils.warn("CollectionDbHelper", "updateCollectionList with null or empty list")
            return
        }
        var isSuccess = false
        try {
            if (collections != null) {
                for (collection in collections) {
                    // Changes only collection_image_num, and only on the row of that collection id
                    // whose image id is empty.
                    val values = ContentValues().apply {
                        put("collection_image_num", collection.collectionImgNum)
                    }
                    context?.contentResolver?.update(
                        contentUri,
                        values,
                        "collection_id = ? AND collection_img_id = ?",
                        arrayOf(collection.id.toString(), "")
                    )?.let {
                        // Any update returning zero or more rows marks success. The result is only
                        // written to the log.
                        if (it >= 0) {
                            isSuccess = true
                        }
                    }
                }
            }
            LogUtils.info("CollectionDbHelper", "updateCollectionList: $isSuccess")
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "updateCollectionList error:$e")
        }
    }

    /**
     * 更新收藏项的过期状态
     */
    fun updateCollectionExpireState(
        context: Context,
        collection: CollectionBean,
        expiredState: Int
    ): Boolean {
        var isSuccess = false
        try {
            LogUtils.info("CollectionDbHelper", "update expireStatus:${collection.id}")
            val values = ContentValues()
            values.put("expired_state", expiredState)
            values.put("subscribed_time", System.currentTimeMillis())
            val selection = StringBuilder()
            val args = mutableListOf<String>()
            // For id 7 with no image id, the clause reads expired_state <> ? AND (collection_id =
            // ? AND collection_img_id = ?) with args 32, 7 and an empty string.
            selection.append(
                "expired_state <> ? AND (collection_id = ? AND collection_img_id = ?"
            )
            args.add("32")
            args.add("${collection.id}")
            args.add(collection.imageId ?: "")
            if (collection.isTypeGroup() && !collection.groupId.isNullOrEmpty()) {
                // The OR sits inside the bracket, so every row of the group matches regardless
                // of the id columns, but rows in state 32 stay excluded.
                selection.append(" OR group_id = ?")
                args.add(collection.groupId ?: "")
            }
            selection.append(")")
            val result = context.contentResolver.update(
                contentUri,
                values,
                selection.toString(),
                args.toTypedArray()
            )
            // Zero changed rows still counts as success; only an exception gives false.
            if (result >= 0) {
                isSuccess = true
            }
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "update expireStatus error:$e")
        }
        return isSuccess
    }

    /**
     * 添加字段到V37版本
     * @param db 数据库实例
     */
    fun upgradeToVersion37(db: SQLiteDatabase) {
        // Both columns are added in one transaction. If either ALTER throws,
        // setTransactionSuccessful is skipped and endTransaction rolls both back. The error is
        // only logged, so the caller gets no signal.
        try {
            db.beginTransaction()
            db.execSQL("ALTER TABLE img_collection ADD COLUMN expired_state INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE img_collection ADD COLUMN is_full_cycle INTEGER DEFAULT 0")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "addColumnsForVersion37 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 添加字段到V42版本
     * @param db 数据库实例
     */
    fun upgradeToVersion42(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            // Same transaction pattern as upgradeToVersion37. The text columns default to the
            // empty string that the lookups compare against.
            db.execSQL("ALTER TABLE img_collection ADD COLUMN collection_image_num INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE img_collection ADD COLUMN collection_img_id TEXT DEFAULT ''")
            db.execSQL("ALTER TABLE img_collection ADD COLUMN collection_img_url TEXT DEFAULT ''")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "addColumnsForVersion42 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 添加字段到V43版本
     * @param db 数据库实例
     */
    fun upgradeToVersion43(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            // Same transaction pattern: both group columns are added together or neither is.
            db.execSQL("ALTER TABLE img_collection ADD COLUMN group_id TEXT DEFAULT ''")
            db.execSQL("ALTER TABLE img_collection ADD COLUMN is_group_scene INTEGER DEFAULT 0")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "addColumnsForVersion43 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 升级到V45版本：创建唯一索引并迁移状态值
     * @param db 数据库实例
     */
    fun upgradeToVersion45(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            // The unique key is collection_id, collection_img_id and is_group_scene. If existing
            // rows already repeat a key, SQLite fails the index creation and the whole step rolls
            // back, including the state remapping.
            db.execSQL(
                "CREATE UNIQUE INDEX collection_image_group ON img_collection " +
                    "(collection_id, collection_img_id, is_group_scene)"
            )
            // Remaps stored states: 0 becomes 4, and below 3 becomes 32.
            db.execSQL(
                "UPDATE img_collection SET expired_state = 4 WHERE expired_state = 0"
            )
            db.execSQL(
                "UPDATE img_collection SET expired_state = 32 WHERE expired_state = 3"
            )
            // Sets is_full_cycle to -1 on every row, with no condition.
            db.execSQL(
                "UPDATE img_collection SET is_full_cycle = -1"
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "addColumnsForVersion45 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 批量移除收藏项
     */
    fun removeCollections(context: Context, collections: List<CollectionBean>): Boolean {
        // 构建三类条件
        val triple = splitByType(collections)
        // A category with no beans yields null and counts as false. For each remaining category,
        // rows in states 1 and 2 are deleted and rows in 33 and 34 drop to 32, while rows in 4 or
        // 36 are left alone. The result is true if any category changed a row.
        val conditions = listOf(
            buildBatchSelection(triple.first, "collection_subscribe"),
            buildBatchSelection(triple.second, "group_subscribe"),
            buildBatchSelection(triple.third, "single_subscribe")
        )

        // 逐类删除
        return conditions.map { cond ->
            cond?.let { (where, args) ->
                deleteOrUpdateByExpiredState(
                    context = context,
                    expiredStates = arrayOf(1, 2),
                    targetState = 32,
                    whereClause = where,
                    whereArgs = args
                )
            } ?: false
        }.any { it }
    }

    /**
     * 批量更新收藏项的过期状态
     */
    fun batchUpdateExpireStatus(
        context: Context,
        collectionList: List<CollectionBean>,
        expiredState: Int
    ): Boolean {
        // Each category gets two updates over the same ids. Rows not in 36, 33 or 34 get
        // expiredState, while rows in those states get (32 or expiredState), keeping the wallpaper
        // bit. With expiredState 1, a row in 4 becomes 1 and a row in 36 becomes 33.
        val triple = splitByType(collectionList)
        val conditions = listOf(
            buildBatchSelection(triple.first, "collection_subscribe"),
            buildBatchSelection(triple.second, "group_subscribe"),
            buildBatchSelection(triple.third, "single_subscribe")
        )

        // 逐类更新
        return conditions.map { cond ->
            cond?.let { (where, args) ->
                val excludeStates =
                    arrayOf("36", "33", "34")
                // The arguments are the category ids followed by the three states, matching the
                // placeholder order in both clauses.
                val whereArgsWithExclude = if (args.isNotEmpty()) {
                    args + excludeStates
                } else {
                    excludeStates
                }

                val placeholders = excludeStates.joinToString(",") { "?" }
                val whereClause = buildString {
                    if (where.isNotEmpty()) {
                        append(where).append(" AND ")
                    }
                    append("expired_state NOT IN ($placeholders)")
                }

                // The category's result comes from the second update below; both updates accept
                // zero changed rows as success.
                updateExpireStatus(context, expiredState, whereClause, whereArgsWithExclude)
                //设置壁纸的需要更新
                val updateClause = buildString {
                    if (where.isNotEmpty()) {
                        append(where).append(" AND ")
                    }
                    append("expired_state IN ($placeholders)")
                }
                updateExpireStatus(
                    context,
                    32 or expiredState,
                    updateClause,
                    whereArgsWithExclude
                )
            }
        }.any { it == true }
    }

    /**
     * 统计符合条件的收藏项数量
     */
    fun countCollections(
        context: Context,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        var cursor: Cursor? = null
        var count = 0
        try {
            cursor = context.contentResolver.query(
                contentUri,
                arrayOf("count(*) as count"),
                selection,
                selectionArgs,
                null)

            // No row, a missing count column or an exception all give 0.
            if (cursor?.moveToFirst() != true) return count

            val columnIndex = cursor.getColumnIndex("count")
            if (columnIndex == -1) return count
            count = cursor.getInt(columnIndex)
        } catch (e: Exception) {
            LogUtils.warn("CollectionDbHelper", "count error:$e")
        } finally {
            cursor?.close()
        }
        return count
    }

    /**
     * 查询当前生效在界面上的合集数量（包含壁纸数量）
     */
    fun countActiveCollections(context: Context): Int {
        // States 4 and 36 are the same set getSubscribedCollections returns, so this counts those
        // rows without reading them.
        val states = arrayOf("4", "36")
        return countCollections(
            context,
            selection = buildExpiredStateSelection(states),
            selectionArgs = states
        )
    }

    /**
     * 创建收藏表
     * @param db 数据库实例
     */
    fun createCollectionTable(db: SQLiteDatabase) {
        try {
            LogUtils.info("CollectionDbHelper", "createCollectionTable")
            // Drops any existing table first, so every stored row is lost. Only the base columns
            // are created here; columns such as expired_state, collection_img_id and group_id are
            // added by the ALTER TABLE steps in the upgradeToVersion methods.
            db.execSQL("DROP TABLE IF EXISTS img_collection")
            db.execSQL("CREATE TABLE [img_collection] (" +
                "[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[collection_id] INTEGER DEFAULT -1, " +
                "[collection_name] TEXT, " +
                "[collection_description] TEXT, " +
                "[collection_cover_url] TEXT, " +
                "[collection_background_url] TEXT, " +
                "[subscribed_time] LONG DEFAULT 0" +
                ");")

        } catch (e: Exception) {
            LogUtils.error("CollectionDbHelper", "createCollectTable error:$e")
        }
    }

    /**
     * 批量移除指定合集下的图片
     */
    fun removeImagesOfCollection(context: Context, id: Int): Boolean {
        // Targets only the image rows of the collection and leaves its whole-collection row. Among
        // them, states 4, 1 and 2 are deleted and 36, 33 and 34 become 32.
        val selection = "collection_id = ? AND collection_img_id IS NOT NULL AND collection_img_id <> ''"
        val selectionArgs = arrayOf("$id")
        return deleteOrUpdateByExpiredState(
            context = context,
            expiredStates = arrayOf(4, 1, 2),
            targetState = 32,
            whereClause = selection,
            whereArgs = selectionArgs
        )
    }

    /**
     * Returns rows in states 1, 2, 33 and 34, newest subscribed_time first. The same state array
     * builds the placeholders and supplies the arguments.
     */
    fun getPendingCollections(context: Context): MutableList<CollectionBean> {
        val states = arrayOf(1, 2, 33, 34)
        return queryCollections(
            context,
            buildExpiredStateSelection(states.map { it.toString() }.toTypedArray()),
            states.map { it.toString() }.toTypedArray(),
            "subscribed_time DESC"
        )
    }

    /**
     * Rows in state 4 or 36, with or without the wallpaper bit, newest first.
     * subscribeSingleWallpaper counts these rows when deciding on promotion.
     */
    fun getSubscribedCollections(context: Context): MutableList<CollectionBean> {
        val states = arrayOf(4, 36)
        return queryCollections(
            context,
            buildExpiredStateSelection(states.map { it.toString() }.toTypedArray()),
            states.map { it.toString() }.toTypedArray(),
            "subscribed_time DESC"
        )
    }

    /**
     * No sort order, so the first row is whichever the provider returns first among states 32, 36,
     * 33 and 34.
     */
    fun getFirstExpiredCollection(context: Context): CollectionBean? {
        val states = arrayOf(32, 36, 33, 34)
        val stateValues = states.map { it.toString() }.toTypedArray()
        val selection = buildExpiredStateSelection(stateValues)

        // 查询并取第一项或 null
        return queryCollections(context, selection, stateValues, null).firstOrNull()
    }

    /**
     * Covers states 4, 32, 36, 33 and 34, unsorted; rows in 1 or 2 are not included.
     */
    fun getExpiredCollections(context: Context): MutableList<CollectionBean> {
        val states = arrayOf(4, 32, 36, 33, 34)
        val stateStrings = states.map { it.toString() }.toTypedArray()
        return queryCollections(
            context,
            selection = buildExpiredStateSelection(stateStrings),
            selectionArgs = stateStrings,
            sortOrder = null
        )
    }

    fun getSubscribedImages(context: Context, id: Int): MutableList<CollectionBean> {
        val states = arrayOf(4, 36)
        val base = buildExpiredStateSelection(states.map { it.toString() }.toTypedArray())
        // The state placeholders come first in the clause, so the state values precede the id in
        // selectionArgs.
        val selection = "$base AND collection_id = ? AND collection_img_id IS NOT NULL AND collection_img_id <> ''"
        val selectionArgs = states.map { it.toString() }.toTypedArray() + arrayOf(id.toString())
        return queryCollections(
            context,
            selection = selection,
            selectionArgs = selectionArgs,
            sortOrder = "subscribed_time DESC"
        )
    }
}
