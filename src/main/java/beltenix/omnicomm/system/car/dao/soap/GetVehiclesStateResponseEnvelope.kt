/*
 * Root of the parsed response. It keeps Simple's strict default, so an unlisted child element of
 * Envelope makes reading fail.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
internal class GetVehiclesStateResponseEnvelope constructor(
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var getVehiclesStateResponseBody: GetVehiclesStateResponseBody? = null
)
