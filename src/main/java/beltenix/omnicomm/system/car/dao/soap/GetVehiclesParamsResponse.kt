/*
 * Reads the getVehiclesParamsResponse element. Both the getter and the setter carry the annotation
 * so the reader can fill the var. A missing return element leaves it null.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getVehiclesParamsResponse", strict = false)
class GetVehiclesParamsResponse(
        @get:Element(name = "return", required = false) @set:Element(name = "return", required = false) var getVehiclesParamsResponseReturn: GetVehiclesParamsResponseReturn? = null)
