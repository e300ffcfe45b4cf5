/*
 * A lazily created, process-wide singleton that owns public lists, stacks and an index, which
 * other classes read and change directly. The holder itself only creates the empty containers, so
 * callers decide what goes into them and in what order.
 */
package com.quadedor.vv.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SearchHistoryHolder {

    private volatile static SearchHistoryHolder instance;

    public List resultList;
    public List historyList;
    public Stack stackE;
    public Stack stackF;
    public Stack stackG;
    public Stack stackH;
    public Stack stackI;
    public Stack stackJ;
    public Stack stackK;
    public Stack stackL;

    /**
     * SearchVideoPresenter.onLoadFinish reads these ids and destroys the player when the video on
     * screen matches one of them.
     */
    public List videoIdList;
    public int currentIndex;


    private SearchHistoryHolder() {
        resultList = new ArrayList();
        historyList = new ArrayList();
        videoIdList = new ArrayList();
        stackE = new Stack();
        stackF = new Stack();
        stackG = new Stack();
        stackH = new Stack();
        stackI = new Stack();
        stackJ = new Stack();
        stackK = new Stack();
        stackL = new Stack();

        // The index starts at 1, not 0.
        currentIndex = 1;
    }

    public static SearchHistoryHolder getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryHolder.class) {
                if (instance == null) {
                    instance = new SearchHistoryHolder();
                }
            }
        }
        return instance;
    }

}
