/*
 * Animation listener for the track map in which all three callbacks are no-ops.
 */
package beltenix.omnicomm.fragment.map.open

import beltenix.omnicomm.fragment.track.ReportTrackOpenStreetMap

class OpenStreetTrackAnimationListener(map: ReportTrackOpenStreetMap) : OpenStreetAnimationListener(
        onAnimationStart = {},
        onAnimationEnd = {},
        onAnimationRepeat = {}
)
