/*
 * Builds a "new" description for content whose passTime falls within the configured publishDays
 * window. It puts a localized tag in front of the collection name for collection wallpapers, or in
 * front of the title otherwise. Every gate must pass first: a non-null shared config, a valid
 * tempSwitch with its position 3 enabled, publishDays set, and a non-empty passTime. Any failed
 * gate hands params to chain.process unchanged.
 */
package com.vivo.magazine.classloader.description.strategy

import android.content.Context

import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.DateUtils2
import com.vivo.classloader.R

import java.util.concurrent.TimeUnit

class NewlyDesIntercept: IDescriptionStrategy<DescriptionInfo> {
    /**
     * The tag is joined directly to the name or title, with no separator added.
     */
    private fun getNewTag(context: Context): String {
        return context.resources.getString(R.string.vivo_magazine_description_new_tag)
    }
    override suspend fun interceptInThread(chain: DescriptionChain, params: DesRuleParams): DescriptionInfo {
        if (DescriptionUtils.mDynamicGuideWordConfig == null) {
            return chain.process(params)
        }

        if (!DescriptionUtils.check4SwitchVaild(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch)) {
            return chain.process(params)
        }

        if (!DescriptionUtils.getFourSwitch(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch, 3)) {
            return chain.process(params)
        }

        if (DescriptionUtils.mDynamicGuideWordConfig?.publishDays == null) {
            return chain.process(params)
        }

        if (params.params.passTime.isNullOrEmpty()) {
            return chain.process(params)
        }

        val date = DateUtils2.parseDateToMillis(params.params.passTime, "yyyy-MM-dd HH:mm:ss")
        // TimeUnit conversion truncates toward zero. A passTime 2 days and 5 hours ago gives 2,
        // and one a few hours in the future gives 0, so it still passes.
        val day = TimeUnit.DAYS.convert(System.currentTimeMillis() - date, TimeUnit.MILLISECONDS)
        // The window is inclusive. With publishDays 7, day 7 produces a description and day 8
        // falls through to the chain.
        if (day < 0 || day > DescriptionUtils.mDynamicGuideWordConfig?.publishDays!!) {
            return chain.process(params)
        }

        // The collection name wins over the title only for collection wallpapers. An empty name
        // falls back to the title check.
        if (params.params.isCollectionWallpaper && !params.params.collectionName.isNullOrEmpty()) {
            return DescriptionInfo(
                ThemeConstants.KEY_NEWLY_CONTENT,
                getNewTag(params.context) + params.params.collectionName
            )
        }
        if (!params.params.title.isNullOrEmpty()) {
            return DescriptionInfo(
                ThemeConstants.KEY_NEWLY_CONTENT,
                getNewTag(params.context) + params.params.title
            )
        }

        return chain.process(params)
    }
}
