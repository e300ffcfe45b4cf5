/*
 * Room access to the FavoriteWallpaper table: it inserts rows, lists them newest first by id, and
 * deletes either by primary key, which needs the stored id, or by image_id.
 */
package com.vivo.magazine.service_module.favorite.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteWallpaperDao {

    @Insert
    void insertFavoriteWallpaper(FavoriteWallpaper favoriteWallpaper);

    @Delete
    void deleteFavoriteWallpaper(FavoriteWallpaper favoriteWallpaper);

    @Query("select * from FavoriteWallpaper order by id desc")
    List<FavoriteWallpaper> getAllFavoriteWallpapers();

    @Query("delete from FavoriteWallpaper where image_id = :imageId")
    void deleteFavoriteByImageId(String imageId);
}
