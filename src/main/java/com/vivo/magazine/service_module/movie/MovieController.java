/*
 * Coordinates downloads keyed by movie id. A request is answered at once from the in-memory cache,
 * ignored while a download for that id is in flight, or started with a new MovieDownloader, seeded
 * with pending info from an earlier failure when there is some. Downloader results are re-posted
 * to the main-thread handler, where the cache, the downloaders map and the single listener are
 * updated; successful movies are then saved through MovieDBHelper on a background thread. At
 * construction, valid movies from the database are read off the main thread and cached on it.
 * Play-state bundles drive the controller: state 0 starts a download and state 1 cancels all
 * downloads.
 */
package com.vivo.magazine.service_module.movie;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.base_library.beans.MovieInfo;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MovieController {
    private Handler handler;
    /**
     * Maps a movie id to its active MovieDownloader. An entry marks that id as in flight, so
     * startDownload does not start a second download for it.
     */
    private Map downloaders;
    private IMovieDownloadListener downloadListener;
    private MovieCache movieCache;
    private MovieDBHelper movieRepository;

    public MovieController() {
        this.downloaders = new HashMap();
        this.handler = new Handler(Looper.getMainLooper());
        this.movieCache = new MovieCache();
        this.movieRepository = new MovieDBHelper();
        this.loadMoviesAsync();
    }

    private void loadMoviesAsync() {
        AsyncTask.execute(new Runnable() {
            public void run() {
                MovieController.this.loadLocalMovies();
            }
        });
    }

    /**
     * Reads the database on the AsyncTask thread, then posts the caching to the main handler so
     * movieCache is written there.
     */
    private void loadLocalMovies() {
        final List movies = this.movieRepository.getValidMovieInfos();
        this.handler.post(new Runnable() {
            public void run() {
                Iterator iterator = movies.iterator();

                while(iterator.hasNext()) {
                    MovieInfo info = (MovieInfo)iterator.next();
                    MovieController.this.cacheMovie(info);
                }

            }
        });
    }

    private void notifyDownloadFailed(String movieId) {
        // Removing the entry first lets a later startDownload for this id create a new downloader.
        this.downloaders.remove(movieId);
        if (this.downloadListener != null) {
            this.downloadListener.onFailed(movieId);
        }

    }

    private void notifyDownloadSucceeded(MovieInfo info) {
        if (this.downloadListener != null) {
            this.downloadListener.onSuccess(info);
        }

    }

    private void notifyCachedMovie(String movieId) {
        LogUtils2.info("MovieController", "notifyDownloadSuccess " + movieId);
        // An empty id is skipped; otherwise the cached MovieInfo is handed to onSuccess.
        if (!TextUtils.isEmpty(movieId)) {
            this.notifyDownloadSucceeded(this.movieCache.getCachedMovie(movieId));
        }
    }

    /**
     * Keeps the failed info as pending, so the next startDownload for this id goes through
     * startWithInfo instead of fetching details again. Reporting the failure also removes the
     * downloader entry.
     */
    private void removeFailedMovie(MovieInfo info) {
        this.movieCache.putPendingMovie(info);
        this.notifyDownloadFailed(info.getMovieId());
    }

    /**
     * The cache is filled before notifying, so a listener that calls startDownload gets the cached
     * movie; saving to the database comes last and runs in the background.
     */
    private void onDownloadSucceeded(MovieInfo info) {
        this.movieCache.putCachedMovie(info);
        this.notifyDownloadSucceeded(info);
        this.saveMovieAsync(info);
    }

    private void saveMovieAsync(final MovieInfo info) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                MovieController.this.movieRepository.saveMovie(info);
            }
        });
    }

    /**
     * Cancels each downloader but leaves its entry in the map; the entry goes only when that
     * downloader's completion callback is handled.
     */
    private void stopAllDownloads() {
        LogUtils2.debug("MovieController", "stop all downloads");
        Iterator iterator = this.downloaders.values().iterator();

        while(iterator.hasNext()) {
            MovieDownloader downloader = (MovieDownloader)iterator.next();
            downloader.cancel();
        }

    }

    /**
     * Stops and drops the download of one movie, so a later startDownload for it starts afresh.
     */
    public void cancelDownload(String movieId) {
        MovieDownloader downloader = (MovieDownloader) this.downloaders.remove(movieId);
        if (downloader != null) {
            LogUtils2.debug("MovieController", "cancel download movie: " + movieId);
            downloader.cancel();
        }
    }

    public void cacheMovie(MovieInfo info) {
        this.movieCache.putCachedMovie(info);
    }

    public void deleteMovie(final String movieId) {
        LogUtils2.info("MovieController", "delete movie: " + movieId);
        // The database delete runs on the caller's thread, while the cache removal is posted to
        // the main thread.
        MovieDBHelper.deleteMovie(movieId);
        this.handler.post(new Runnable() {
            public void run() {
                MovieController.this.removeFromCache(movieId);
            }
        });
    }

    public void onPlayStateChanged(final Bundle bundle) {
        this.handler.post(new Runnable() {
            public void run() {
                MovieController.this.handlePlayStateInMain(bundle);
            }
        });
    }

    public void handlePlayStateInMain(Bundle bundle) {
        // A bundle without "state" reads as -1, which matches neither branch, so nothing happens.
        int state = bundle.getInt("state", -1);
        String movieId = bundle.getString("movie_id");
        LogUtils2.debug("MovieController", "onMoviePlayStateChangedInMain: " + state + ", " + movieId);
        if (state == 0) {
            this.startDownload(movieId);
        } else if (state == 1) {
            this.stopAllDownloads();
        }

    }

    public void removeFromCache(String movieId) {
        this.movieCache.removeCachedMovie(movieId);
    }

    public void setDownloadListener(IMovieDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Checks in order: an empty id is reported as failed, a cached movie succeeds at once, an id
     * in flight is ignored, and otherwise a new downloader starts.
     */
    public void startDownload(final String movieId) {
        LogUtils2.debug("MovieController", "start download movie: " + movieId);
        if (TextUtils.isEmpty(movieId)) {
            this.notifyDownloadFailed(movieId);
        } else if (this.movieCache.getCachedMovie(movieId) != null) {
            this.notifyCachedMovie(movieId);
        } else if (this.downloaders.containsKey(movieId)) {
            LogUtils2.debug("MovieController", "is downloading : " + movieId);
        } else {
            // Both downloader callbacks are re-posted to the main handler, so controller state is
            // changed there whichever thread the callback came from.
            final MovieDownloader downloader = new MovieDownloader(movieId, new com.vivo.magazine.service_module.movie.MovieDownloader.IMovieInfoDownloadListener() {
                public void onDownloadComplete(final MovieInfo info, final boolean success) {
                    MovieController.this.handler.post(new Runnable() {
                        public void run() {
                            LogUtils2.debug("MovieController", "download over : " + movieId + "success, " + success);
                            if (success) {
                                MovieController.this.onDownloadSucceeded(info);
                            } else {
                                MovieController.this.removeFailedMovie(info);
                            }

                            LogUtils2.info("MovieController", "movie from cache: " + movieId);
                            // On success, removal comes after notifying, so a startDownload made from
                            // within the listener still sees this movie as downloading. The failure
                            // path has already removed the entry.
                            if (success) {
                                MovieController.this.downloaders.remove(movieId);
                            }
                        }
                    });
                }

                public void onRequestMovieInfoFailed(final String failedMovieId) {
                    MovieController.this.handler.post(new Runnable() {
                        public void run() {
                            MovieController.this.notifyDownloadFailed(failedMovieId);
                        }
                    });
                }
            });
            // The id counts as in flight from this point, before the downloader starts.
            this.downloaders.put(movieId, downloader);
            // Pending info left by an earlier failed attempt lets the downloader skip the detail
            // request.
            if (this.movieCache.getPendingMovie(movieId) != null) {
                LogUtils2.debug("MovieController", "do download with cache: " + movieId);
                downloader.startWithInfo(this.movieCache.getPendingMovie(movieId));
            } else {
                LogUtils2.debug("MovieController", "do download now " + movieId);
                downloader.start();
            }

        }
    }

    /**
     * Callbacks for the controller's single listener, invoked on the main thread.
     */
    public interface IMovieDownloadListener {
        void onFailed(String movieId);

        void onSuccess(MovieInfo info);
    }

    public interface IPushMovieInfoDownloadCallback {
        void onResponse(MovieInfo info);
    }
}
