/*
 * Writes one object id as the text of an objectId element, in decimal through Id.toLong. An id of
 * 42 becomes <objectId>42</objectId>.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.request

import beltenix.omnicomm.system.car.Id

import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Namespace(reference = "")
@Root(name = "objectId", strict = false)
class GetStatisticsByPeriodType(
    private val objectId: Id
) {
    @get:JvmName("getObjectId")
    @get:Text
    val objectIdText: String
        get() = objectId.toLong().toString()
}
