/*
 * Factory that returns a new OutOfTimeView for the given context on every call.
 */
package app.outoftime

import android.content.Context
import com.vivo.base_library.preview.OutOfTimeView

object OutOfTimeViewCreator {

    fun createOutOfTimeView(context: Context): OutOfTimeView {
        return OutOfTimeView(context)
    }

}
