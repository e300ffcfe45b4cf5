package com.vivo.base_library.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The interest labels table; a label given again replaces the stored one with its id.
 */
@Dao
public interface InterestLabelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInterestLabels(List<InterestLabelEntity> labels);

    @Query("select * from interest_label")
    List<InterestLabelEntity> queryAllLabels();
}
