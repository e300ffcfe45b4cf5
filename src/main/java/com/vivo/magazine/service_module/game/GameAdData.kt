/*
 * Carries the possibly null list of game ad items from a response payload.
 */
package com.vivo.magazine.service_module.game

import com.vivo.base_library.beans.IMagazineBean

data class GameAdData(val gameList: List<GameItem>?) : IMagazineBean
