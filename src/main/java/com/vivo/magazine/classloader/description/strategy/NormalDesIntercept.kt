/*
 * Never calls the chain; it always wraps params.content unchanged under KEY_OLD_CONTENT.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.utils.ThemeConstants

class NormalDesIntercept:IDescriptionStrategy<DescriptionInfo> {
    override suspend fun interceptInThread(chain: DescriptionChain,params:DesRuleParams): DescriptionInfo {
        return DescriptionInfo(ThemeConstants.KEY_OLD_CONTENT,params.content)
    }
}
