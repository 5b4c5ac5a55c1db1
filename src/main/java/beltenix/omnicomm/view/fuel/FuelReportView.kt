/*
 * Frame layout for the fuel report, with create and destroy calls that change no state.
 */
package beltenix.omnicomm.view.fuel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FuelReportView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun create() {

    }

    fun destroy() {

    }
}
