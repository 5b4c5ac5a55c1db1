/*
 * Maps the "return" element of the vehicle-state response into status, error text and the list of
 * vehicle states. validate rejects a missing or false status with a SessionErrorException. Unlike
 * the parameters version, status is required, so a document without it already fails during
 * parsing.
 */
package beltenix.omnicomm.system.car.dao.soap

import beltenix.omnicomm.system.service.session.dao.SessionErrorException
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
internal class GetVehiclesStateResponseReturn constructor(
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null,
    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null,
    @get:ElementList(name = "states", required = false)
    @set:ElementList(name = "states", required = false)
    var states: List<GetVehiclesStateResponseState>? = null
){
    @Throws(SessionErrorException::class)
    fun validate(){
        // With status required, this null branch only fires for an object whose status was never
        // set by parsing.
        if (status == null){
            val message = error ?: "Server Error"
            throw SessionErrorException(message)
        } else if (status == false){
            val message = error ?: "Server Error"
            throw SessionErrorException(message)
        }
    }
}
