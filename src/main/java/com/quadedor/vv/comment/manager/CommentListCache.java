/*
 * Singleton cache of the comments added under one parent id, with indexMap mapping each comment's
 * hashCode string to its position in comments so update can replace or mark that entry in place.
 * add only accepts comments whose parent id equals parentId, which callers set directly; clear
 * empties both collections but keeps parentId.
 */
package com.quadedor.vv.comment.manager;

import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListCache {
    private static CommentListCache instance;
    public String parentId;
    public List comments = new ArrayList();
    public HashMap indexMap = new HashMap();

    private CommentListCache() {
    }

    public static CommentListCache getInstance() {
        if (instance == null) {
            synchronized (CommentListCache.class) {
                if (instance == null) {
                    instance = new CommentListCache();
                }
            }
        }
        return instance;
    }

    public final void add(String parentId, Comment comment) {
        if (parentId == null) {
            return;
        }

        if (!parentId.equals(this.parentId)) {
            return;
        }

        List list = this.comments;
        if (list == null) {
            return;
        }

        // Records the index before appending, so it equals the new element's position: with two
        // comments cached, the third maps to 2. Adding a comment whose hashCode is already mapped
        // repoints the key to the new entry and leaves the old one in the list.
        this.indexMap.put(comment.hashCode, list.size());
        this.comments.add(comment);
    }

    public final boolean hasComment(String key) {
        HashMap map = this.indexMap;
        if (map == null) {
            return false;
        } else {
            return this.indexMap.containsKey(key);
        }
    }

    public final void clear() {
        List list = this.comments;
        if (list != null) {
            list.clear();
        }

        HashMap map = this.indexMap;
        if (map != null) {
            map.clear();
        }
    }

    public final void update(String key, Comment comment) {
        HashMap map = this.indexMap;
        if (map == null) {
            return;
        }
        if (!map.containsKey(key)) {
            return;
        }

        // The key was checked present just above, so the stored Integer is non-null here.
        int index = ((Integer) this.indexMap.get(key)).intValue();
        List list = this.comments;
        if (list != null) {
            if (list.size() <= index) {
                return;
            }

            // 状态为 0 时替换为新评论，否则将缓存中的评论状态置为 2
            if (comment.sendStatus == 0) {
                this.comments.set(index, comment);
            } else {
                ((Comment) this.comments.get(index)).sendStatus = 2;
            }
        }
    }
}
