/*
 * Frame layout for the track report whose create and destroy hooks do nothing.
 */
package beltenix.omnicomm.view.track

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TrackReportView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun create() {

    }

    fun destroy() {}
}
