/*
 * Maps one trackPointData element as a mutable bean whose defaults hold until the parser sets each
 * annotated property.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "trackPointData", strict = false)
class TrackPointData {
    @get:Element(name = "timeStamp", required = true)
    @set:Element(name = "timeStamp", required = true)
    var timeStamp: Int = 0
    /**
     * Latitude and longitude default to -1.0, but both elements are required, so a parsed instance
     * carries values from the XML.
     */
    @get:Element(name = "latitude", required = true)
    @set:Element(name = "latitude", required = true)
    var latitude: Double = -1.0
    @get:Element(name = "longitude", required = true)
    @set:Element(name = "longitude", required = true)
    var longitude: Double = -1.0
    /**
     * Direction and fuelVolume are required elements yet nullable, so their null defaults show
     * only on an instance built without parsing.
     */
    @get:Element(name = "direction", required = true)
    @set:Element(name = "direction", required = true)
    var direction: Int? = null
    @get:Element(name = "speed", required = false)
    @set:Element(name = "speed", required = false)
    var speed: Double? = null
    /**
     * Speed and mileage are optional, so each stays null when its element is absent.
     */
    @get:Element(name = "mileage", required = false)
    @set:Element(name = "mileage", required = false)
    var mileage: Double? = null
    @get:Element(name = "fuelVolume", required = true)
    @set:Element(name = "fuelVolume", required = true)
    var fuelVolume: Int? = null
}
