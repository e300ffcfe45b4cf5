/*
 * Carries a subscription database write's success flag and the collections it deleted.
 */
package com.vivo.base_library.beans.subscription

data class SubscribeDBResult(
        val isSuccess: Boolean,
        val deleteList: List<CollectionBean>,
) {
    var collectionIdByMerge: Int? = null
}
