/*
 * Shows the search-history layout and sends a history report each time the fragment pauses. While
 * SearchInfo is active, it reports 97 and clears the flag. Otherwise it reports the host
 * activity's pageFrom, and reports nothing when the host is not MagazineSearchActivity.
 */
package com.vivo.preview_module.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.base_library.utils.SearchInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.ui.BaseFragment

import app.report2.DataReporter

class SearchHistoryFragment() : BaseFragment() {

    private var logTag: String = "SearchHistoryFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.fragment_search_history_layout, null, false)
        return inflate
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The active flag is reset here, so only the first pause after activation reports 97.
        if (SearchInfo.instance.isActive) {
            DataReporter.getInstance().reportSearchHistory("97")
            SearchInfo.instance.isActive = false
        } else {
            val activity = getActivity()
            val magazineSearchActivity = when (activity) {
                is MagazineSearchActivity -> activity
                else -> null
            } ?: return
            DataReporter.getInstance().reportSearchHistory(magazineSearchActivity.pageFrom)
        }

    }
}
