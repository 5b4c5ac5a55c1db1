/*
 * Reads the response Body element, keeping only getVehiclesParamsResponse. Other children are
 * ignored because strict is false, and the field stays null if the element is absent.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GetVehiclesParamsResponseBody(
        @get:Element(name = "getVehiclesParamsResponse", required = false) @set:Element(name = "getVehiclesParamsResponse", required = false) var getVehiclesParamsResponse: GetVehiclesParamsResponse? = null)
