/*
 * Maps a trackPoint XML element into integer time, coordinates and direction, plus an optional
 * speed; strict=false makes the parser skip unknown child elements.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The first four elements are required, so parsing fails if any is absent, while a missing speed
 * leaves null.
 */
@Root(name = "trackPoint", strict = false)
class TrackPoint(
        @get:Element(name = "timeStamp", required = true)
        @set:Element(name = "timeStamp", required = true)
        var timeStamp: Int,
        @get:Element(name = "latitude", required = true)
        @set:Element(name = "latitude", required = true)
        var latitude: Int,
        @get:Element(name = "longitude", required = true)
        @set:Element(name = "longitude", required = true)
        var longitude: Int,
        @get:Element(name = "direction", required = true)
        @set:Element(name = "direction", required = true)
        var direction: Int,
        @get:Element(name = "speed", required = false)
        @set:Element(name = "speed", required = false)
        var speed: Double? = null
)
