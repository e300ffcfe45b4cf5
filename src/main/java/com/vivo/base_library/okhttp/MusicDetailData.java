/*
 * Holds the detail of one music item with its attached movies, and converts the music part into a
 * MusicInfo. The other members are plain getter and setter pairs.
 */
package com.vivo.base_library.okhttp;

import com.vivo.base_library.okhttp.bean.MusicInfo;

import java.util.List;

public class MusicDetailData {
    private String link;        //链接
    private String musicName;   //音乐名字
    private String musicUrl;    //音乐Url
    private String urlLocal;    //本地url
    /**
     * Because this is an int, a missing id stays 0, and createMusicInfo passes that 0 on.
     */
    private int musicId;        //ID
    private List<Movie> movieList;

    /**
     * Builds a new MusicInfo on each call from five fields. movieList is not copied, and urlLocal
     * goes into setLocalUrl.
     */
    public MusicInfo createMusicInfo() {
        MusicInfo mInfo = new MusicInfo();

        mInfo.setMusicId(musicId);
        mInfo.setLink(link);
        mInfo.setMusicName(musicName);
        mInfo.setMusicUrl(musicUrl);
        mInfo.setLocalUrl(urlLocal);

        return mInfo;
    }

    public String getLink() {
        return link;
    }

    public List<Movie> getMovieList() {
        return movieList;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getUrlLocal() {
        return urlLocal;
    }


    public void setLink(String link) {
        this.link = link;
    }

    public void setMovieList(List<Movie> movieList) {
        this.movieList = movieList;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setUrlLocal(String urlLocal) {
        this.urlLocal = urlLocal;
    }
}
