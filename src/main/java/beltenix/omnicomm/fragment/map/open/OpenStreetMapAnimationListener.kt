/*
 * On marker-detail animations, hides the detail view at start and redraws it at end; repeats do
 * nothing.
 */
package beltenix.omnicomm.fragment.map.open

import android.view.View
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

class OpenStreetMapAnimationListener(view: MarkerDetailView) : OpenStreetAnimationListener(
        onAnimationStart = { view.visibility = View.GONE },
        onAnimationEnd = { view.redraw() }
)
