/*
 * Small list and queue helpers: finding the first item that matches a predicate, reading a
 * concurrent queue's tail without throwing, and getting a naturally sorted copy.
 */
package com.vivo.base_library.utils

import java.util.concurrent.ConcurrentLinkedQueue

fun <T> List<T>.findFirstMatch(predicate: (T) -> Boolean): T? {
    var lastMatched: T? = null
    // Stops at the first match, so later matches are ignored. An empty list or no match gives
    // null.
    for (item in this) {
        if (predicate.invoke(item)) {
            lastMatched = item
            break
        }
    }
    return lastMatched
}

fun <T> ConcurrentLinkedQueue<T>.findLinkedQueueLast(): T? {
    return try {
        // last() throws on an empty queue. That exception is logged here and turned into null.
        this.last()
    } catch (e: Exception) {
        LogUtils.error("CollectionsUtilsKt", "findLinkedQueueLastItem failed $e")
        null
    }
}

fun <T : Comparable<T>> Iterable<T>.toSortedList(): List<T> {
    return when {
        // Collections of zero or one element are copied unchanged. Everything else is copied into
        // a mutable list and sorted in natural order, so the receiver is never reordered.
        this is Collection && size <= 1 -> this.toList()
        else -> toMutableList().apply { sort() }
    }
}
