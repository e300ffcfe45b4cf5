/*
 * Keeps ad state in shared preferences: a feedback click timestamp, a daily count of
 * reservation-ad shows with the time of the last counted show, and a JSON map from exposed game
 * ids to their last exposure time. updateAdShow feeds the counter through updateDayCount, which
 * compares the stored time with now to decide whether the count restarts. updateExposeSoldeNixId
 * rewrites the exposure map and prunes it with filterIn24Hour.
 */
package com.vivo.magazine.service_module.game

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.prefs.SharedPrefsSaver
import com.vivo.base_library.prefs.SharedPrefsSaver.SharedPrefsField
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.DateUtils2
import org.json.JSONObject

object SoldeNixAdSaver : SharedPrefsSaver(AppContextHolder.getApplication()) {

    /**
     * Each key is declared with its value type and default: three Long timestamps defaulting to
     * -1, one Int daily count defaulting to 0, and one String holding the exposure map as JSON.
     */
    override fun getFields(): Array<SharedPrefsField> = arrayListOf<SharedPrefsField>().also {

        it.add(
            SharedPrefsField(
                "feed_back_click_time",
                Long::class.javaObjectType,
                -1L
            )
        )

        it.add(
            SharedPrefsField(
                "show_appoint_game_day_time_current",
                Int::class.javaObjectType,
                0
            )
        )

        it.add(
            SharedPrefsField(
                "show_day_time_last",
                Long::class.javaObjectType,
                -1L
            )
        )

        it.add(
            SharedPrefsField(
                "show_appoint_game_day_time_last",
                Long::class.javaObjectType,
                -1L
            )
        )
        it.add(
            SharedPrefsField(
                "expo_appoint_game_id_list",
                String::class.java,
                ""
            )
        )
    }.toTypedArray()

    fun updateAdShow(isSoldeNixAd:Boolean){
        //仅统计预约广告展示次数
        if (isSoldeNixAd){
            updateDayTimeCurrent(System.currentTimeMillis())
        }
        LogUtils.d("SoldeNixAdSaver","updateAdShow isSoldeNixAd=$isSoldeNixAd")
    }

    private fun updateDayTimeCurrent(time:Long){
        updateDayCount(time,"show_appoint_game_day_time_current",
            "show_appoint_game_day_time_last" )
    }

    //记录预约广告反馈点击时间
    fun updateFeedBackClickTime(){
        setLong("feed_back_click_time", System.currentTimeMillis())
    }

    fun updateExposeSoldeNixId(id:String?){
        LogUtils.d("SoldeNixAdSaver","updateExposeSoldeNixId start gameId=$id")
        updateExposeSoldeNixMsg(id,"expo_appoint_game_id_list",filterIn24Hour)
    }

    /**
     * Keeps an entry while its age is at most 86,400,000 ms, which is 24 h. An entry stamped 25 h
     * ago is dropped, while the id just written has age 0 and always stays.
     */
    private val filterIn24Hour = { current: Long, cache: Long ->
        (current - cache) <= 86400000L //距离现在的相差时间：不超过24h
    }

    private fun updateExposeSoldeNixMsg(id:String?,msgSpKey:String?,checkExpiredTime :(Long, Long)-> Boolean){
        LogUtils.d("SoldeNixAdSaver","updateExposeSoldeNixMsg id=$id, msgSpKey=$msgSpKey")
        if (id==null||msgSpKey==null)
            return

        val currentTime = System.currentTimeMillis()
        // The whole map is read and the given id is set to now, so a repeated id only refreshes
        // its time. The pruned result then replaces the stored string.
        val map = jsonStrConvertToMap(getString(msgSpKey))
        //更新列表
        map[id] = currentTime
        //移除已超过时长的内容
        val jsonObj = JSONObject()
        map.forEach{
            val key = it.key
            val value = it.value
            if (checkExpiredTime(currentTime,value)){
                try {
                    jsonObj.put(key, value)
                } catch (e: Exception) {
                    LogUtils.e("SoldeNixAdSaver",  "updateExposeSoldeNixMsg error=$e")
                }
            }
        }
        //保存列表
        setString(msgSpKey, jsonObj.toString())
    }

    /**
     * A stored time on a different day restarts the count at 1; on the same day it becomes the
     * stored count plus one, so after 2 shows today the next one makes 3.
     */
    private fun updateDayCount(current:Long,countKey:String,timeKey: String){
        val count:Int
        if (DateUtils2.isDifferentDay(current, getLong(timeKey))){
            count=1
        }
        else{
            count = refreshDailyCount(current,countKey, timeKey)+1
        }
        //先更新值，再更新时间
        setInt(countKey, count)
        setLong(timeKey,current)
    }

    private fun refreshDailyCount(
        current: Long,
        countKey: String,
        timeKey: String
    ) :Int{
        //判断上一次时间是否与当前时间不在同一天
        return if (DateUtils2.isDifferentDay(current,getLong(timeKey))){
            //刷新时间，计数重置
            setLong(timeKey,current)
            setInt(countKey, 0)
            0
        }else{
            //同一天内，不改变时间，正常计数
            getInt(countKey)
        }
    }

    private fun jsonStrConvertToMap(json: String?): HashMap<String, Long> {
        val map: HashMap<String, Long> = HashMap()
        if (json == null)
            return map

        try {
            val jsonObject = JSONObject(json)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.get(key)
                // A value that is not a Long becomes 0, whose age far exceeds 24 h, so the next
                // save drops it.
                map[key] = value as? Long ?: 0
            }
        } catch (e: Exception) {
            LogUtils.e("SoldeNixAdSaver", "jsonStrConvertToMap error=$e")
        }
        return map
    }

}
