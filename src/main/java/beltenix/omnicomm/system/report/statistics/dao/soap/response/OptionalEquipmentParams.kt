/*
 * Holds the figures for one piece of optional equipment in a statistics block: period maximum,
 * minimum, average and total values, operation and idle times, and the mileage and fuel used while
 * it runs. Statistics reads several of these as an inline list, so one response may yield several
 * of these objects. Each object carries its own univInputId and univInputName alongside its
 * figures. Values that the response omits stay null, and the Int and Double fields receive
 * whatever numbers the response text holds.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The root name is also the element name the inline list in Statistics matches, because that list
 * declares no entry name of its own. strict = false skips unknown children, and required = false
 * leaves any missing element at null. The getter and setter of each property carry matching
 * annotations so the reader treats them as one pair. Since all constructor parameters have
 * defaults, a no-argument constructor exists for the reader to instantiate the object before
 * setting its properties.
 */
@Root(name = "optionalEquipmentParams", strict = false)
class OptionalEquipmentParams(
    @get:Element(name = "valueMaxPerPeriod", required = false)
    @set:Element(name = "valueMaxPerPeriod", required = false)
    var valueMaxPerPeriod: Double? = null,
    @get:Element(name = "valueMinPerPeriod", required = false)
    @set:Element(name = "valueMinPerPeriod", required = false)
    var valueMinPerPeriod: Double? = null,
    @get:Element(name = "valueAveragePerPeriod", required = false)
    @set:Element(name = "valueAveragePerPeriod", required = false)
    var valueAveragePerPeriod: Double? = null,
    @get:Element(name = "valueTotalPerPeriod", required = false)
    @set:Element(name = "valueTotalPerPeriod", required = false)
    var valueTotalPerPeriod: Double? = null,
    @get:Element(name = "operationTime", required = false)
    @set:Element(name = "operationTime", required = false)
    var operationTime: Int? = null,
    @get:Element(name = "idleTime", required = false)
    @set:Element(name = "idleTime", required = false)
    var idleTime: Int? = null,
    @get:Element(name = "operationTimeOverLimit", required = false)
    @set:Element(name = "operationTimeOverLimit", required = false)
    var operationTimeOverLimit: Int? = null,
    @get:Element(name = "operationTimeUnderLimit", required = false)
    @set:Element(name = "operationTimeUnderLimit", required = false)
    var operationTimeUnderLimit: Int? = null,
    @get:Element(name = "mileageDuringAddEquipOperation", required = false)
    @set:Element(name = "mileageDuringAddEquipOperation", required = false)
    var mileageDuringAddEquipOperation: Double? = null,
    @get:Element(name = "fuelConsumptionDuringAddEquipOperation", required = false)
    @set:Element(name = "fuelConsumptionDuringAddEquipOperation", required = false)
    var fuelConsumptionDuringAddEquipOperation: Double? = null,
    @get:Element(name = "fuelConsumptionDuringAddEquipOperationPerMotohour", required = false)
    @set:Element(name = "fuelConsumptionDuringAddEquipOperationPerMotohour", required = false)
    var fuelConsumptionDuringAddEquipOperationPerMotohour: Double? = null,
    @get:Element(name = "fuelConsumptionDuringAddEquipOperationPer100Km", required = false)
    @set:Element(name = "fuelConsumptionDuringAddEquipOperationPer100Km", required = false)
    var fuelConsumptionDuringAddEquipOperationPer100Km: Double? = null,
    @get:Element(name = "univInputId", required = false)
    @set:Element(name = "univInputId", required = false)
    var univInputId: Int? = null,
    @get:Element(name = "univInputName", required = false)
    @set:Element(name = "univInputName", required = false)
    var univInputName: String? = null
)
