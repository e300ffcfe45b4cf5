package com.vivo.popcorn.mp4;

/**
 * What a seed download (DownloadTask2) tells of its progress, in the order it tells it.
 */
public interface ProxyListener {

    /**
     * The whole length of the mp4 the seed rebuilds (ftyp, moov, the sidx boxes and every moof and
     * mdat), told once the seed's fragments are known and before any is handed on.
     */
    void onSeedLength(long seedLength);

    /**
     * The seed's header is read: fragmentNum fragments make the movie and the seek pairs are known.
     */
    default void onSegmentReady(int fragmentNum) {
    }

    /**
     * Fragment fragmentNum (from 0) stands in the buffer.
     */
    void onSegmentDone(DownloadTask2.FragmentInfo fragmentInfo, DownloadTask2.Response response, int fragmentNum);

    /**
     * The media time, in ms, the fragments handed on so far reach.
     */
    default void onProgress(int currTime) {
    }

    void onError(Exception exception, Object object);
}
