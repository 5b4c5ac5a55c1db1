/*
 * Maps one device entry inside a notification rule of the SOAP response; Simple XML fills both
 * properties through their annotated accessors, and absent elements keep the defaults.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "devices", strict = false)
class DeviceObject {
    @get:Element(name = "deviceId", required = false)
    @set:Element(name = "deviceId", required = false)
    var deviceID: String? = ""

    @get:Element(name = "deviceTypeId", required = false)
    @set:Element(name = "deviceTypeId", required = false)
    var deviceTypeId: String? = null
}
