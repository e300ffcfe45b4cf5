/*
 * Callback for page scroll-state changes and page selection, with a nested static dispatch helper.
 */
package com.vivo.preview_module.pager.view.image.wrapper;

public interface OnPageChangeCallback {
    void onPageScrollStateChanged(int i);

    void onPageSelected(int i);

    abstract class PageChangeHelper {
        public static void dispatchPageChange(OnPageChangeCallback who, int position) {
        }
    }
}
