/*
 * Models the getStatisticsByPeriod request element in the empty namespace. Simple XML writes it
 * from the annotated getters, and the two Time values go out as second counts. requiredStatParams
 * defaults to an empty element.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.request

import beltenix.omnicomm.system.time.Time

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getStatisticsByPeriod", strict = false)
class GetStatisticsByPeriod(
    @get:Element(name = "sessionId", required = true) val sessionId: String,
    private val timeBegin: Time,
    private val timeEnd: Time,
    @get:Element(name = "objectType", required = true) val objectType: Int = 0,
    @get:ElementArray(name = "objectIds", required = false) val objectIds: Array<GetStatisticsByPeriodType>,
    @get:Element(name = "requiredStatParams", required = true) val requiredStatParams: RequiredStatParamsType = RequiredStatParamsType()
) {
    /**
     * Writes timeBegin.seconds, so a Time of 1000 seconds becomes <timeBegin>1000</timeBegin>.
     * This element is required; timeEnd below is optional.
     */
    @get:JvmName("getTimeBegin")
    @get:Element(name = "timeBegin", required = true)
    val timeBeginSeconds: Long get() = timeBegin.seconds

    @get:JvmName("getTimeEnd")
    @get:Element(name = "timeEnd", required = false)
    val timeEndSeconds: Long get() = timeEnd.seconds
}
