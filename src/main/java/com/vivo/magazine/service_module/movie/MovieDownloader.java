/*
 * Downloads one movie's resources. It gets a MovieInfo either from a detail request through
 * OkHttpProxy (start) or as given (startWithInfo), checks that the images, music, URLs and MD5s
 * are usable, then runs one task per image plus one music task on a pool of three threads. A
 * DownloadWaitThread waits on a latch sized to those tasks and posts the result to the main
 * thread, where success requires every image and the music to be flagged downloaded. Missing or
 * invalid info is reported through onRequestMovieInfoFailed instead of onDownloadComplete. An
 * instance is meant to run once, since its executor is shut down and its wait thread is started
 * during that run.
 */
package com.vivo.magazine.service_module.movie;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.MovieImageInfo;
import com.vivo.base_library.beans.MovieInfo;
import com.vivo.base_library.beans.MovieResponse;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MusicDownloadTask;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MovieDownloader {
    private MovieInfo movieInfo;
    private IMovieInfoDownloadListener listener;
    private Handler handler;
    private String movieId;
    private ExecutorService executor;
    private CountDownLatch downloadLatch;
    private MovieDownloader.DownloadWaitThread waitThread;
    private long startTime;
    /**
     * Holds the detail request's URL, used as the OkHttp tag so the request can later be
     * cancelled.
     */
    private String requestTag;

    public MovieDownloader(String movieId, IMovieInfoDownloadListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        // With 5 images there are 6 tasks in all, and at most three of them run at once.
        this.executor = Executors.newFixedThreadPool(3);
        this.movieId = movieId;
        this.listener = listener;
        this.waitThread = new MovieDownloader.DownloadWaitThread();
    }

    private void downloadResources() {
        // one count per image plus one for the music
        this.downloadLatch = new CountDownLatch(this.movieInfo.getImgList().size() + 1);
        Iterator iterator = this.movieInfo.getImgList().iterator();

        while(iterator.hasNext()) {
            MovieImageInfo image = (MovieImageInfo)iterator.next();
            this.executor.execute(new ImageDownloadTask(this.downloadLatch, image));
        }

        this.executor.execute(new MusicDownloadTask(this.downloadLatch, this.movieInfo.getMusic()));
        // shutdown lets the queued tasks finish but accepts no new ones.
        this.executor.shutdown();
        this.waitThread.start();
        // Measured with elapsedRealtime, so wall-clock changes do not distort the download
        // duration.
        this.startTime = SystemClock.elapsedRealtime();
    }

    private void loadMovieInfoFromNet() {
        ActivityRequestBuilder.UrlRequest request = (new ActivityRequestBuilder(AppContextHolder.getApplication())).buildMovieDetailRequest(this.movieId);
        this.requestTag = request.url;
        LogUtils2.info("MO_D", "loadMovieInfoFromNet in MovieDownloader");
        // Any earlier request with the same tag is cancelled before the new one is queued.
        OkHttpProxy.get().cancelCallWithTag(this.requestTag);
        OkHttpProxy.get().enequeRequest(this.requestTag, request.formBody, MovieResponse.class, new OkHttpProxy.Callback() {
            public void handleMovieResponse(final MovieResponse response) {
                // The response is handled on the main thread, where movieInfo is set and checked.
                MovieDownloader.this.handler.post(new Runnable() {
                    public void run() {
                        MovieDownloader.this.movieInfo = response.getData();
                        LogUtils2.info("MO_D", "onResponse: " + String.valueOf(MovieDownloader.this.movieInfo));
                        MovieDownloader.this.checkAndStartDownload();
                    }
                });
            }

            public void onFailure(String message) {
                // Failure is reported on OkHttpProxy's callback thread; MovieController re-posts
                // it to its handler.
                LogUtils2.info("MO_D", "failed" + message);
                if (MovieDownloader.this.listener != null) {
                    MovieDownloader.this.listener.onRequestMovieInfoFailed(MovieDownloader.this.movieId);
                }

            }

            public void onResponse(Object data) {
                // The cast relies on MovieResponse.class being the type passed to enequeRequest.
                handleMovieResponse((MovieResponse) data);
            }
        });
    }

    private void onAllDownloadsFinished() {
        boolean success = true;

        // The scan stops at the first image not downloaded. Music is checked only when all images
        // succeeded, and then the duration is recorded even if the music failed. For example, 3
        // images done and the music not done gives success false with a real duration, while any
        // failed image gives -1.
        for(int i = 0; i < this.movieInfo.getImgList().size(); ++i) {
            if (!((MovieImageInfo)this.movieInfo.getImgList().get(i)).isDownloaded()) {
                success = false;
                break;
            }
        }

        if (success) {
            success = this.movieInfo.getMusic().isDownloaded();
            long duration = SystemClock.elapsedRealtime() - this.startTime;
            this.movieInfo.setDownloadDuration(duration);
            LogUtils2.info("MO_D", "download music complete: " + success);
        } else {
            this.movieInfo.setDownloadDuration(-1L);
            LogUtils2.info("MO_D", "download pics err.");
        }

        if (this.listener != null) {
            this.listener.onDownloadComplete(this.movieInfo, success);
        }

    }

    private void checkAndStartDownload() {
        // The info needs a non-empty image list, music and valid image positions before URLs and
        // MD5s are parsed.
        if (this.movieInfo != null && this.movieInfo.getImgList() != null && this.movieInfo.getImgList().size() != 0 && this.movieInfo.getMusic() != null && this.movieInfo.isImgInfoPosValid()) {
            LogUtils2.info("MO_D", "title: " + this.movieInfo.getTitle());
            // parseUrlAndMd5 fills in URLs and MD5s, which are validated next.
            this.movieInfo.parseUrlAndMd5(AppContextHolder.getApplication());
            if (this.movieInfo.isImgInfoUrlAndMd5Valid()) {
                this.downloadResources();
            } else {
                LogUtils2.info("MO_D", "url or md5 is null " + this.movieInfo);
                if (this.listener != null) {
                    this.listener.onRequestMovieInfoFailed(this.movieId);
                }
            }
        } else {
            LogUtils2.info("MO_D", "startDownloadResources err. " + this.movieInfo);
            if (this.listener != null) {
                this.listener.onRequestMovieInfoFailed(this.movieId);
            }
        }

    }

    /**
     * shutdownNow interrupts the running tasks. The wait thread still waits for the latch, so
     * completion is reported once every running task has counted down; queued tasks that never
     * ran are counted down here.
     */
    public void cancel() {
        List<Runnable> pending = this.executor.shutdownNow();
        for (int i = 0; i < pending.size(); ++i) {
            this.downloadLatch.countDown();
        }
        OkHttpProxy.get().cancelCallWithTag(this.requestTag);
    }

    public void start() {
        this.loadMovieInfoFromNet();
    }

    /**
     * The checks run synchronously on the caller's thread, so a failure callback can fire before
     * this returns.
     */
    public void startWithInfo(MovieInfo info) {
        this.movieInfo = info;
        this.checkAndStartDownload();
    }

    interface IMovieInfoDownloadListener {
        void onDownloadComplete(MovieInfo info, boolean success);

        void onRequestMovieInfoFailed(String movieId);
    }

    /**
     * When interrupted, it logs and still posts the result, so onAllDownloadsFinished judges
     * success only by the downloaded flags.
     */
    class DownloadWaitThread extends Thread {
        public void run() {
            LogUtils2.info("MO_D", "wait download task to start.");

            try {
                MovieDownloader.this.downloadLatch.await();
            } catch (InterruptedException e) {
                LogUtils2.error("MO_D", "wait download task error.");
            }

            LogUtils2.info("MO_D", "all download task is over.");
            MovieDownloader.this.handler.post(new Runnable() {
                public void run() {
                    MovieDownloader.this.onAllDownloadsFinished();
                }
            });
        }
    }
}
