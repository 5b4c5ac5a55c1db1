/*
 * Holds the fuel figures of one statistics reply as nullable doubles that the Simple XML
 * serializer fills from child elements with the same names. Each property carries @Element on both
 * its getter and its setter, so Simple treats the pair as one property it can both read and write.
 * Each element is optional, so a missing figure stays null and is not confused with a real 0.0.
 * The class does no arithmetic, so links between figures are not checked here, such as initial and
 * final volume against consumption, or per-100km values against per-engine-hour values.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "fuelParams", strict = false)
class FuelParams(
    @set:Element(name = "fuelVolumeInitial", required = false)
    @get:Element(name = "fuelVolumeInitial", required = false)
    var fuelVolumeInitial: Double? = null,

    @set:Element(name = "fuelVolumeFinal", required = false)
    @get:Element(name = "fuelVolumeFinal", required = false)
    var fuelVolumeFinal: Double? = null,

    @set:Element(name = "fuelConsumptionActual", required = false)
    @get:Element(name = "fuelConsumptionActual", required = false)
    var fuelConsumptionActual: Double? = null,

    @set:Element(name = "fuelConsumptionActualAverage", required = false)
    @get:Element(name = "fuelConsumptionActualAverage", required = false)
    var fuelConsumptionActualAverage: Double? = null,

    @set:Element(name = "fuellingsVolume", required = false)
    @get:Element(name = "fuellingsVolume", required = false)
    var fuellingsVolume: Double? = null,

    @set:Element(name = "fillsVolume", required = false)
    @get:Element(name = "fillsVolume", required = false)
    var fillsVolume: Double? = null,

    @set:Element(name = "drainingsVolume", required = false)
    @get:Element(name = "drainingsVolume", required = false)
    var drainingsVolume: Double? = null,

    @set:Element(name = "fuelDispensingVolume", required = false)
    @get:Element(name = "fuelDispensingVolume", required = false)
    var fuelDispensingVolume: Double? = null,

    @set:Element(name = "possibleDrainOrExcess", required = false)
    @get:Element(name = "possibleDrainOrExcess", required = false)
    var possibleDrainOrExcess: Double? = null,

    @set:Element(name = "fuelVolumeMin", required = false)
    @get:Element(name = "fuelVolumeMin", required = false)
    var fuelVolumeMin: Double? = null,

    @set:Element(name = "fuelVolumeMax", required = false)
    @get:Element(name = "fuelVolumeMax", required = false)
    var fuelVolumeMax: Double? = null,

    @set:Element(name = "fuelConsumptionActualPer100km", required = false)
    @get:Element(name = "fuelConsumptionActualPer100km", required = false)
    var fuelConsumptionActualPer100km: Double? = null,

    @set:Element(name = "fuelConsumptionActualInMovementPer100km", required = false)
    @get:Element(name = "fuelConsumptionActualInMovementPer100km", required = false)
    var fuelConsumptionActualInMovementPer100km: Double? = null,

    @set:Element(name = "fuelConsumptionActualInMovement", required = false)
    @get:Element(name = "fuelConsumptionActualInMovement", required = false)
    var fuelConsumptionActualInMovement: Double? = null,

    @set:Element(name = "fuelConsumptionActualWithoutMovement", required = false)
    @get:Element(name = "fuelConsumptionActualWithoutMovement", required = false)
    var fuelConsumptionActualWithoutMovement: Double? = null,

    @set:Element(name = "fuelConsumptionRatedPer100km", required = false)
    @get:Element(name = "fuelConsumptionRatedPer100km", required = false)
    var fuelConsumptionRatedPer100km: Double? = null,

    @set:Element(name = "fuelVolumeCalculatedByFuelConsumptionRatedPer100km", required = false)
    @get:Element(name = "fuelVolumeCalculatedByFuelConsumptionRatedPer100km", required = false)
    var fuelVolumeCalculatedByFuelConsumptionRatedPer100km: Double? = null,

    @set:Element(name = "fuelConsumptionDeviationInPercentPer100km", required = false)
    @get:Element(name = "fuelConsumptionDeviationInPercentPer100km", required = false)
    var fuelConsumptionDeviationInPercentPer100km: Double? = null,

    @set:Element(name = "fuelConsumptionDeviationPer100km", required = false)
    @get:Element(name = "fuelConsumptionDeviationPer100km", required = false)
    var fuelConsumptionDeviationPer100km: Double? = null,

    @set:Element(name = "fuelConsumptionActualPer1HourEngineOperation", required = false)
    @get:Element(name = "fuelConsumptionActualPer1HourEngineOperation", required = false)
    var fuelConsumptionActualPer1HourEngineOperation: Double? = null,

    @set:Element(name = "fuelConsumptionActualPer1HourEngineOperationWithoutMovement", required = false)
    @get:Element(name = "fuelConsumptionActualPer1HourEngineOperationWithoutMovement", required = false)
    var fuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double? = null,

    @set:Element(name = "fuelConsumptionRatedPer1HourEngineOperation", required = false)
    @get:Element(name = "fuelConsumptionRatedPer1HourEngineOperation", required = false)
    var fuelConsumptionRatedPer1HourEngineOperation: Double? = null,

    @set:Element(name = "fuelConsumptionRatedByPeriod", required = false)
    @get:Element(name = "fuelConsumptionRatedByPeriod", required = false)
    var fuelConsumptionRatedByPeriod: Double? = null,

    @set:Element(name = "fuelConsumptionDeviationInPercentPer1HourEngineOperation", required = false)
    @get:Element(name = "fuelConsumptionDeviationInPercentPer1HourEngineOperation", required = false)
    var fuelConsumptionDeviationInPercentPer1HourEngineOperation: Double? = null,

    @set:Element(name = "fuelConsumptionDeviationPer1HourEngineOperation", required = false)
    @get:Element(name = "fuelConsumptionDeviationPer1HourEngineOperation", required = false)
    var fuelConsumptionDeviationPer1HourEngineOperation: Double? = null
)
