/*
 * Pairs a map coordinate with a rotation angle and its marker. It is not a data class, so equality
 * is by identity.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker

class CoordinateRotationTag constructor(val coordinate: Coordinate,
                                        val rotation: Float,
                                        val tag: Marker)
