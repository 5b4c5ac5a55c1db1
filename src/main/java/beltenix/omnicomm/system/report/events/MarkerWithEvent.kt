/*
 * Holds a map marker together with ignition, valve and relay readings kept as plain integers.
 */
package beltenix.omnicomm.system.report.events

import beltenix.omnicomm.system.report.map.Marker

data class MarkerWithEvent(val marker: Marker, val ignition: Int, val valve: Int, val relay: Int)
