/*
 * Holds one vehicle's fuel readings, activity periods, ignition on and off times and level-sensor
 * failure periods for a requested interval. The companion converter builds it from a parsed
 * fuel-level response. It unwraps every nullable field with !!, so a missing list or item throws
 * NullPointerException instead of producing empty stats. Period lists keep only entries that have
 * exactly two timestamps.
 */
package beltenix.omnicomm.system.report.fuel

import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodResponseFuelData
import beltenix.omnicomm.system.report.fuel.system.Period

// Класс для хранения статистики уровня топлива за период
class CarStats(
    val fuelLevels: Collection<FuelLevel> = emptyList(),
    val activityPeriods: Collection<Period> = emptyList(),
    val ignitionOnList: Collection<Long> = emptyList(),
    val ignitionOffList: Collection<Long> = emptyList(),
    val llsFailurePeriods: Collection<Period> = emptyList()
) {
    /**
     * True only when all five collections are empty, so stats that hold nothing but ignition times
     * still count as non-empty.
     */
    fun isEmpty() = fuelLevels.isEmpty()
            && activityPeriods.isEmpty()
            && ignitionOnList.isEmpty()
            && ignitionOffList.isEmpty()
            && llsFailurePeriods.isEmpty()

    companion object {
        fun convert(fuelResponse: GetFuelLevelsByPeriodResponseFuelData): CarStats {
            // Период берётся только из пары отметок (начало, конец), остальные пропускаются
            val activityPeriods = fuelResponse.activityPeriods!!
                .map { it.items }
                .fold(emptyList<Period>(), operation = { wholeList, items ->
                    if (items!!.size != 2)
                        return@fold wholeList
                    wholeList + Period(items[0].item!!, items[1].item!!)
                })

            // Uses the same pair filter as the activity periods: entries with 2, 3 and 2 items
            // give two periods, and the three-item entry is dropped.
            val llsFailurePeriods = fuelResponse.llsFailurePeriods!!
                .map { it.items }
                .fold(emptyList<Period>(), operation = { wholeList, items ->
                    if (items!!.size != 2)
                        return@fold wholeList
                    wholeList + Period(items[0].item!!, items[1].item!!)
                })

            // Fuel levels become FuelLevel(timeStamp, level) in response order, and the ignition
            // lists are unwrapped to their raw Long timestamps.
            return CarStats(
                fuelResponse
                    .fuelLevels!!.map { item -> FuelLevel(item.timeStamp!!, item.level!!) },
                activityPeriods,
                fuelResponse
                    .ignitionOnList!!.map { it.item!! },
                fuelResponse
                    .ignitionOffList!!.map { it.item!! },
                llsFailurePeriods
            )
        }
    }
}
