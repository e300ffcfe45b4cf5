/*
 * Room database over the InterestLabelEntity table, stored in magazine_interest_label.db and built
 * lazily as one shared instance; callers reach the table through getInterestDao.
 */
package com.vivo.base_library.api;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.vivo.base_library.AppContextHolder;

@Database(entities = {InterestLabelEntity.class}, version = 1)
public abstract class InterestDataBase extends RoomDatabase {


    // 单例模式
    private static volatile InterestDataBase instance;

    public static InterestDataBase getInstance() {

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check stops two threads from building two databases.
        if (instance == null) {
            synchronized (InterestDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContextHolder.getContext(), InterestDataBase.class, "magazine_interest_label.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
    public abstract InterestLabelDao getInterestDao();
}
