/*
 * A plain DefaultItemAnimator subclass; initPager installs it with change animations turned off.
 */
package com.vivo.preview_module.pager.view.image.wrapper

import androidx.recyclerview.widget.DefaultItemAnimator

class PageItemAnimator : DefaultItemAnimator()
