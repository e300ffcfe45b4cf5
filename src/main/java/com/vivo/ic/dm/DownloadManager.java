/*
 * Downloads over HTTP on a cached thread pool. start copies the values, takes the next id, names
 * the file download_<id> in the download directory and queues a worker. The worker moves the
 * status from pending to running and requests the bytes after those already in the file. It writes
 * each chunk only while still running and still the registered worker for that id, then ends in
 * success or failure and tells the listeners. pause, resume and cancel only change the status, and
 * cancel also removes the entry and deletes the file. A running worker notices these changes at
 * its next chunk.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.ic.dm.impl.DownloadLifeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads files over HTTP in the background: start takes the download's values (at least its
 * "uri") and gives its id; a download can be paused, resumed (continuing where its file ends)
 * and cancelled (its file deleted), and looked up by a "column = ?" selection. Listeners hear
 * each download end.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * Maps each id to the thread now running it. If a paused download is resumed while its old
     * worker is still blocked in a read, the new worker takes this entry. The old worker then
     * fails the owns check and quits.
     */
    private final ConcurrentHashMap<Long, Thread> workers = new ConcurrentHashMap<>();
    private final List<DownloadLifeListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Ids start at 1 and are never reused, even after cancel.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    public void addDownloadListener(DownloadLifeListener listener) {
        // The contains check means a listener added twice is still told only once per finished
        // download.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadLifeListener listener) {
        listeners.remove(listener);
    }

    public long start(ContentValues values) {
        // Missing values or an empty uri return -1; nothing is queued and no listener is told.
        if (values == null || TextUtils.isEmpty(values.getAsString("uri"))) {
            return -1;
        }
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), new ContentValues(values));
        // For example, id 7 saves to <dir>/download_7. A resumed download continues this same
        // file.
        info.setFileName(new File(downloadDir(), "download_" + info.getId()).getAbsolutePath());
        downloads.put(info.getId(), info);
        // The entry is stored before the worker is queued, so pause and cancel can find it before
        // the worker starts.
        run(info);
        return info.getId();
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // A paused pending download never starts, because download() proceeds only from PENDING.
        if (info != null && (info.getStatus() == DownloadInfo.STATUS_PENDING || info.getStatus() == DownloadInfo.STATUS_RUNNING)) {
            info.setStatus(DownloadInfo.STATUS_PAUSED);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Paused and failed downloads (for example status 404) go back to pending and get a new
        // worker; succeeded or running ones are left alone.
        if (info != null && info.getStatus() != DownloadInfo.STATUS_SUCCESS
                && info.getStatus() != DownloadInfo.STATUS_RUNNING) {
            info.setStatus(DownloadInfo.STATUS_PENDING);
            run(info);
        }
    }

    /**
     * Resumes the downloads whose column holds the value, now allowed on the given network types.
     */
    public void resumeWithNetWork(String column, String value, int allowedNetworkTypes) {
        for (DownloadInfo info : select(column, value)) {
            info.putValue("allowed_network_types", allowedNetworkTypes);
            resume(info.getId());
        }
    }

    public void cancel(long id) {
        // Removing the entry first hides it from queries and from resume. The PAUSED status stops
        // a running worker at its next chunk.
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.setStatus(DownloadInfo.STATUS_PAUSED);
            new File(info.getFileName()).delete();
        }
    }

    /**
     * The downloads matching a "column = ?" selection (all with none), "_id DESC" putting the
     * newest first.
     */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result;
        if (TextUtils.isEmpty(selection)) {
            result = new ArrayList<>(downloads.values());
        } else {
            // Only the text before the first "=" is used as the column, and only the first
            // argument as the value. For example, "package_name = ?" with {"com.x"} matches
            // package_name equal to "com.x".
            String column = selection.split("=")[0].trim();
            result = select(column, selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null);
        }
        // Any sort order containing DESC, in any case, sorts by id from newest to oldest; every
        // other order sorts by ascending id, whatever column it names.
        final boolean desc = sortOrder != null && sortOrder.toUpperCase().contains("DESC");
        Collections.sort(result, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo a, DownloadInfo b) {
                return desc ? Long.compare(b.getId(), a.getId()) : Long.compare(a.getId(), b.getId());
            }
        });
        return result;
    }

    private List<DownloadInfo> select(String column, String value) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            // TextUtils.equals treats two nulls as equal, so a null value matches downloads that
            // lack the column.
            if (TextUtils.equals(info.getValue(column), value)) {
                result.add(info);
            }
        }
        return result;
    }

    private File downloadDir() {
        DownloadConfig current = config;
        File dir = current != null && !TextUtils.isEmpty(current.getDownloadDir())
                ? new File(current.getDownloadDir()) : new File(System.getProperty("java.io.tmpdir"), "downloads");
        dir.mkdirs();
        return dir;
    }

    private void run(final DownloadInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        // The check and the set share the lock, so if resume queues two workers in quick
        // succession, only the first one to lock proceeds. The other sees RUNNING and returns.
        synchronized (info) {
            if (info.getStatus() != DownloadInfo.STATUS_PENDING) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_RUNNING);
            workers.put(info.getId(), Thread.currentThread());
        }
        File file = new File(info.getFileName());
        // The bytes already in the file are the resume offset; 4096 bytes on disk request
        // "bytes=4096-".
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // Codes of 400 or more become the status; any other code, such as 304, becomes
                // 491.
                fail(info, code >= 400 ? code : DownloadInfo.STATUS_UNKNOWN_ERROR);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 means the whole body is coming, so the file is rewritten from zero; only a 206
            // appends.
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // For example, 4096 bytes on disk plus a 6000-byte body gives a total of 10096.
            info.setTotalBytes(length < 0 ? -1 : done + length);
            info.setCurrentBytes(done);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // The check and the write share the lock that a new worker takes to register,
                    // so no replacement can register between this check and the write.
                    synchronized (info) {
                        if (info.getStatus() != DownloadInfo.STATUS_RUNNING || !owns(info)) {
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                    done += n;
                    info.setCurrentBytes(done);
                }
            }
            // A worker replaced after its last chunk leaves the outcome to its replacement.
            if (!owns(info)) {
                return;
            }
            if (info.getTotalBytes() < 0) {
                info.setTotalBytes(done);
            }
            info.setStatus(DownloadInfo.STATUS_SUCCESS);
            for (DownloadLifeListener listener : listeners) {
                listener.onDownloadSucceed(info, DownloadInfo.STATUS_SUCCESS);
            }
        } catch (Exception e) {
            // Errors after a pause, cancel or replacement are silent; a paused download keeps
            // status 193.
            if (info.getStatus() == DownloadInfo.STATUS_RUNNING && owns(info)) {
                fail(info, DownloadInfo.STATUS_UNKNOWN_ERROR);
            }
        } finally {
            // The two-argument remove deletes the entry only if it still points to this thread, so
            // a finishing old worker never removes its replacement.
            workers.remove(info.getId(), Thread.currentThread());
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean owns(DownloadInfo info) {
        return workers.get(info.getId()) == Thread.currentThread();
    }

    /**
     * Called on the worker thread, so listeners run there too.
     */
    private void fail(DownloadInfo info, int status) {
        info.setStatus(status);
        for (DownloadLifeListener listener : listeners) {
            listener.onDownloadFailed(info, status);
        }
    }
}
