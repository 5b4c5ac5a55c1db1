/*
 * Maps the "return" element of a vehicle-parameters SOAP response, read with Simple XML, into a
 * status flag, an optional error text and the vehicle list. Every element here is optional, so
 * parsing succeeds even with no status. validate then turns a missing or false status into a
 * SessionErrorException.
 */
package beltenix.omnicomm.system.car.dao.soap

import beltenix.omnicomm.system.service.session.dao.SessionErrorException
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class GetVehiclesParamsResponseReturn constructor(
    @get:Element(name = "status", required = false)
    @set:Element(name = "status", required = false)
    var status: Boolean? = null,
    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null,
    @get:ElementList(name = "vehicles", required = false)
    @set:ElementList(name = "vehicles", required = false)
    var vehicles: List<GetVehiclesParamsResponseVehicle>? = null
){
    @Throws(SessionErrorException::class)
    fun validate(){
        // Null and false fail alike, using the server's error text, or "Server Error" when it is
        // absent. Only true returns normally.
        if (status == null){
            val message = error ?: "Server Error"
            throw SessionErrorException(message)
        } else if (status == false){
            val message = error ?: "Server Error"
            throw SessionErrorException(message)
        }
    }
}
