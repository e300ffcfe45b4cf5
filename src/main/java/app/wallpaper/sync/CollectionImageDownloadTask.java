/*
 * Cleans stale collection images from the app's append-image directory, then downloads the missing
 * ones before passing control to the next chain task. A file is stale when the collection id taken
 * from its name matches no row in the content provider's images table. The account's undownloaded
 * list is reduced to distinct "collectionId$url" keys, and each key goes to a three-thread pool as
 * one ImageDownloadWorker. Each worker reports back through a callback that decrements
 * pendingCount. The chain advances when that count reaches zero, when the batch timeout fires, or
 * early when there is nothing to do. The executed flag lets executeNext pass on at most once,
 * whichever of these paths comes first.
 */
package app.wallpaper.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.utils.Crc64Util;
import com.vivo.base_library.utils.SizedInputStream;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SafeCallUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.ResultCallback;

public class CollectionImageDownloadTask extends ChainTask {

    // 待完成的下载计数
    private final AtomicInteger pendingCount = new AtomicInteger();

    // executed标记，防止重复调用executeNext
    private volatile boolean executed = false;

    /**
     * Passed unchanged to DataProvider.getUndownloadedList; it stays null unless setAccount is
     * called before execute.
     */
    private String account;

    // 超时Runnable引用，用于removeWorkCallbacks
    private final Runnable timeoutTask = () -> onTimeout();

