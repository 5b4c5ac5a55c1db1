/*
 * Wraps a single map marker so it can be serialized.
 */
package beltenix.omnicomm.system.report.track

import java.io.Serializable
import beltenix.omnicomm.system.report.map.Marker

data class Track(val marker: Marker) : Serializable
