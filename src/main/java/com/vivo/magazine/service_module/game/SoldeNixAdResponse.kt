/*
 * Top-level response with a status code, a message and the game ad payload.
 */
package com.vivo.magazine.service_module.game

import com.vivo.base_library.beans.IMagazineBean

data class SoldeNixAdResponse(val stat: Int?, val msg: String?, val gameAdData: GameAdData?) : IMagazineBean
