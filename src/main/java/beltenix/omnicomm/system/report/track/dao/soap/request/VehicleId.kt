/*
 * Serializes one vehicle id as the text of an un-namespaced vehicleId element.
 */
package beltenix.omnicomm.system.report.track.dao.soap.request

import beltenix.omnicomm.system.car.Id
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Namespace(reference = "")
@Root(name = "vehicleId", strict = false)
class VehicleId(private val id: Id) {

    /**
     * The Long is narrowed with toInt, which keeps only the low 32 bits.
     */
    @get:Text
    val vehicleId: Int
        get() = id.toLong().toInt()

}
