/*
 * Holds one recall image entry parsed from server JSON; RecallManager later overwrites its title
 * and click URL.
 */
package com.vivo.magazine.service_module.recall

import com.vivo.base_library.beans.IMagazineBean

data class RecallImageInfo(val id: String?,
                           val likeNum: String?,
                           val url: String?,
                           var title: String?,
                           var clickUrl: String?
) : IMagazineBean
