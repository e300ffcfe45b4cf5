/*
 * Queries a content provider for liked records and turns each cursor row into a MineLikeRecord.
 * The one static query builds the provider URI, asks for the USER_LIKED and VIDEO_ID columns and
 * closes the cursor on every exit path. A null cursor, no rows or any exception all yield null
 * rather than an empty list.
 */
package com.quadedor.vv.online.mine.model;

import android.database.Cursor;
import android.net.Uri;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏、点赞记录查询
 *
 */
public final class FavouriteListProvider extends BaseModel {
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance, though the
     * query itself reads no instance state.
     */
    private static FavouriteListProvider INSTANCE = new FavouriteListProvider();
    private static String videoIdSelection = "VIDEO_ID = ? ";


    private FavouriteListProvider() {
    }

    public static FavouriteListProvider getInstance() {
        return INSTANCE;
    }

    public static List getFavouriteList(List dramaIdList, String videoId) {
        Cursor cursor = null;
        try {
            String uri = new StringBuilder("content://vivo.mine.video/").append("favouriteList").toString();

            cursor = GlobalContext.get().getContentResolver().query(
                    Uri.parse(uri),
                    new String[]{"USER_LIKED", "VIDEO_ID"},
                    videoIdSelection, new String[]{JsonUtils2.toJson(dramaIdList), videoId}, null);

            if (cursor == null) {
                return null;
            }
            List<MineLikeRecord> list = new ArrayList<>();
            // 无记录时返回 null
            if(cursor.moveToFirst()) {
                int ul = cursor.getInt(cursor.getColumnIndex("USER_LIKED"));
                String vi = cursor.getString(cursor.getColumnIndex("VIDEO_ID"));
                // Each record pairs the row's VIDEO_ID with the caller's videoId argument; the
                // first row is read here and later rows by the loop below.
                MineLikeRecord like =new MineLikeRecord(vi,videoId,ul);
                list.add(like);
                while (cursor.moveToNext()) {
                    int userLike = cursor.getInt(cursor.getColumnIndex("USER_LIKED"));
                    String videoID = cursor.getString(cursor.getColumnIndex("VIDEO_ID"));
                    MineLikeRecord dbLike =new MineLikeRecord(videoID,videoId,userLike);
                    list.add(dbLike);
                }
                return list;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return null;
    }

}
