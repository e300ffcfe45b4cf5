/*
 * Implements InterestLabelDao for Room. The constructor prepares one insertion adapter whose
 * statement writes a label's three columns. insertInterestLabels runs that adapter for a whole
 * list in one transaction, and queryAllLabels reads every row back into new entities.
 */
package com.vivo.base_library.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the interest_label table, in the form Room's processor writes.
 */
public final class InterestLabelDao_Impl implements InterestLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InterestLabelEntity> __insertionAdapterOfInterestLabelEntity;

  public InterestLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterestLabelEntity = new EntityInsertionAdapter<InterestLabelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `interest_label` (`label_id`,`label_name`,`label_img`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterestLabelEntity value) {
        // Parameters 1 to 3 follow the column order in createQuery. A null name or image is bound
        // as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
      }
    };
  }

  @Override
  public void insertInterestLabels(final List<InterestLabelEntity> labels) {
    // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterestLabelEntity.insert(labels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InterestLabelEntity> queryAllLabels() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from interest_label", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. A missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("label_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("label_name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("label_img");
      final List<InterestLabelEntity> _result = new ArrayList<InterestLabelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // label_id is read with getInt, and NULL text columns become null fields. An empty table
        // gives an empty list.
        _result.add(new InterestLabelEntity(_cursor.getInt(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
            _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl)));
      }
      return _result;
    } finally {
      // The cursor is closed and the query statement released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
