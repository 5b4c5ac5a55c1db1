/*
 * Builds the grouped list of statistics settings for display. get passes the request's settings
 * collection and the context's Resources to six builders. Each builder creates a titled Group and
 * fills it in a fixed order with settings looked up by getSettingById, which matches each
 * setting's name identifier against a string resource id. The order of the calls sets the group
 * order in the result and the item order in each group. Every listed resource must match some
 * setting in the request, or the lookup throws and get produces nothing.
 */
package beltenix.omnicomm.view.statistics.settings

import android.content.Context
import android.content.res.Resources

import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.track.settings.Group

import ru.cydelio.omnicomm.R

/**
 * Factory from a Settings of StatisticsByPeriod to the Group list; isTablet is only read in get,
 * where both branches return the same list.
 */
class StatisticsSettingsToGroups(
    private val context: Context,
    private val isTablet: Boolean
) : Factory<Settings<StatisticsByPeriod>, List<Group>> {
    /**
     * Reads request.settings once and shares it, with the Resources, across all six builders. Each
     * call builds new Group objects, so a caller's changes to a returned Group do not affect later
     * calls.
     */
    override fun get(request: Settings<StatisticsByPeriod>): List<Group> {
        val settings = request.settings
        val resources = context.resources

        // Six groups in display order: movement and working, CAN data, fuel, additional fuel, fuel
        // mass, optional equipment. An exception in any builder aborts the whole list.
        val groups = arrayListOf(
            createMovementAndWorkingGroups(resources, settings),
            createParamsCANGroups(resources, settings),
            createFuelGroups(resources, settings),
            createFuelAdditionalGroups(resources, settings),
            createFuelMassGroups(resources, settings),
            createOptionalEquipmentGroups(resources, settings)
        )
        // Phones and tablets currently show the same groups
        return when (isTablet) {
            // A when over a Boolean with both false and true listed is exhaustive, so no else
            // branch is needed; editing one branch changes only that device type.
            false -> groups
            true -> groups
        }
    }

    /**
     * Movement and engine-time group with twelve settings, from mileage through engine-off time,
     * in the order of the add calls below.
     */
    private fun createMovementAndWorkingGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // The title is resolved from the current Resources, so it follows the locale active when
        // get runs. The second argument spells out the same resource entry name as plain text, so
        // renaming the string resource means updating both.
        val movementAndWorkingGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_movementAndWorkingParams),
            "auth_screen_statistics_movementAndWorkingParams"
        ))
        // Each add performs its own getSettingById scan, so this group alone does twelve lookups
        // over the full collection.
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_mileage
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_mileageSpeeding
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_speedAverage
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_speedMax
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_movementTime
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationTime
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationTimeInMovement
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationTimeWithoutMovement
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineIdlingTime
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationTimeNormalSpeed
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationTimeMaxSpeed
            )
        )
        movementAndWorkingGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOffTime
            )
        )
        return movementAndWorkingGroups
    }

    /**
     * CAN data group with ten settings, from service distance through total fuel used, added in
     * the order below. The lookups throw if the request has no setting for one of them.
     */
    private fun createParamsCANGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // The title and the literal key follow the same pattern as the other groups: the localized
        // string plus its resource entry name as text.
        val paramsCANGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_CANDataParams),
            "auth_screen_statistics_CANDataParams"
        ))
        // Items appear in the order added here, not in the order they have in the incoming
        // collection.
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_serviceDistance
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_serviceDelay
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_motoHoursServiceCounter
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_distance
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineOperationMin
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelUsed
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineTotalHoursOfOperation
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_totalVehicleDistanceInitial
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_totalVehicleDistance
            )
        )
        paramsCANGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_engineTotalFuelUsed
            )
        )
        return paramsCANGroups
    }

    /**
     * Fuel group, the largest, with eighteen settings. It covers start and end volumes, actual and
     * rated consumption, per-hour and per-100-km figures, and their deviations.
     */
    private fun createFuelGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // The title is localized at call time; the key text must stay in step with the R.string
        // name it repeats.
        val fuelGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_fuelParams),
            "auth_screen_statistics_fuelParams"
        ))
        // With eighteen lookups, this builder alone makes eighteen linear scans of the settings
        // collection.
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelVolumeInitial
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelVolumeFinal
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActual
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuellingsVolume
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_drainingsVolume
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelVolumeMin
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelVolumeMax
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualInMovement
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionRatedByPeriod
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionActualPer100km
            )
        )
        fuelGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDeviationPer100km
            )
        )
        return fuelGroups
    }

    /**
     * Additional fuel group with eight settings, each tied to its own string resource, covering
     * refuelling, volumes, draining and consumption.
     */
    private fun createFuelAdditionalGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // As in the other builders, the title comes from Resources and the key is the resource
        // entry name as text.
        val fuelAdditionalGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_fuelAdditionalParams),
            "auth_screen_statistics_fuelAdditionalParams"
        ))
        // Refuelling comes first here, ahead of the start and end volumes, because items follow
        // the call order.
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_refuelling_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_startVolume_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_endVolume_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_draining_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_minVolume_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_maxVolume_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumption_additional_2
            )
        )
        fuelAdditionalGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionBy100_additional_2
            )
        )
        return fuelAdditionalGroups
    }

    /**
     * Fuel mass group with six settings. Their order is start, draining, per 100, per working
     * hour, refuelling, then end, so start and end mass are not adjacent.
     */
    private fun createFuelMassGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // The title is localized from Resources; the second argument repeats the resource entry
        // name as text.
        val fuelMassGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_fuelMassParams),
            "auth_screen_statistics_fuelMassParams"
        ))
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_startMass
            )
        )
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_drainingMass
            )
        )
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelBy100Mass
            )
        )
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelByWOHourMass
            )
        )
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_refuellingMass
            )
        )
        fuelMassGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_endMass
            )
        )
        return fuelMassGroups
    }

    /**
     * Optional equipment group with nine settings: max and min value, consumption in three forms,
     * idle time, mileage, operation time and total value.
     */
    private fun createOptionalEquipmentGroups(
        resources: Resources,
        settingsList: Collection<Setting>
    ): Group {
        // Like every other builder, it builds a new Group per call and returns it only after all
        // nine lookups succeed.
        val optionalEquipmentGroups = Group(Name(
            resources.getString(R.string.auth_screen_statistics_optionalEquipmentSettings),
            "auth_screen_statistics_optionalEquipmentSettings"
        ))
        // Max value is added before min value, and the total value per period comes last.
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_valueMaxPerPeriod
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_valueMinPerPeriod
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperation
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPer100Km
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPerMotohour
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_idleTime
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_mileageDuringAddEquipOperation
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_operationTime
            )
        )
        optionalEquipmentGroups.add(
            getSettingById(
                settingsList,
                R.string.auth_screen_statistics_valueTotalPerPeriod
            )
        )
        return optionalEquipmentGroups
    }

    /**
     * Finds the setting whose name identifier, resolved through the stored context, equals the
     * given string resource id. Across the six builders it runs 12 + 10 + 18 + 8 + 6 + 9 = 63
     * times per get. Each call scans from the start, so with 63 settings the worst case is 63
     * comparisons per lookup.
     */
    private fun getSettingById(settings: Collection<Setting>, id: Int): Setting {
        // first stops at the earliest match in iteration order, so with duplicate identifiers the
        // later ones are ignored. If nothing matches it throws NoSuchElementException, which
        // propagates out of get.
        return settings.first { it.name.getIdentifier(context) == id }
    }
}
