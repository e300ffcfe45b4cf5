/*
 * Converts interest labels from the magazine config response into InterestLabelEntity rows, stores
 * them, and reads them back through a DAO taken from the InterestDataBase instance. Both database
 * calls catch any Exception and log a warning, so a failed insert is dropped without notice and a
 * failed query returns an empty list.
 */
package com.vivo.base_library.api

import com.vivo.base_library.beans.MagazineConfigResponse
import utils.Logger

/**
 * 兴趣标签数据库helper
 */
class InterestLabelDbHelper {
    /**
     * Resolved lazily, so InterestDataBase.getInstance() is called only when the first read or
     * write happens.
     */
    private val mInterestDataBase by lazy {
        InterestDataBase.getInstance()
    }
    private val mInterestLabelDao by lazy {
        mInterestDataBase.interestDao
    }

    private fun getInterestDataBase(): InterestDataBase {
        return mInterestDataBase
    }

    private fun getInterestLabelDao(): InterestLabelDao {
        return mInterestLabelDao
    }

    fun addInterestLabels(interestLabelList: List<MagazineConfigResponse.InterestLabel>) {
        try {
            getInterestLabelDao().insertInterestLabels(
                interestLabelList.map {
                    toInterestLabelItem(it)
                }
            )
        } catch (e: Exception) {
            Logger.w(TAG, "addInterestLabel error: $e")
        }
    }

    /**
     * Copies only the id, name and image of each label.
     */
    fun toInterestLabelItem(responseLabel: MagazineConfigResponse.InterestLabel): InterestLabelEntity =
        with(responseLabel) {
            InterestLabelEntity(
                labelId, labelName, labelImg
            )
        }

    fun queryAllLabels(): List<InterestLabelEntity> {
        return try {
            getInterestLabelDao().queryAllLabels()
        } catch (e: Exception) {
            Logger.w(TAG, "queryAllLabels error: $e")
            // The empty fallback lets callers treat a read error the same as having no stored
            // labels.
            mutableListOf()
        }
    }

    companion object {
        private const val TAG = "InterestLabelDbHelper"
    }
}
