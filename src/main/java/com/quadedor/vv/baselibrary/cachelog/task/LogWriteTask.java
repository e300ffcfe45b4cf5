/*
 * Base for runnable log-write jobs carrying a timestamp and their lines.
 */
package com.quadedor.vv.baselibrary.cachelog.task;

import java.util.ArrayList;

public abstract class LogWriteTask implements Runnable {
    public long timestamp;

    public ArrayList<String> entries;
}
