/*
 * Serialises the getVehiclesParams element with its required sessionId. The empty namespace
 * reference places the element in no namespace.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "getVehiclesParams", strict = false)
@Namespace(reference = "")
class GetVehiclesParamsRequest(@get:Element(name = "sessionId", required = true) val sessionId: String)
