/*
 * Wraps the getVehiclesParams request as the v:Body element. The v prefix is bound by the
 * enclosing envelope's namespace list.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class GetVehiclesParamsRequestBody(@get:JvmName("getVehiclesParamsRequest") @get:Element(name = "getVehiclesParams", required = false) val getVehiclesParamsRequest: GetVehiclesParamsRequest)
