/*
 * Helpers for reading and walking lists, where a null list and an empty one are handled alike.
 * Callbacks are supplied through the two nested interfaces: IndexedPredicate sees each item with
 * its position, and EqualityChecker compares two items.
 */
package com.vivo.base_library.utils;

import java.util.List;
import java.util.function.Consumer;

public abstract class ListUtils {
	public interface IndexedPredicate<T> {
		boolean testAt(T item, int index);
	}

	public interface EqualityChecker<T> {
		boolean matches(T a, T b);
	}

	public static <T> void forEachItem(List<? extends T> list, Consumer<? super T> consumer) {
		if (isEmpty(list)) return;
		list.forEach(consumer);
	}

	public static Object getItemAt(List<?> list, int position) {
		try {
			// Out-of-range positions give null without reading the list. A null list throws at
			// size(); the catch logs that and also returns null. A stored null element cannot be
			// told apart from a miss.
			if (position < 0 || position >= list.size()) return null;
			return list.get(position);
		} catch (Exception exception) {
			LogUtils2.error("ListUtils", "getItem :e " + exception);
			return null;
		}
	}

	public static Object getItemOrDefault(List<?> list, int position, Object fallback) {
		try {
			// Same rules as getItemAt, but every miss returns fallback; a stored null element is
			// still returned as null.
			if (position < 0 || position >= list.size()) return fallback;
			return list.get(position);
		} catch (Exception exception) {
			LogUtils2.error("ListUtils", "getItem :e " + exception);
			return fallback;
		}
	}

	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}

	public static <T> boolean areListsEqual(List<T> first, List<T> second, EqualityChecker<T> checker) {
		// Two null or empty lists compare as unequal, not equal; otherwise items are matched
		// pairwise by index.
		if (isEmpty(first) || isEmpty(second)) return false;
		if (first.size() != second.size()) return false;
		for (int index = 0; index < first.size(); index++) {
			if (!checker.matches(first.get(index), second.get(index))) return false;
		}
		return true;
	}

	public static <T> T findFirstMatching(List<T> list, IndexedPredicate<T> predicate) {
		if (isEmpty(list)) return null;
		for (int position = 0; position < list.size(); position++) {
			if (predicate.testAt(list.get(position), position)) return list.get(position);
		}
		return null;
	}

	public static <T> void forEachUntil(List<T> list, IndexedPredicate<T> predicate) {
		if (isEmpty(list)) return;
		for (int index = 0; index < list.size(); index++) {
			// Iteration stops at the first item for which the predicate returns true, so the
			// predicate says when to stop rather than what to keep.
			if (predicate.testAt(list.get(index), index)) break;
		}
	}

	public static <T> void scanPairsReverse(List<T> first, List<T> second, EqualityChecker<T> checker) {
		if (isEmpty(first) || isEmpty(second)) return;
		for (int outerIndex = first.size() - 1; outerIndex >= 0; outerIndex--) {
			T first_value = first.get(outerIndex);
			for (int innerIndex = second.size() - 1; innerIndex >= 0; innerIndex--) {
				if (checker.matches(first_value, second.get(innerIndex))) break;
			}
		}
	}
}
