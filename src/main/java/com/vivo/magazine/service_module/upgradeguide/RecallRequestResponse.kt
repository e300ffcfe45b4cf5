/*
 * Data bean for the recall request reply: status, mag text and nested cluster info.
 */
package com.vivo.magazine.service_module.upgradeguide

import com.vivo.base_library.beans.IMagazineBean

data class RecallRequestResponse(
    val stat: Int?,
    val mag: String?,
    val clusterInfo: ClusterInfo?
) : IMagazineBean
