/*
 * Downloads one movie image into the wallpaper download directory as movie_img plus the image's
 * library id plus .jpg, with FileDownloader checking it against the image's MD5. On success it
 * marks the image downloaded and records its local path. It counts down the shared latch after the
 * download returns, whether or not the download succeeded, so a waiter is released either way and
 * must check each image's downloaded flag.
 */
package com.vivo.magazine.service_module.movie;

import com.vivo.base_library.beans.MovieImageInfo;
import com.vivo.base_library.utils.FileDownloader;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;

import java.util.concurrent.CountDownLatch;

public class ImageDownloadTask implements Runnable {
    private MovieImageInfo image;
    private CountDownLatch latch;
    private FileDownloader fileDownloader;

    public ImageDownloadTask(CountDownLatch latch, MovieImageInfo image) {
        this.image = image;
        this.latch = latch;
        // The constructor dereferences image, so a null image fails here rather than in
        // downloadImage.
        this.fileDownloader = new FileDownloader(WallpaperFileUtils.downloadDir, "movie_img" + this.image.getImgLibraryId() + ".jpg");
    }

    private void countDownLatch() {
        if (this.latch != null) {
            this.latch.countDown();
        }

    }

    private void downloadImage() {
        if (this.image != null) {
            LogUtils2.debug("ImageDownloadTask", "downloadImage in ImageDownloadTask");
            boolean success = this.fileDownloader.downloadFile(this.image.getOnlineUrl(), this.image.getMd5());
            if (success) {
                this.image.setDownloaded(true);
                // The local path is rebuilt from the same directory and file name given to the
                // downloader in the constructor.
                this.image.setLocalUrl(WallpaperFileUtils.downloadDir + "/movie_img" + this.image.getImgLibraryId() + ".jpg");
            }

            LogUtils2.debug("ImageDownloadTask", "Md5: " + this.image.getMd5() + "success: " + success);
        }
    }

    public void run() {
        this.downloadImage();
        this.countDownLatch();
    }
}
