/*
 * Stores, deletes and lists favorite wallpapers in the SQLite table FavoriteWallpaper through
 * Room. Each FavoriteWallpaper field maps to one column: an insertion adapter binds them to 35
 * positional parameters, a deletion adapter removes a row by its id, and a shared statement
 * removes rows by image_id. The read path turns every row back into an entity, newest id first.
 * Each write runs in its own transaction that commits only if the statement finishes without
 * throwing. The parameter order in the INSERT text, the bind indices and the column names read
 * back must all agree, so a column change touches all three.
 */
package com.vivo.magazine.service_module.favorite.model.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteWallpaperDao_Impl implements FavoriteWallpaperDao {
  /**
   * Database that owns every adapter and statement below; writes open transactions on it and reads
   * query it directly.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT statement; a call to insert binds one entity and runs it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFavoriteWallpaper;

  /**
   * Reusable DELETE-by-id statement used by deleteFavoriteWallpaper.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavoriteWallpaper;

  /**
   * Prepared DELETE-by-image_id statement; each use must pair acquire with release so later calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteByImageId;

  /**
   * Only wires the SQL text and binding logic to the database; nothing is written or read here.
   */
  public FavoriteWallpaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteWallpaper = new EntityInsertionAdapter<FavoriteWallpaper>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 goes through nullif(?, 0), so an entity whose id is 0 is inserted with a
        // NULL id and the database picks the key, while an id of 7 is stored as 7. OR ABORT makes
        // a constraint conflict throw and undo this statement instead of replacing the row.
        return "INSERT OR ABORT INTO `FavoriteWallpaper`(`id`,`image_id`,`image_url`,`title`,`content`,`link_url`,`share_link`,`cp_name`,`like_num`,`is_like`,`share_type`,`data_type`,`video_url`,`video_url_local`,`first_frame_url_local`,`img_type`,`third_id`,`author_portraits_url`,`author_click`,`cp_service_id`,`cp_id`,`third_source`,`author_id`,`video_type`,`like_from`,`note_info`,`image_group_id`,`image_collection_id`,`static_click`,`video_play_width`,`video_play_height`,`video_share_url`,`analyzecate_list`,`pass_time`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteWallpaper value) {
        // Bind indices follow the column list above: 1 is id, 2 is image_id, on through 35 for
        // rank.
        stmt.bindLong(1, value.getId());
        // Every nullable text field takes this pattern: a null value is bound as SQL NULL, because
        // bindString does not accept null.
        if (value.getImageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinkUrl());
        }
        if (value.getShareLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShareLink());
        }
        // The cp service name is stored in the cp_name column, and the read path maps cp_name back
        // to the same field.
        if (value.getCpServiceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCpServiceName());
        }
        if (value.getLikeNum() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLikeNum());
        }
        final int _tmp;
        // The flag is stored as 1 or 0; the read path treats any nonzero value as true.
        _tmp = value.isLike() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // Numeric fields such as share type and data type are bound with bindLong and have no null
        // branch.
        stmt.bindLong(11, value.getShareType());
        stmt.bindLong(12, value.getDataType());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoUrl());
        }
        if (value.getVideoUrlLocal() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoUrlLocal());
        }
        if (value.getFirstFrameUrlLocal() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFirstFrameUrlLocal());
        }
        stmt.bindLong(16, value.getImgType());
        if (value.getThirdId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThirdId());
        }
        if (value.getAuthorPortraitsUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAuthorPortraitsUrl());
        }
        if (value.getAuthorClick() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAuthorClick());
        }
        if (value.getCpServiceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCpServiceId());
        }
        // cp_id is a numeric column, while cp_service_id just above is text.
        stmt.bindLong(21, value.getCpId());
        if (value.getThirdSource() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getThirdSource());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAuthorId());
        }
        stmt.bindLong(24, value.getVideoType());
        // The value from getFrom lands in like_from; the read path maps like_from back to the same
        // field.
        if (value.getFrom() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFrom());
        }
        if (value.getNoteInfo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNoteInfo());
        }
        // Group id is text in image_group_id, while collection id in the next bind is numeric in
        // image_collection_id.
        if (value.getGroupId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getGroupId());
        }
        stmt.bindLong(28, value.getCollectionId());
        if (value.getStaticClick() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getStaticClick());
        }
        stmt.bindLong(30, value.getVideoPlayWidth());
        stmt.bindLong(31, value.getVideoPlayHeight());
        // getShareUrl feeds video_share_url, which is a separate column from share_link at
        // position 7.
        if (value.getShareUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getShareUrl());
        }
        if (value.getAnalyzecateList() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAnalyzecateList());
        }
        if (value.getPassTime() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getPassTime());
        }
        if (value.getRank() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRank());
        }
      }
    };
    this.__deletionAdapterOfFavoriteWallpaper = new EntityDeletionOrUpdateAdapter<FavoriteWallpaper>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so any other fields of the passed entity have no effect; an id with
        // no matching row deletes nothing.
        return "DELETE FROM `FavoriteWallpaper` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteWallpaper value) {
        // Only the primary key is bound, so the entity needs the id it was read back with.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFavoriteByImageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with this image_id, so it removes duplicates that share one image id.
        final String _query = "delete from FavoriteWallpaper where image_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFavoriteWallpaper(final FavoriteWallpaper item) {
    // Each insert runs in its own transaction; if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // The row id that insert returns is dropped, so the caller's item keeps its own id, 0 for a
      // new entity.
      __insertionAdapterOfFavoriteWallpaper.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteWallpaper(final FavoriteWallpaper item) {
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which this method does not pass on.
      __deletionAdapterOfFavoriteWallpaper.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteByImageId(final String imageId) {
    // The statement is taken before the transaction and given back in the finally block after it
    // ends, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteByImageId.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and in SQL image_id = NULL is never true, so nothing is deleted.
      if (imageId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, imageId);
      }
      // The count of deleted rows is dropped; deleting an image id that has no rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction so the shared statement is free for the next call
      // even on failure.
      __preparedStmtOfDeleteFavoriteByImageId.release(_stmt);
    }
  }

  @Override
  public List<FavoriteWallpaper> getAllFavoriteWallpapers() {
    // Newest first by id: rows with ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "select * from FavoriteWallpaper order by id desc";
    // The query has no parameters, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read does not open a transaction; it sees whatever has been committed when the cursor
    // runs.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up once by column name before the loop; getColumnIndexOrThrow throws
      // if the table lacks any of these columns, so the schema must keep all 35 names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("image_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLinkUrl = _cursor.getColumnIndexOrThrow("link_url");
      final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
      final int _cursorIndexOfCpServiceName = _cursor.getColumnIndexOrThrow("cp_name");
      final int _cursorIndexOfLikeNum = _cursor.getColumnIndexOrThrow("like_num");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
      final int _cursorIndexOfShareType = _cursor.getColumnIndexOrThrow("share_type");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfVideoUrlLocal = _cursor.getColumnIndexOrThrow("video_url_local");
      final int _cursorIndexOfFirstFrameUrlLocal = _cursor.getColumnIndexOrThrow("first_frame_url_local");
      final int _cursorIndexOfImgType = _cursor.getColumnIndexOrThrow("img_type");
      final int _cursorIndexOfThirdId = _cursor.getColumnIndexOrThrow("third_id");
      final int _cursorIndexOfAuthorPortraitsUrl = _cursor.getColumnIndexOrThrow("author_portraits_url");
      final int _cursorIndexOfAuthorClick = _cursor.getColumnIndexOrThrow("author_click");
      final int _cursorIndexOfCpServiceId = _cursor.getColumnIndexOrThrow("cp_service_id");
      final int _cursorIndexOfCpId = _cursor.getColumnIndexOrThrow("cp_id");
      final int _cursorIndexOfThirdSource = _cursor.getColumnIndexOrThrow("third_source");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("video_type");
      // like_from fills the field written through getFrom, mirroring the bind at position 25.
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("like_from");
      final int _cursorIndexOfNoteInfo = _cursor.getColumnIndexOrThrow("note_info");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("image_group_id");
      final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("image_collection_id");
      final int _cursorIndexOfStaticClick = _cursor.getColumnIndexOrThrow("static_click");
      final int _cursorIndexOfVideoPlayWidth = _cursor.getColumnIndexOrThrow("video_play_width");
      final int _cursorIndexOfVideoPlayHeight = _cursor.getColumnIndexOrThrow("video_play_height");
      // video_share_url fills the field written through getShareUrl, mirroring bind 32.
      final int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("video_share_url");
      final int _cursorIndexOfAnalyzecateList = _cursor.getColumnIndexOrThrow("analyzecate_list");
      final int _cursorIndexOfPassTime = _cursor.getColumnIndexOrThrow("pass_time");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
      // The list is sized from the row count, so it does not need to grow while filling.
      final List<FavoriteWallpaper> _result = new ArrayList<FavoriteWallpaper>(_cursor.getCount());
      // An empty table skips the loop and returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final FavoriteWallpaper _item;
        final String _tmpImageId;
        // getString gives null for a NULL column, so nullable text comes back as null just as it
        // was bound.
        _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        final String _tmpShareLink;
        _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        final String _tmpCpServiceName;
        _tmpCpServiceName = _cursor.getString(_cursorIndexOfCpServiceName);
        final String _tmpLikeNum;
        _tmpLikeNum = _cursor.getString(_cursorIndexOfLikeNum);
        final boolean _tmpIsLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Reverses the 1/0 encoding used on insert.
        _tmpIsLike = _tmp != 0;
        final int _tmpShareType;
        _tmpShareType = _cursor.getInt(_cursorIndexOfShareType);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final String _tmpVideoUrlLocal;
        _tmpVideoUrlLocal = _cursor.getString(_cursorIndexOfVideoUrlLocal);
        final String _tmpFirstFrameUrlLocal;
        _tmpFirstFrameUrlLocal = _cursor.getString(_cursorIndexOfFirstFrameUrlLocal);
        final int _tmpImgType;
        _tmpImgType = _cursor.getInt(_cursorIndexOfImgType);
        final String _tmpThirdId;
        _tmpThirdId = _cursor.getString(_cursorIndexOfThirdId);
        final String _tmpAuthorPortraitsUrl;
        _tmpAuthorPortraitsUrl = _cursor.getString(_cursorIndexOfAuthorPortraitsUrl);
        final String _tmpAuthorClick;
        _tmpAuthorClick = _cursor.getString(_cursorIndexOfAuthorClick);
        final String _tmpCpServiceId;
        _tmpCpServiceId = _cursor.getString(_cursorIndexOfCpServiceId);
        final int _tmpCpId;
        _tmpCpId = _cursor.getInt(_cursorIndexOfCpId);
        final String _tmpThirdSource;
        _tmpThirdSource = _cursor.getString(_cursorIndexOfThirdSource);
        final String _tmpAuthorId;
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        final int _tmpVideoType;
        _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpNoteInfo;
        _tmpNoteInfo = _cursor.getString(_cursorIndexOfNoteInfo);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final int _tmpCollectionId;
        _tmpCollectionId = _cursor.getInt(_cursorIndexOfCollectionId);
        final String _tmpStaticClick;
        _tmpStaticClick = _cursor.getString(_cursorIndexOfStaticClick);
        final int _tmpVideoPlayWidth;
        _tmpVideoPlayWidth = _cursor.getInt(_cursorIndexOfVideoPlayWidth);
        final int _tmpVideoPlayHeight;
        _tmpVideoPlayHeight = _cursor.getInt(_cursorIndexOfVideoPlayHeight);
        final String _tmpShareUrl;
        _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        final String _tmpAnalyzecateList;
        _tmpAnalyzecateList = _cursor.getString(_cursorIndexOfAnalyzecateList);
        final String _tmpPassTime;
        _tmpPassTime = _cursor.getString(_cursorIndexOfPassTime);
        final String _tmpRank;
        _tmpRank = _cursor.getString(_cursorIndexOfRank);
        // The constructor takes every column except id, in the same order the values were read.
        _item = new FavoriteWallpaper(_tmpImageId,_tmpImageUrl,_tmpTitle,_tmpContent,_tmpLinkUrl,_tmpShareLink,_tmpCpServiceName,_tmpLikeNum,_tmpIsLike,_tmpShareType,_tmpDataType,_tmpVideoUrl,_tmpVideoUrlLocal,_tmpFirstFrameUrlLocal,_tmpImgType,_tmpThirdId,_tmpAuthorPortraitsUrl,_tmpAuthorClick,_tmpCpServiceId,_tmpCpId,_tmpThirdSource,_tmpAuthorId,_tmpVideoType,_tmpFrom,_tmpNoteInfo,_tmpGroupId,_tmpCollectionId,_tmpStaticClick,_tmpVideoPlayWidth,_tmpVideoPlayHeight,_tmpShareUrl,_tmpAnalyzecateList,_tmpPassTime,_tmpRank);
        final int _tmpId;
        // The id is applied after construction because the constructor does not accept it; without
        // this every item would keep the constructor's id and delete by id would miss.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether or not reading throws: the cursor is closed and the query object returned
      // with release.
      _cursor.close();
      _statement.release();
    }
  }
}
