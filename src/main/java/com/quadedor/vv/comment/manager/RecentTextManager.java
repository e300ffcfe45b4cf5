/*
 * Singleton keeping the last three distinct texts passed to record, with the oldest at the head of
 * the queue.
 */
package com.quadedor.vv.comment.manager;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

public class RecentTextManager {
    private static RecentTextManager instance;
    public final Queue recent = new LinkedList();

    private static final String[] emojiTags = {"[庆祝]", "[祈祷]"};

    private RecentTextManager() {
    }

    public static RecentTextManager getInstance() {
        if (instance == null) {
            synchronized (RecentTextManager.class) {
                if (instance == null) {
                    instance = new RecentTextManager();
                }
            }
        }
        return instance;
    }

    /**
     * A repeated text moves to the tail; a new text arriving when the queue is full evicts the
     * head. From [a, b, c], record(d) gives [b, c, d] and then record(b) gives [c, d, b].
     */
    public final void record(String text) {
        Collection queue = this.recent;
        if (queue == null) {
            return;
        }


        if (queue.size() < 3) {
            this.recent.remove(text);
        } else if (this.recent.contains(text)) {
            this.recent.remove(text);
        } else {
            this.recent.poll();
        }

        this.recent.offer(text);
    }
}
