/*
 * Holds period statistics for vehicles and their totals, and builds a copy that keeps only the
 * values whose settings are enabled. filterBySettings resets the instance counter id to 0 and then
 * calls the section filters in a fixed order. Each filter checks one setting per field by passing
 * the current counter value to settings.isSettingEnabled, then advances the counter, so a field's
 * setting depends only on its position in that sequence. A section with no enabled setting comes
 * back null. Because the counter is instance state, the id sequence holds only when one
 * filterBySettings call runs at a time on an instance.
 */
package beltenix.omnicomm.domain.models.statistics

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.settings.Settings

/**
 * All six sections are nullable and default to null. id is declared in the class body rather than
 * in the primary constructor, so the generated equals, hashCode, toString and copy leave it out.
 * The object returned by filterBySettings starts with its own counter at 0.
 */
data class StatisticsByPeriod(
    val vehicleDataList: List<StatisticsVehicle>? = null,
    val totalMovementAndWorkingTotal: MovementAndWorking? = null,
    val totalFuel: Fuel? = null,
    val totalFuelMass: FuelMass? = null,
    val totalFuelAdditional: FuelAdditional? = null,
    val totalOptionalEquipment: OptionalEquipmentParams? = null
) {
    // Running setting id; every filtered field consumes the next id in order.
    private var id: Long = 0

    /**
     * Returns true only when all six sections are null, as in an instance built with no arguments.
     * An empty but non-null vehicleDataList counts as present, so isNull is then false.
     */
    fun isNull() = arrayOf<Any?>(
        vehicleDataList,
        totalMovementAndWorkingTotal,
        totalFuel,
        totalFuelMass,
        totalFuelAdditional,
        totalOptionalEquipment
    ).all { it == null }

    /**
     * Builds a new instance and only reads this one's sections, though this one's id counter is
     * advanced. A null total stays null in the result, a section with no enabled setting becomes
     * null, and an empty vehicle list is passed through unchanged.
     */
    fun filterBySettings(settings: Settings<StatisticsByPeriod>): StatisticsByPeriod {
        // Kotlin evaluates named arguments in the order they are written, so this order fixes the
        // id ranges. Suppose every section is present and id starts at 0. The first vehicle then
        // uses ids 0-62 and the total movement block uses 63-74. The jump of 10 puts total fuel at
        // 85-102, then fuel additional at 103-110, fuel mass at 111-116 and optional equipment at
        // 117-125. id starts at 0 on every call, so a second call on the same instance (a second
        // settings callback for one answer) filters the same way.
        id = 0
        // The totals use plain let, so their filters run even when a total is null, and that
        // section's ids are still skipped. Only totalOptionalEquipment uses ?.let, which skips its
        // filter and its 9 ids when it is null. Since it comes last, no later id moves.
        return StatisticsByPeriod(
            // Without a vehicle no ids are taken, so the totals (sent only without a vehicle list)
            // read the ids of a vehicle's matching sections.
            vehicleDataList = if (vehicleDataList.isNullOrEmpty()) vehicleDataList else vehicleDataList.let {
                // Only the first vehicle is kept; a null or empty list is handled above. Its
                // sections take ids in argument order: movement and
                // working 12, CAN 10, fuel 18, fuel additional 8, fuel mass 6, optional equipment
                // 9. Optional equipment is always wrapped in OptionalEquipment, even when the
                // filter returns null.
                arrayListOf(it[0].run {
                    // Inside run the first vehicle is the receiver, so vehicleId, name and the
                    // section arguments come from that vehicle. vehicleId and name are copied
                    // without any setting check.
                    StatisticsVehicle(
                        vehicleId = vehicleId,
                        name = name,
                        movementAndWorking = filterMovementAndWorking(
                            settings, movementAndWorking
                        ),
                        paramsCAN = filterParamCAN(settings, paramsCAN),
                        fuel = filterFuel(settings, fuel),
                        fuelAdditional = filterFuelAdditional(
                            settings, fuelAdditional
                        ),
                        fuelMass = filterFuelMass(settings, fuelMass),
                        optionalEquipment = OptionalEquipment(
                            filterOptionalEquipment(
                                settings, optionalEquipment?.optionalEquipment
                            )
                        )
                    )
                })
            },
            totalMovementAndWorkingTotal = totalMovementAndWorkingTotal.let {
                // With a full first vehicle and id at 0, this block reads ids 63-74, leaving id at
                // 75 before the jump to 85.
                filterMovementAndWorking(
                    settings, it
                )
            },
            // Total fuel settings start 10 ids further on
            totalFuel = totalFuel.let { id += 10; filterFuel(settings, it) },
            totalFuelAdditional = totalFuelAdditional.let {
                // Named arguments run in the order written here, not in the constructor's
                // parameter order. Swapping this block with totalFuelMass in the full example
                // would put fuel mass at 103-108 and fuel additional at 109-116.
                filterFuelAdditional(
                    settings, it
                )
            },
            totalFuelMass = totalFuelMass.let { filterFuelMass(settings, it) },
            totalOptionalEquipment = totalOptionalEquipment?.let { filterOptionalEquipment(settings, arrayListOf(it))?.get(0) }
        )
    }

    /**
     * Keeps each of the 12 mileage, speed and time values only if its setting is enabled, reading
     * one id per value in the order shown. With id at 0 the checks run from 0 for mileage to 11
     * for engineOffTime.
     */
    private fun filterMovementAndWorking(
        settings: Settings<StatisticsByPeriod>,
        movementAndWorking: MovementAndWorking?
    ): MovementAndWorking? {
        // isEmpty records whether any setting was enabled, not whether a kept value is non-null. A
        // section with one enabled setting whose value is null is therefore still returned, with
        // that field null.
        var isEmpty = true
        // A null section still consumes its 12 ids, as the optional equipment filter does, so every
        // later section keeps its ids. The other section filters behave the same way with their own counts.
        if (movementAndWorking == null) id += 12
        // For a non-null section the ids advance inside the twelve checks instead of through the
        // jump above, so either branch leaves id exactly 12 higher.
        return movementAndWorking?.run {
            // The eight percent values are copied as they are and take no ids. They appear
            // whenever the section survives, even when the matching time setting is off.
            MovementAndWorking(
                mileage =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    mileage
                } else null,
                mileageSpeeding =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    mileageSpeeding
                } else null,
                speedAverage =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    speedAverage
                } else null,
                speedMax =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    speedMax
                } else null,
                movementTime =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    movementTime
                } else null,
                engineOperationTime =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationTime
                } else null,
                engineOperationTimeInMovement =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationTimeInMovement
                } else null,
                engineOperationTimeWithoutMovement =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationTimeWithoutMovement
                } else null,
                engineIdlingTime =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineIdlingTime
                } else null,
                engineOperationTimeNormalSpeed =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationTimeNormalSpeed
                } else null,
                engineOperationTimeMaxSpeed =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationTimeMaxSpeed
                } else null,
                engineOffTime =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOffTime
                } else null,
                movementTimePercent = movementTimePercent,
                engineOperationTimePercent = engineOperationTimePercent,
                engineOperationTimeInMovementPercent = engineOperationTimeInMovementPercent,
                engineOperationTimeWithoutMovementPercent = engineOperationTimeWithoutMovementPercent,
                engineIdlingTimePercent = engineIdlingTimePercent,
                engineOperationTimeNormalSpeedPercent = engineOperationTimeNormalSpeedPercent,
                engineOperationTimeMaxSpeedPercent = engineOperationTimeMaxSpeedPercent,
                engineOffTimePercent = engineOffTimePercent
            ).takeIf { !isEmpty }
        }
    }

    /**
     * Same pattern with 10 ids. With a full first vehicle starting at 0, the CAN values read ids
     * 12-21, from serviceDistance to engineTotalFuelUsed.
     */
    private fun filterParamCAN(settings: Settings<StatisticsByPeriod>, paramsCAN: ParamsCAN?): ParamsCAN? {
        var isEmpty = true
        if (paramsCAN == null) id += 10
        return paramsCAN?.run {
            // Returns null when none of the 10 settings is enabled, even if the CAN values
            // themselves are set.
            ParamsCAN(
                serviceDistance =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    serviceDistance
                } else null,
                serviceDelay =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    serviceDelay
                } else null,
                motoHoursServiceCounter =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    motoHoursServiceCounter
                } else null,
                distance =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    distance
                } else null,
                engineOperationMin =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineOperationMin
                } else null,
                fuelUsed =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelUsed
                } else null,
                engineTotalHoursOfOperation =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineTotalHoursOfOperation
                } else null,
                totalVehicleDistanceInitial =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    totalVehicleDistanceInitial
                } else null,
                totalVehicleDistance =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    totalVehicleDistance
                } else null,
                engineTotalFuelUsed =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    engineTotalFuelUsed
                } else null
            ).takeIf { !isEmpty }
        }
    }

    /**
     * Same pattern with 18 ids. In a full first vehicle, fuel reads 22-39, so fuelVolumeInitial is
     * checked against 22. Without a vehicle list, the totals' movement block reads 0-11, the added
     * 10 skips 12-21 where a vehicle's CAN values sit, and total fuel reads 22-39, the same ids as
     * a vehicle's fuel.
     */
    private fun filterFuel(settings: Settings<StatisticsByPeriod>, fuel: Fuel?): Fuel? {
        var isEmpty = true
        if (fuel == null) id += 18
        return fuel?.run {
            // Returns null when none of the 18 fuel settings is enabled.
            Fuel(
                fuelVolumeInitial =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelVolumeInitial
                } else null,
                fuelVolumeFinal =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelVolumeFinal
                } else null,
                fuelConsumptionActual =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActual
                } else null,
                fuellingsVolume =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuellingsVolume
                } else null,
                drainingsVolume =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    drainingsVolume
                } else null,
                fuelVolumeMin =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelVolumeMin
                } else null,
                fuelVolumeMax =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelVolumeMax
                } else null,
                fuelConsumptionActualInMovement =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualInMovement
                } else null,
                fuelConsumptionActualWithoutMovement =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualWithoutMovement
                } else null,
                fuelConsumptionActualPer1HourEngineOperation =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualPer1HourEngineOperation
                } else null,
                fuelConsumptionActualPer1HourEngineOperationWithoutMovement =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualPer1HourEngineOperationWithoutMovement
                } else null,
                fuelConsumptionRatedPer1HourEngineOperation =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionRatedPer1HourEngineOperation
                } else null,
                fuelConsumptionRatedByPeriod =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionRatedByPeriod
                } else null,
                fuelConsumptionDeviationInPercentPer1HourEngineOperation =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionDeviationInPercentPer1HourEngineOperation
                } else null,
                fuelConsumptionDeviationPer1HourEngineOperation =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionDeviationPer1HourEngineOperation
                } else null,
                fuelConsumptionActualInMovementPer100km =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualInMovementPer100km
                } else null,
                fuelConsumptionActualPer100km =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionActualPer100km
                } else null,
                fuelConsumptionDeviationPer100km =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionDeviationPer100km
                } else null,

                ).takeIf { !isEmpty }
        }
    }

    /**
     * Same pattern with 8 ids. In a full first vehicle, refuellingAdditional is checked against 40
     * and fuelConsumptionBy100Additional against 47. Without a vehicle, total fuel additional
     * reads the same 40-47.
     */
    private fun filterFuelAdditional(
        settings: Settings<StatisticsByPeriod>,
        fuelAdditional: FuelAdditional?
    ): FuelAdditional? {
        var isEmpty = true
        if (fuelAdditional == null) id += 8
        return fuelAdditional?.run {
            FuelAdditional(
                refuellingAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    refuellingAdditional
                } else null,
                startVolumeAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    startVolumeAdditional
                } else null,
                endVolumeAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    this.endVolumeAdditional
                } else null,
                drainingAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    drainingAdditional
                } else null,
                minVolumeAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    minVolumeAdditional
                } else null,
                maxVolumeAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    maxVolumeAdditional
                } else null,
                fuelConsumptionAdditional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionAdditional
                } else null,
                fuelConsumptionBy100Additional =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelConsumptionBy100Additional
                } else null
            ).takeIf { !isEmpty }
        }
    }

    /**
     * Same pattern with 6 ids, startMass first and endMass last. A vehicle's fuel mass reads
     * 48-53, and the totals read 111-116 when a vehicle is present or 48-53 when none is.
     */
    private fun filterFuelMass(
        settings: Settings<StatisticsByPeriod>, fuelMass: FuelMass?
    ): FuelMass? {
        var isEmpty = true
        if (fuelMass == null) id += 6
        return fuelMass?.run {
            FuelMass(
                startMass =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    startMass
                } else null,
                drainingMass =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    drainingMass
                } else null,
                fuelBy100Mass =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelBy100Mass
                } else null,
                fuelByWOHourMass =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    fuelByWOHourMass
                } else null,
                refuellingMass =
                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    refuellingMass
                } else null,
                endMass =

                if (settings.isSettingEnabled(Id(id++))) {
                    isEmpty = false
                    endMass
                } else null
            ).takeIf { !isEmpty }
        }
    }

    // Every equipment entry is checked against the same 9 setting ids.
    private fun filterOptionalEquipment(
        settings: Settings<StatisticsByPeriod>, optionalEquipment: List<OptionalEquipmentParams>?
    ): ArrayList<OptionalEquipmentParams>? {
        // Unlike the other filters, ids here are read as id plus an offset, and the counter moves
        // by 9 only once, after the loop. A list of any length, including a null or empty one,
        // therefore advances id by exactly 9.
        var isEmpty = true
        // Each entry is rebuilt into this new list, number and uniName are always copied, and no
        // entry is skipped. Whenever the list is returned, it has the same size as the input.
        val list = arrayListOf<OptionalEquipmentParams>()
        optionalEquipment?.forEach {
            it.run {
                list.add(
                    OptionalEquipmentParams(
                        valueInputMax =
                        if (settings.isSettingEnabled(Id(id))) {
                            isEmpty = false
                            valueInputMax
                        } else null,
                        valueInputMin =
                        if (settings.isSettingEnabled(Id(id + 1))) {
                            isEmpty = false
                            valueInputMin
                        } else null,
                        fuelConsumptionDuringAddEquipOperation =
                        if (settings.isSettingEnabled(Id(id + 2))) {
                            isEmpty = false
                            fuelConsumptionDuringAddEquipOperation
                        } else null,
                        fuelConsumptionDuringAddEquipOperationPer100Km =
                        if (settings.isSettingEnabled(Id(id + 3))) {
                            isEmpty = false
                            fuelConsumptionDuringAddEquipOperationPer100Km
                        } else null,
                        fuelConsumptionDuringAddEquipOperationPerMotohour =
                        if (settings.isSettingEnabled(Id(id + 4))) {
                            isEmpty = false
                            fuelConsumptionDuringAddEquipOperationPerMotohour
                        } else null,
                        idleTime =
                        if (settings.isSettingEnabled(Id(id + 5))) {
                            isEmpty = false
                            idleTime
                        } else null,
                        mileageDuringAddEquipOperation =
                        if (settings.isSettingEnabled(Id(id + 6))) {
                            isEmpty = false
                            mileageDuringAddEquipOperation
                        } else null,
                        operationTime =
                        if (settings.isSettingEnabled(Id(id + 7))) {
                            isEmpty = false
                            operationTime
                        } else null,
                        valueTotalPerPeriod =
                        if (settings.isSettingEnabled(Id(id + 8))) {
                            isEmpty = false
                            valueTotalPerPeriod
                        } else null,
                        number = number,
                        uniName = uniName
                    )
                )
            }
        }
        // This runs even when the input list was null, which keeps any ids read after this section
        // aligned.
        id += 9
        // Every entry is checked against the same settings, so isEmpty is cleared by all entries
        // or by none. A null or empty input, or no enabled setting, gives null. The totals call
        // wraps its single item in a list and reads element 0 back, so it gets the rebuilt total
        // or null.
        return if (!isEmpty) list else null
    }
}
