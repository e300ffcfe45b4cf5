/*
 * Null-tolerant helpers that remove or place fragments with commitAllowingStateLoss, logging any
 * exception from the transaction instead of throwing it. removeFragment does nothing for a null
 * manager, a null tag or an unknown tag. addFragment uses replace, so fragments already in the
 * container are removed before the new one is added under tag.
 */
package com.vivo.preview_module.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.vivo.base_library.utils.LogUtils2

object ActivityFragmentBridge {
    @JvmStatic
    fun removeFragment(fragmentManager: FragmentManager?, tag: String?) {
        if (fragmentManager == null || tag == null) {
            return
        }

        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            try {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            } catch (e: Exception) {
                LogUtils2.warn("ActivityFragmentBridge", "removeFragment, ${e.message}")
            }
        }
    }

    @JvmStatic
    fun addFragment(
        fragmentManager: FragmentManager?,
        fragment: Fragment,
        tag: String,
        layout: Int
    ) {
        if (fragmentManager == null) {
            return
        }

        try {
            fragmentManager.beginTransaction()
                .replace(layout, fragment, tag)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils2.warn("ActivityFragmentBridge", "addFragment, ${e.message}")
        }
    }
}
