/*
 * Stores and reads movies in the t_movie table. Each movie takes one row per image, and every row
 * repeats the movie's text fields and its single music track. saveMovie writes those rows in one
 * transaction. getAllMovieInfos reads the table ordered by movie id and folds adjacent rows with
 * the same id back into one MovieInfo with an image list, while getAllMovieRecords returns one
 * flat record per row. getValidMovieInfos builds on getAllMovieInfos and removes from the table,
 * through deleteMovie, any movie that fails its validity check; read and delete errors are logged
 * rather than thrown, except in getAllMovieRecords.
 */
package com.vivo.magazine.service_module.movie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.MovieImageInfo;
import com.vivo.base_library.beans.MovieInfo;
import com.vivo.base_library.okhttp.bean.MusicInfo;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MovieDBHelper {

    /**
     * Application context used only by saveMovie; the static methods fetch the application from
     * AppContextHolder on each call.
     */
    private Context mContext;

    public MovieDBHelper() {
        mContext = AppContextHolder.getApplication();
    }

    /**
     * 根据movieid删除电影
     */
    public static void deleteMovie(String movieId) {
        // A null or empty id returns at once, so no delete is issued for it.
        if (TextUtils.isEmpty(movieId)) return;

        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance(AppContextHolder.getApplication()).getReadableDatabase();
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an exception before it rolls the delete back. Every row with this
            // movie_id is removed, which covers all the image rows of one movie.
            db.beginTransaction();
            int deleteNum = db.delete("t_movie", "movie_id = ?", new String[]{movieId});
            db.setTransactionSuccessful();
            LogUtils2.info("MovieDBHelper", "delete movie: " + movieId + ", " + deleteNum);
        } catch (Exception e) {
            LogUtils2.warn("MovieDBHelper", "deleteMovie err: " + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 查询所有电影相关的数据
     *
     */
    public static List getAllMovieRecords() throws Exception {
        // Each row becomes its own MovieRecord, so a movie with three images yields three records
        // sharing one movieId; rows are not grouped as they are in getAllMovieInfos.
        List movieRecords = new ArrayList<MovieRecord>();
        Cursor dbCursor = null;
        try {
            SQLiteDatabase db = DBHelper.getInstance(AppContextHolder.getApplication()).getReadableDatabase();
            dbCursor = db.query("t_movie", null, null, null, null,
                    null, "movie_id desc");
            while (dbCursor.moveToNext()) {
                MovieRecord record = new MovieRecord();
                record.movieId = dbCursor.getString(dbCursor.getColumnIndex("movie_id"));
                MovieImageInfo imgInfo = new MovieImageInfo();
                imgInfo.setImgLibraryId(dbCursor.getString(dbCursor.getColumnIndex("image_id")));
                imgInfo.setOriginalCpServiceName(dbCursor.getString(dbCursor.getColumnIndex("cp_name")));
                imgInfo.setPosition(dbCursor.getInt(dbCursor.getColumnIndex("position")));
                imgInfo.setMd5(dbCursor.getString(dbCursor.getColumnIndex("md5")));
                imgInfo.setOnlineUrl(dbCursor.getString(dbCursor.getColumnIndex("img_url")));
                imgInfo.setLocalUrl(dbCursor.getString(dbCursor.getColumnIndex("local_url_img")));
                record.imageInfo = imgInfo;
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.setMusicUrl(dbCursor.getString(dbCursor.getColumnIndex("music_url")));
                musicInfo.setLocalUrl(dbCursor.getString(dbCursor.getColumnIndex("local_url_music")));
                musicInfo.setNodeTime(dbCursor.getString(dbCursor.getColumnIndex("node_time")));
                musicInfo.setMusicId(dbCursor.getInt(dbCursor.getColumnIndex("music_id")));
                record.musicInfo = musicInfo;
                movieRecords.add(record);
            }
            return movieRecords;
        } catch (Exception e) {
            LogUtils2.error("MovieDBHelper", "readAll error: " + e);
            throw new Exception("getAllMovieImgsList err for : " + e);
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
    }

    /**
     * 返回本地所有的电影信息
     */
    public static List<MovieInfo> getAllMovieInfos() {
        List<MovieInfo> movieInfoList = new ArrayList<MovieInfo>();
        Cursor dbCursor = null;
        try {
            SQLiteDatabase db = DBHelper.getInstance(AppContextHolder.getApplication()).getReadableDatabase();
            dbCursor = db.query("t_movie", null, null, null, null,
                    null, "movie_id desc");
            // Holds the movie being assembled. Rows arrive sorted by movie_id, so all rows of one
            // movie are adjacent and a change of id means a new movie starts.
            MovieInfo movieInfo = null;
            while (dbCursor.moveToNext()) {
                String id = dbCursor.getString(dbCursor.getColumnIndex("movie_id"));
                String title = dbCursor.getString(dbCursor.getColumnIndex("title"));
                String content = dbCursor.getString(dbCursor.getColumnIndex("content"));
                String thumbUp = dbCursor.getString(dbCursor.getColumnIndex("like_num"));
                // Rows without a movie id are skipped entirely, including their image and music
                // columns.
                if (TextUtils.isEmpty(id)) continue;

                // 判断是否构建一个新的movieInfo
                if (movieInfo == null || !id.equals(movieInfo.getMovieId())) {
                    // Movie-level fields come from the first row of each group; later rows with
                    // the same id only add an image. For rows with ids B, B, A this gives two
                    // MovieInfo objects: B with two images and A with one.
                    movieInfo = new MovieInfo();
                    movieInfo.setMovieId(id);
                    movieInfo.setMotion(dbCursor.getString(dbCursor.getColumnIndex("motion")));
                    movieInfo.setTitle(title);
                    movieInfo.setContent(content);
                    movieInfo.setThumbUp(thumbUp);
                    movieInfo.setImgList(new ArrayList<MovieImageInfo>());
                    movieInfoList.add(movieInfo);
                }

                // 获取电影的各信息
                MovieImageInfo imgInfo = new MovieImageInfo();
                imgInfo.setImgLibraryId(dbCursor.getString(dbCursor.getColumnIndex("image_id")));
                imgInfo.setOriginalCpServiceName(dbCursor.getString(dbCursor.getColumnIndex("cp_name")));
                imgInfo.setPosition(dbCursor.getInt(dbCursor.getColumnIndex("position")));
                imgInfo.setMd5(dbCursor.getString(dbCursor.getColumnIndex("md5")));
                imgInfo.setOnlineUrl(dbCursor.getString(dbCursor.getColumnIndex("img_url")));
                imgInfo.setLocalUrl(dbCursor.getString(dbCursor.getColumnIndex("local_url_img")));
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.setMusicUrl(dbCursor.getString(dbCursor.getColumnIndex("music_url")));
                musicInfo.setLocalUrl(dbCursor.getString(dbCursor.getColumnIndex("local_url_music")));
                musicInfo.setNodeTime(dbCursor.getString(dbCursor.getColumnIndex("node_time")));
                musicInfo.setMusicId(dbCursor.getInt(dbCursor.getColumnIndex("music_id")));
                musicInfo.setMusicName(dbCursor.getString(dbCursor.getColumnIndex("music_name")));
                musicInfo.setLink(dbCursor.getString(dbCursor.getColumnIndex("music_link")));
                movieInfo.getImgList().add(imgInfo);
                // Music is set on every row, so the movie keeps the music read from its last row;
                // saveMovie writes the same music into every row of a movie, so these normally
                // agree.
                movieInfo.setMusic(musicInfo);
                LogUtils2.debug("MovieDBHelper", "getAllMovieInfos: find one" + movieInfo);
            }
        } catch (Exception e) {
            LogUtils2.error("MovieDBHelper", "readAll error: " + e);
        } finally {
            if (dbCursor != null)
                dbCursor.close();
        }
        return movieInfoList;
    }

    /**
     * 返回本地有效的电影信息
     */
    public List<MovieInfo> getValidMovieInfos () {
        // Starts from the grouped list, so validity is judged per movie rather than per row.
        List<MovieInfo> movieInfoList = getAllMovieInfos();
        // Walks backwards so that removing index i does not shift the entries still to be visited;
        // a forward loop would skip the entry after each removal.
        for (int i = movieInfoList.size() - 1; i >= 0; i--) {
            MovieInfo movieInfo = movieInfoList.get(i);
            if (!movieInfo.isValid()) {
                movieInfoList.remove(i);
                // 从数据库删除无效的电影数据
                deleteMovie(movieInfo.getMovieId());
                LogUtils2.debug("MovieDBHelper", "invalid data: " +movieInfo.getMovieId());
            }
        }
        LogUtils2.debug("MovieDBHelper", "getAllMovieInfos: " + movieInfoList.size());
        return movieInfoList;
    }

    /**
     * 保存电影信息
     */
    public void saveMovie(MovieInfo movie) {
        // A null movie, image list or music returns without writing; an empty image list passes
        // this check but inserts no rows.
        if (movie == null || movie.getImgList() == null || movie.getMusic() == null)
            return;

        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance(mContext).getWritableDatabase();
            // All rows of the movie go into one transaction, so an exception part way through
            // leaves none of them written. Rows are inserted without checking for an existing
            // movie_id, so each save adds a row for every image.
            db.beginTransaction();
            MusicInfo musicInfo = movie.getMusic();
            String movieId = movie.getMovieId();
            List<MovieImageInfo> imgs = movie.getImgList();

            for (MovieImageInfo img : imgs) {
                // Each image becomes one row that also carries the movie's music, text fields and
                // cp name, so for two images the movie and music values are written twice.
                ContentValues values = new ContentValues();
                values.put("movie_id", movieId);
                values.put("image_id", img.getImgLibraryId());
                values.put("cp_name", img.getOriginalCpServiceName());
                values.put("position", img.getPosition());
                values.put("md5", img.getMd5());
                values.put("img_url", img.getOnlineUrl());
                values.put("local_url_img", img.getLocalUrl());
                values.put("music_url", musicInfo.getMusicUrl());
                values.put("local_url_music", musicInfo.getLocalUrl());
                values.put("music_id", musicInfo.getMusicId());
                values.put("node_time", musicInfo.getNodeTime());
                values.put("music_name", musicInfo.getMusicName());
                values.put("music_link", musicInfo.getLink());
                values.put("motion", movie.getMotion());
                values.put("title", movie.getTitle());
                values.put("content", movie.getContent());
                values.put("like_num", movie.getThumbUp());
                values.put("movie_cp", movie.getCpServiceName());
                db.insert("t_movie", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("MovieDBHelper", "save error: " + e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Flat view of one t_movie row: the movie id with that row's image and music, as returned by
     * getAllMovieRecords.
     */
    public static class MovieRecord {
        public String movieId;
        public MovieImageInfo imageInfo;
        public MusicInfo musicInfo;
    }

}
