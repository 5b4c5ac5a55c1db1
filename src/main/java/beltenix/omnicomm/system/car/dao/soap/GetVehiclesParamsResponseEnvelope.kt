/*
 * Top-level response Envelope holding an optional Body. Unlike the inner response classes, strict
 * is left at its default.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class GetVehiclesParamsResponseEnvelope(
        @get:Element(name = "Body", required = false) @set:Element(name = "Body", required = false) var getVehiclesParamsResponseBody: GetVehiclesParamsResponseBody? = null)
