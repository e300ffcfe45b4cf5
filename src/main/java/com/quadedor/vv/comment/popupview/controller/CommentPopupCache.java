/*
 * Process-wide singleton that holds comment popup state. It weakly binds one
 * SmallCommentDetailPopupView under a string key and keeps several HashMaps keyed by string for
 * comment lists, cached lists, page numbers, update times, replies and expand states. Only one
 * popup is bound at a time. Binding a different key drops that old key's cachedLists entry and its
 * view reference. mergeComments adds comments not yet present and replaces equal ones in place.
 * Apart from creating the instance, no method synchronizes, so the maps are plain HashMaps.
 */
package com.quadedor.vv.comment.popupview.controller;

import android.text.TextUtils;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPopupCache {
    private static CommentPopupCache instance;
    private String currentKey = ""; // 当前绑定弹窗的 Key

    /**
     * Weak reference, so the cache does not keep a popup alive. get may return null once the view
     * has been collected, and each reader checks for that.
     */
    private WeakReference viewRef;

    /**
     * Lists keyed by popup key. refreshData in CommentPopupPresenter reads this through
     * getCachedList using the item's commentId.
     */
    private Map cachedLists;

    public Map commentLists;
    public Map pageInfos;
    public Map totalCounts;
    public Map pageNumbers;
    public Map lastUpdateTimes;
    /**
     * A comment's loaded replies by comment id, appended page by page while it is expanded.
     */
    public Map replyCache;
    public Map expandStates;

    /**
     * Compared by isSelectedType. Nothing in this class assigns it, so it starts at 0.
     */
    public int selectedType;
    public boolean hasMore;

    public CommentPopupCache() {
        this.cachedLists = new HashMap();
        this.commentLists = new HashMap();
        this.pageInfos = new HashMap();
        this.totalCounts = new HashMap();
        this.pageNumbers = new HashMap();
        this.lastUpdateTimes = new HashMap();
        this.replyCache = new HashMap();
        this.expandStates = new HashMap();
    }

    /**
     * Scans the whole list and keeps overwriting index, so it returns the last matching position,
     * or -1 when none match. Example: in [a, b, a2] where a2.equals(a), searching for a returns 2.
     */
    private static int indexOfComment(List<Comment> comments, Comment comment) {
        int index = -1;
        for (int i = 0; i < comments.size(); i++) {
            Comment currentComment = comments.get(i);
            if (currentComment != null && currentComment.equals(comment)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The instance is created lazily, with a second null check inside the class lock so two racing
     * threads cannot both construct one.
     */
    public static CommentPopupCache getInstance() {
        if (instance == null) {
            synchronized (CommentPopupCache.class) {
                if (instance == null) {
                    instance = new CommentPopupCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前缓存弹窗，如果 Key 不匹配则返回 null
     */
    public SmallCommentDetailPopupView getPopupView(String key) {
        // Returns the view only when the key matches the bound key, and it may still be null if
        // the popup has been collected.
        if (viewRef == null) return null;
        if (TextUtils.equals(currentKey, key)) {
            return (SmallCommentDetailPopupView)viewRef.get();
        }
        return null;
    }

    public void putPageNumber(String commentId, int pageNumber) {
        this.pageNumbers.put(commentId, pageNumber);
    }

    public void putLastUpdateTime(String commentId, long time) {
        // The long is boxed before it is stored in the raw map.
        this.lastUpdateTimes.put(commentId, Long.valueOf(time));
    }

    /**
     * 绑定唯一弹窗到缓存单例
     */
    public void bindPopupView(String key, SmallCommentDetailPopupView view) {
        // Only a change of key drops the previous key's cached list. Rebinding the same key keeps
        // it.
        if (!TextUtils.equals(currentKey, key)) {
            // Clear cached list for the old key
            cachedLists.remove(currentKey);
            viewRef = null; // Clear the reference of the old popup view
        }
        currentKey = key;
        // A fresh weak reference is created on every call, including rebinding with the same key.
        viewRef = new WeakReference<>(view);
    }

    public void putCachedList(String key, List list) {
        this.cachedLists.put(key, list);
    }

    public boolean isSelectedType(int type) {
        return selectedType == type;
    }

    /**
     * Empties every map and drops the view. currentKey, selectedType and hasMore keep their
     * values.
     */
    public void clearAll() {
        this.viewRef = null;
        this.commentLists.clear();
        this.totalCounts.clear();
        this.pageNumbers.clear();
        this.pageInfos.clear();
        this.lastUpdateTimes.clear();
        this.replyCache.clear();
        this.expandStates.clear();
        this.cachedLists.clear();
    }


    /**
     * 根据 Key 更新全局缓存中的数据 (仅数据存储)
     */
    public void mergeComments(String key, List newComments) {

        // If the key already exists, each new comment is appended, or it replaces the equal stored
        // one at its index. Example: [A, B] merged with [B2, C], where B2 equals B, gives [A, B2,
        // C]. If the key is new, the comments are copied into a fresh list, and duplicates within
        // newComments are kept.
        List existingComments = new ArrayList();
        if (this.commentLists.containsKey(key)) {
            // The stored list is modified in place, so anyone holding that same list, such as one
            // handed to putComments, sees the merge.
            existingComments = (List)this.commentLists.get(key);
            for (Object obj : newComments) {
                Comment cm = (Comment)obj;
                if (!existingComments.contains(cm)) {
                    existingComments.add(cm);
                } else {
                    // 替换旧数据
                    int index = indexOfComment(existingComments, cm);
                    if (index != -1) {
                        existingComments.set(index, cm);
                    }
                }
            }
        } else {
            existingComments.addAll(newComments);
        }
        this.commentLists.put(key, existingComments);
    }

    /**
     * 查询某个 Key 的弹窗当前是否正在显示
     */
    public boolean isPopupShowing(String key) {
        // True only when the key matches the bound key, the view is still alive, and it reports
        // isVisibleToUser.
        if (TextUtils.equals(currentKey, key) && viewRef != null) {
            SmallCommentDetailPopupView view = (SmallCommentDetailPopupView)viewRef.get();
            return view != null && view.isVisibleToUser;
        }
        return false;
    }

    public List getCachedList(String key) {
        // Returns null both when the key is absent and when it is mapped to null.
        if (this.cachedLists.containsKey(key)) {
            return (List)this.cachedLists.get(key);
        }
        return null;
    }

    public void putComments(String key, List comments) {
        // TextUtils.isEmpty also covers null, so a null key or an empty key is ignored silently.
        if (TextUtils.isEmpty(key))
            return;
        this.commentLists.put(key, comments);
    }

    /**
     * 当前绑定的弹窗满足条件时将其关闭
     */
    public boolean dismissPopup() {
        // Dismisses only when the view is alive and canLoadMore is true, and it returns whether it
        // did. viewRef is left in place afterwards.
        if (viewRef == null) return false;
        SmallCommentDetailPopupView currentView = (SmallCommentDetailPopupView)viewRef.get();
        if (currentView != null && currentView.canLoadMore()) {
            currentView.dismissPopup();
            return true;
        }
        return false;
    }

    public List getCommentsCopy(String key) {
        if (this.commentLists.containsKey(key)) {
            List oldSet = (List)this.commentLists.get(key);
            // A new list is built each time, but the Comment objects inside are the same instances
            // as in the cache.
            return new ArrayList(oldSet);
        }
        return null;
    }

    /**
     * 查询当前绑定的弹窗是否在显示
     */
    public boolean isPopupVisible() {
        // Unlike isPopupShowing, this ignores the key and also requires canLoadMore to be true.
        if (viewRef == null) return false;
        SmallCommentDetailPopupView v = (SmallCommentDetailPopupView)viewRef.get();
        if (v == null) return false;
        return (v.canLoadMore() && v.isVisibleToUser);
    }
}
