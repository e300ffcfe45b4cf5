package com.vivo.preview_module.ad

/**
 * The ad slots of one page (lock page or preview) built from its RealTimeAdConfig; empty once the
 * daily show limit is reached.
 */
data class AdPositionConfig(val positions: MutableList<AdPositionInfo>)
