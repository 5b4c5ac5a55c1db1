/*
 * Looks up the marker through getMarker only when a click happens and passes it to onMarker; until
 * getMarker is set, clicks do nothing.
 */
package beltenix.omnicomm.view.map.marker.detail

import android.view.View
import beltenix.omnicomm.system.report.map.Marker

class MarkerClickListener(private val onMarker: (Marker) -> Unit): View.OnClickListener {

    override fun onClick(view: View?) {
        getMarker?.invoke()?.let { onMarker.invoke(it) }
    }

    var getMarker: (() -> Marker)? = null
}
