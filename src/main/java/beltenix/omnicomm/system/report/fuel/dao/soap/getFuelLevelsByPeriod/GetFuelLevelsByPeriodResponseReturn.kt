/*
 * Models the return element of the fuel-levels response, with a status flag, optional error text
 * and the fuel data set. It turns a bad status into an exception.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import java.io.IOException

import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.service.session.dao.SessionErrorException

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class GetFuelLevelsByPeriodResponseReturn constructor(
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null,
    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null,
    @get:Element(name = "fuelDataSet", required = false)
    @set:Element(name = "fuelDataSet", required = false)
    var fuelDataSet: GetFuelLevelsByPeriodResponseFuelDataSet? = null
) {

    @Throws(IOException::class)
    fun validate() {
        // A null status raises a session error and an explicit false raises a server error. Both
        // use the error text, or "Server Error" when it is absent, and true passes without effect.
        if (status == null) {
            throw SessionErrorException(error ?: "Server Error")
        } else if (status == false) {
            throw ServerErrorException(error ?: "Server Error")
        }
    }
}
