/*
 * Maps the keyword and pageIndex held in SearchRequestSingleton to a report source code string. It
 * reads the singleton on every call, so both values must be set before calling, and an empty or
 * null keyword gives null.
 */
package com.quadedor.vv.search.utils;

import android.text.TextUtils;

import com.quadedor.vv.search.SearchRequestSingleton;

public abstract class SearchReportUtils2 {
    public static String getReportSourceCode() {
        if (TextUtils.isEmpty(SearchRequestSingleton.getInstance().keyword)) {
            return null;
        } else {
            String keyword = SearchRequestSingleton.getInstance().keyword;
            switch (keyword) {
                case "1":
                    return "2";
                case "2":
                    return "1";
                case "3":
                    return "0";
                case "5":
                    // Keyword "5" depends on pageIndex: 0 gives "20", 1 gives "21", 2 gives "22"
                    // and 3 gives "23"; any other index, negatives included, returns null.
                    if (SearchRequestSingleton.getInstance().pageIndex == 0) {
                        return "20";
                    } else if (SearchRequestSingleton.getInstance().pageIndex == 1) {
                        return "21";
                    } else if (SearchRequestSingleton.getInstance().pageIndex == 2) {
                        return "22";
                    } else {
                        if (SearchRequestSingleton.getInstance().pageIndex == 3) {
                            return "23";
                        } else {
                            return null;
                        }
                    }
                case "4":
                    return "4";
                case "7":
                    return "3";
            }

            // Keywords with no case, such as "6", fall out of the switch and return null.
            return null;
        }
    }
}
