/*
 * Makes a span of privacy text clickable without an underline; a tap reports the span's fixed link
 * index to the listener and then clears any selection the tap left in the TextView.
 */
package app.privacy

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class PrivacyClickableSpan(
    private val clickListener: PrivacyClickListener,
    private val linkIndex: Int
) : ClickableSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }

    override fun onClick(view: View) {
        this.clickListener.onProgress(this.linkIndex)
        if (view is TextView) {
            val tv = view
            val spannable = tv.getText()
            if (spannable is Spannable) {
                Selection.removeSelection(spannable)
            }
        }
    }
}
