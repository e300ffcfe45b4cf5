/*
 * Runnable that downloads one track's audio into the wallpaper download folder and records success
 * on the shared MusicInfo. It then counts down a latch, so a coordinating thread can wait for a
 * batch of these tasks to finish.
 */
package com.vivo.base_library.utils;

import com.vivo.base_library.okhttp.bean.MusicInfo;

import java.util.concurrent.CountDownLatch;

/**
 * description：音乐下载任务
 */
public class MusicDownloadTask implements Runnable {
    private MusicInfo musicInfo;
    private FileDownloader downloader;
    private CountDownLatch doneLatch;

    public MusicDownloadTask(CountDownLatch doneSignal, MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        this.doneLatch = doneSignal;
        // This file name must match the local path built in downloadMusic, since both come from
        // the music id.
        downloader = new FileDownloader(WallpaperFileUtils.downloadDir, "movie_music" + musicInfo.getMusicId() + ".mp3");
    }

    private void releaseLatch() {
        if(this.doneLatch != null) {
            this.doneLatch.countDown();
        }
    }

    /**
     * On a failed download, musicInfo is left unchanged, so its downloaded flag and local URL keep
     * their earlier values.
     */
    private void downloadMusic() {
        if(this.musicInfo != null) {
            boolean result = downloader.downloadFile(musicInfo.getMusicUrl(), "");
            if (result) {
                musicInfo.setDownloaded(true);
                musicInfo.setLocalUrl(WallpaperFileUtils.downloadDir + "/" + "movie_music" + musicInfo.getMusicId() + ".mp3");
            }
            LogUtils2.info("MDL", "music download over. " + result);
        }
    }

    @Override
    public void run() {
        downloadMusic();
        // The latch is counted down after the download whether it succeeded or not, so a waiter is
        // released once each task ends.
        releaseLatch();
    }
}
