/*
 * Data bean holding one nullable cluster type, nested inside RecallRequestResponse.
 */
package com.vivo.magazine.service_module.upgradeguide

import com.vivo.base_library.beans.IMagazineBean

data class ClusterInfo(
    val clusterType: Int?
) : IMagazineBean