    // 线程池统一管理下载Worker
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);

    public CollectionImageDownloadTask(Context context) {
        super(context);
    }

    /**
     * Images with an empty collection URL are skipped. Because localList is a Set, two images with
     * id 7 and the same URL u give the single key "7$u", so that image is downloaded once.
     */
    private void addImageIfNeedDownload(ScreenImg img, Set localList) {
        String url = img.getCollectionImageUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtils2.d("DownloadCollectionImageTask", "addImgIfNeedDownload " + url);
            // 格式为：collection_id$collection_image_url
            localList.add(img.getCollectionId() + "$" + url);
        }
    }

    /**
     * Files are only gathered during the scan and are deleted after every cursor is closed. A
     * failed query leaves that file in place, because the exception is caught before the file is
     * added.
     */
    private void clearOutDateImages() {
        List beDeletedList = new ArrayList();
        try {
            File imageDir = new File(WallpaperFileUtils.getAppendImageDir(mContext));
            if (imageDir.exists()) {
                File[] fileArray = imageDir.listFiles();
                if (fileArray != null) {
                    for (File image : fileArray) {
                        if (image != null && image.exists()) {
                            // For example, "collection_append_image_42_ab" splits into five parts,
                            // and "42" becomes the collection_id argument.
                            String[] split = image.getName().split("_");
                            // Names are collection_append_image_<id>_<hash>. Only names with at
                            // least four underscore-separated parts and a non-empty fourth part
                            // (the id) are looked up. That fourth part is then the query argument.
                            if (split != null && split.length > 3 && !TextUtils.isEmpty(split[3])) {
                                Cursor cursor = null;
                                try {
                                    LogUtils2.i("DownloadCollectionImageTask", "query  collection use ");
                                    cursor = mContext.getContentResolver().query(MagazineContentProvider.imgsUri, null, "collection_id=?", new String[]{split[3]}, null);
                                    // A null cursor or a cursor with no rows means no image row
                                    // still uses this collection, so the file is marked for
                                    // deletion.
                                    if (cursor == null || !cursor.moveToNext()) {
                                        try {
                                            beDeletedList.add(image);
                                        } catch (Exception e) {
                                            LogUtils2.e("DownloadCollectionImageTask", "delete image failed " + e);
                                        }
                                    }
                                } catch (Exception e2) {
                                    LogUtils2.e("DownloadCollectionImageTask", "query collection image used failed " + e2);
                                } finally {
                                    Crc64Util.closeCursor(cursor);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.e("DownloadCollectionImageTask", "clearOutDateImage failed " + e);
        }
        // deleted none used image
        if (ListUtils.isNotEmpty(beDeletedList)) {
            Iterator iterator = beDeletedList.iterator();
            while (iterator.hasNext()) {
                try {
                    boolean delete = ((File) iterator.next()).delete();
                    // 日志记录是否删除成功
                    LogUtils2.i("DownloadCollectionImageTask", "delete collection " + delete);
                } catch (Exception e3) {
                    LogUtils2.e("DownloadCollectionImageTask", "delete collection image  failed " + e3);
                }
            }
        }
    }

    /**
     * 每个下载完成后decrementAndGet，当计数为0（最后一个）时再调用executeNext
     */
    private void startDownload() {
        // Each of the three early exits calls executeNext directly, because no worker will ever
        // exist to decrement the counter.
        ArrayList unDownloadList = loadUndownloadList();
        if (ListUtils.isEmpty(unDownloadList)) {
            LogUtils2.i("DownloadCollectionImageTask", "unDownloadList is empty.");
            executeNext();
            return;
        }
        final Set localList = new HashSet();
        for (int i = 0; i < unDownloadList.size(); i++) {
            addImageIfNeedDownload((ScreenImg) unDownloadList.get(i), localList);
        }
        // The number of distinct keys drives both the pending count and the total timeout.
        int size = localList.size();
        if (size == 0) {
            LogUtils2.i("DownloadCollectionImageTask", "no need download");
            executeNext();
            return;
        }
        File imageDir = new File(WallpaperFileUtils.getAppendImageDir(mContext));
        // 没有目录且创建失败，不处理
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            LogUtils2.i("DownloadCollectionImageTask", "mkdirs failed");
            executeNext();
            return;
        }
        LogUtils2.i("DownloadCollectionImageTask", "start download with count:" + size);
        // 设置pendingCount为总数量
        pendingCount.set(size);
        Iterator it = localList.iterator();
        while (it.hasNext()) {
            String urlOrigin = (String) it.next();
            // The local path is built from the collection id before "$" and from the whole key. A
            // key whose local path comes back empty gets no worker.
            final String urlLocal = WallpaperFileUtils.getAppendImagePath(mContext, parseHeadUrl(urlOrigin), urlOrigin);
            if (TextUtils.isEmpty(urlLocal)) {
                continue;
            }
            // The full key is captured only for the completion log.
            final String headUrl = urlOrigin;
            try {
                downloadExecutor.submit(new ImageDownloadWorker(parseImageUrl(urlOrigin), urlLocal, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        onImageDownloaded(headUrl, urlLocal, (File) result);
                    }
                }));
            } catch (Exception e) {
                // 线程池可能被关闭，降级处理
                LogUtils2.e("DownloadCollectionImageTask", "submit rejected, executor may have been shut down.");
                // A rejected submission is counted as finished, so the counter can still reach
                // zero without waiting for the timeout.
                synchronized (CollectionImageDownloadTask.class) {
                    onOneComplete();
                }
            }
        }
        // shutdown lets the queued workers run but refuses new ones, so a later execute on this
        // same instance goes through the rejection path above.
        downloadExecutor.shutdown();
        // 总超时 = 每个10秒
        int timeoutMs = size * 10000;
        ThreadDispatcher.getInstance().postWorkDelayed(timeoutTask, timeoutMs);
    }

    /**
     * Runs on a pool thread. A missing or null file still counts as a completion, so failed
     * downloads do not hold the batch open.
     */
    private void onImageDownloaded(String headUrl, String urlLocal, File file) {
        LogUtils2.d("DownloadCollectionImageTask", "DownloadCollectionImageTask,headUrl:" + headUrl + ",urlLocal:" + urlLocal + ",exists:" + (file != null && file.exists()));
        synchronized (CollectionImageDownloadTask.class) {
            onOneComplete();
        }
    }

    /**
     * Skips when a completion path already advanced the chain; executeNext repeats this check
     * under its lock.
     */
    private void onTimeout() {
        if (!executed) {
            LogUtils2.i("DownloadCollectionImageTask", "DownloadCollectionImageTask time out run:,this:" + CollectionImageDownloadTask.this);
            executeNext();
        }
    }

    /**
     * Only the decrement that reaches exactly zero cancels the timeout and advances the chain, so
     * earlier completions just log.
     */
    private void onOneComplete() {
        int val = pendingCount.decrementAndGet();
        LogUtils2.d("DownloadCollectionImageTask", "onOneComplete:,current:" + val);
        if (val == 0) {
            // 最后一个完成时，取消超时回调
            ThreadDispatcher.getInstance().removeWorkCallbacks(timeoutTask);
            executeNext();
        }
    }

    private String parseHeadUrl(String text) {
        if (text.contains("$")) {
            String[] split = text.split("\\$");
            if (split.length == 2 && !TextUtils.isEmpty(split[0])) {
                String urlHead = split[0];
                LogUtils2.d("DownloadCollectionImageTask", "parseUrl  " + urlHead);
                return urlHead;
            }
        }
        return text;
    }

    private String parseImageUrl(String text) {
        if (text.contains("$")) {
            String[] split = text.split("\\$");
            if (split.length == 2 && !TextUtils.isEmpty(split[1])) {
                String imageUrl = split[1];
                LogUtils2.d("DownloadCollectionImageTask", "parseUrl  " + imageUrl);
                return imageUrl;
            }
        }
        return text;
    }

    @Override
    public void execute() {
        LogUtils2.i("DownloadCollectionImageTask", "execute:,this:" + CollectionImageDownloadTask.this);
        // Cleanup runs first and through safeCall, so a failure while cleaning cannot stop the
        // download step.
        SafeCallUtils.safeCall("DownloadCollectionImageTask", "clear out date image ", () -> CollectionImageDownloadTask.this.clearOutDateImages());
        startDownload();
    }

    @Override
    protected void executeNext() {
        // 防止重复 callback
        synchronized (this) {
            // Checking and setting the flag under one lock means the last worker, the timeout and
            // the early exits cannot advance the chain twice.
            if (executed) {
                LogUtils2.i("DownloadCollectionImageTask", "executeNext: already executed next");
                return;
            }
            executed = true;
        }
        LogUtils2.i("DownloadCollectionImageTask", "executeNext:,this:" + CollectionImageDownloadTask.this);
        super.executeNext();
    }

    /**
     * Protected so a subclass can supply the list in another way; the default reads the account's
     * undownloaded images.
     */
    protected ArrayList loadUndownloadList() {
        return DataProvider.getUndownloadedList(mContext, account, false);
    }

    /**
     * basePath is the local path without an extension; run adds ".temp" and ".jpg" to it.
     */
    static class ImageDownloadWorker implements Runnable {
        private final String basePath;
        private final String imageUrl;
        private ResultCallback callback;

        public ImageDownloadWorker(String url, String filePath, ResultCallback resultCallback) {
            this.basePath = filePath;
            this.imageUrl = url;
            this.callback = resultCallback;
        }

        @Override
        public void run() {
            File file;

            // For example, "/dir/a" becomes "/dir/a.temp" while writing and "/dir/a.jpg" when
            // complete. An existing ".jpg" skips the network entirely.
            String tempPath = this.basePath + ".temp";
            String finalPath = this.basePath + ".jpg";
            RandomAccessFile raf = null;
            SizedInputStream colimitInputStream = null;
            InputStream sp = null;
            try {
                // 已下載則直接返回
                if (new File(finalPath).exists()) {
                    LogUtils2.d("DownloadCollectionImageTask", "imageFile is exists ");
                } else {
                    // A leftover temp file from an interrupted attempt is removed and recreated
                    // empty, so no stale bytes remain past the new data.
                    File tempFile = new File(tempPath);
                    if (tempFile.exists() && tempFile.delete()) {
                        LogUtils2.d("DownloadCollectionImageTask", "collection wallpaper download remove tmp file: " + tempPath);
                    }
                    if (tempFile.createNewFile()) {
                        LogUtils2.d("DownloadCollectionImageTask", "collection wallpaper download create a new file");
                    }
                    LogUtils2.d("DownloadCollectionImageTask", "executeRequest mImageUrl " + this.imageUrl);
                    // The request runs synchronously on this pool thread, which is what limits
                    // concurrent downloads to the pool size.
                    Response response = OkHttpProxy.get().executeRequest(this.imageUrl);
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        InputStream sp2 = response.body().byteStream();
                        sp = sp2;
                        // The body stream is buffered in 32 KB blocks and wrapped with the length
                        // the response reports.
                        colimitInputStream = new SizedInputStream(new BufferedInputStream(sp2, 32768), response.body().contentLength());
                        byte[] buffer = new byte[1024];
                        RandomAccessFile raf2 = new RandomAccessFile(tempPath, "rw");
                        raf = raf2;
                        raf2.seek(0L);
                        while (true) {
                            int read = colimitInputStream.read(buffer);
                            if (read != -1) {
                                raf2.write(buffer, 0, read);
                            } else {
                                // 同步并重命名
                                FileDescriptor fd = raf2.getFD();
                                // Data is synced to disk before the rename, so the ".jpg" name
                                // only appears once its content is written. A failed rename leaves
                                // only the temp file.
                                if (fd != null) {
                                    fd.sync();
                                }
                                if (tempFile.renameTo(new File(finalPath))) {
                                    LogUtils2.i("DownloadCollectionImageTask", "DownloadWorker download success ");
                                }
                                break;
                            }
                        }
                    } else {
                        // A response that arrives but is not successful is closed here, since the
                        // finally block only closes the streams that were opened.
                        if (response != null) {
                            response.close();
                        }
                        LogUtils2.d("DownloadCollectionImageTask", "[download] response is null!");
                    }
                }
            } catch (Exception e) {
                LogUtils2.e("DownloadCollectionImageTask", "DownloadWorker download error: " + e);
            } finally {
                // 关闭流并回调结果
                Crc64Util.closeQuietly(raf);
                Crc64Util.closeQuietly(colimitInputStream);
                Crc64Util.closeQuietly(sp);
                // The callback fires from finally on every outcome, including an already cached
                // file and exceptions, so each submitted worker decrements the counter exactly
                // once.
                if (this.callback != null) {
                    try {
                        file = new File(finalPath);
                    } catch (Exception e2) {
                        LogUtils2.e("DownloadCollectionImageTask", "new resultFile failed: " + e2);
                        file = null;
                    }
                    this.callback.onResult(file);
                }
            }
        }
    }

    /**
     * Returns this for chaining, and must be called before execute to take effect.
     */
    public CollectionImageDownloadTask setAccount(String account) {
        this.account = account;
        return this;
    }
}
