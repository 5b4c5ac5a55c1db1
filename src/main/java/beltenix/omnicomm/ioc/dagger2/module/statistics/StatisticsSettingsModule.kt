/*
 * Builds the fixed catalogue of statistics settings that Dagger hands out as a List<Setting>. The
 * module keeps the Android Resources it was created with and has one provider method. Each call of
 * that method resets a counter field, then builds a hard-coded sequence of entries, reading a
 * localized label for each and numbering them in order. The counter is the only state carried from
 * one entry to the next, so the numbering depends on the entries being built one after another in
 * the order they are written. Each entry pairs the localized text with its resource key written
 * out again as a plain string.
 */
package beltenix.omnicomm.ioc.dagger2.module.statistics

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting
import ru.cydelio.omnicomm.R

/**
 * Dagger cannot create this module on its own, because its only constructor takes Resources, so
 * whoever builds the component has to pass an instance in. The Resources object is kept for the
 * module's lifetime and is queried on every provider call. The labels therefore reflect the
 * configuration, such as locale, in force when a list is built rather than when the module was
 * made. A list built earlier keeps the texts it read at that time.
 */
@Module
class StatisticsSettingsModule(private val resources: Resources) {
    /**
     * Running counter for setting ids. It starts at -1 so that the pre-increment in the first
     * entry yields 0. It is a field of the module, not a local, and is reset at the start of
     * each call.
     */
    private var id = -1L

    /**
     * The list holds 63 entries. On every call on a module instance their ids are 0 to 62,
     * equal to each entry's list index. Because the counter is reset at the start of each call,
     * every list built by that instance numbers the same entries the same way.
     */
    @Provides
    fun provideStatisticSettings(): List<Setting> {
        // Without this reset, a second call would carry on from 62. Its first entry would get id
        // 63 and its last 125, and two lists from the same module would disagree on every id.
        id = -1L
        // Kotlin evaluates the arguments of arrayListOf left to right, so each ++id runs in the
        // written order and an entry's id is its position. Inserting or removing an entry anywhere
        // but the end shifts the id of every later entry by one, while appending at the end keeps
        // earlier ids. Every entry is built alike: an Id from the counter, a Name with the string
        // read through resources plus that resource's name as a literal, the flag true and a
        // default Icon. Nothing links the literal to the R field, so renaming one leaves the other
        // unchanged.
        return arrayListOf(
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_mileage), "auth_screen_statistics_mileage"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_mileageSpeeding), "auth_screen_statistics_mileageSpeeding"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_speedAverage), "auth_screen_statistics_speedAverage"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_speedMax), "auth_screen_statistics_speedMax"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_movementTime), "auth_screen_statistics_movementTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationTime), "auth_screen_statistics_engineOperationTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationTimeInMovement), "auth_screen_statistics_engineOperationTimeInMovement"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationTimeWithoutMovement), "auth_screen_statistics_engineOperationTimeWithoutMovement"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineIdlingTime), "auth_screen_statistics_engineIdlingTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationTimeNormalSpeed), "auth_screen_statistics_engineOperationTimeNormalSpeed"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationTimeMaxSpeed), "auth_screen_statistics_engineOperationTimeMaxSpeed"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOffTime), "auth_screen_statistics_engineOffTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_serviceDistance), "auth_screen_statistics_serviceDistance"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_serviceDelay), "auth_screen_statistics_serviceDelay"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_motoHoursServiceCounter), "auth_screen_statistics_motoHoursServiceCounter"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_distance), "auth_screen_statistics_distance"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineOperationMin), "auth_screen_statistics_engineOperationMin"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelUsed), "auth_screen_statistics_fuelUsed"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineTotalHoursOfOperation), "auth_screen_statistics_engineTotalHoursOfOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_totalVehicleDistanceInitial), "auth_screen_statistics_totalVehicleDistanceInitial"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_totalVehicleDistance), "auth_screen_statistics_totalVehicleDistance"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_engineTotalFuelUsed), "auth_screen_statistics_engineTotalFuelUsed"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelVolumeInitial), "auth_screen_statistics_fuelVolumeInitial"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelVolumeFinal), "auth_screen_statistics_fuelVolumeFinal"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActual), "auth_screen_statistics_fuelConsumptionActual"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuellingsVolume), "auth_screen_statistics_fuellingsVolume"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_drainingsVolume), "auth_screen_statistics_drainingsVolume"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelVolumeMin), "auth_screen_statistics_fuelVolumeMin"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelVolumeMax), "auth_screen_statistics_fuelVolumeMax"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovement), "auth_screen_statistics_fuelConsumptionActualInMovement"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement), "auth_screen_statistics_fuelConsumptionActualWithoutMovement"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation), "auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement), "auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation), "auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionRatedByPeriod), "auth_screen_statistics_fuelConsumptionRatedByPeriod"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation), "auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation), "auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km), "auth_screen_statistics_fuelConsumptionActualInMovementPer100km"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer100km), "auth_screen_statistics_fuelConsumptionActualPer100km"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer100km), "auth_screen_statistics_fuelConsumptionDeviationPer100km"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_refuelling_additional_2), "auth_screen_statistics_refuelling_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_startVolume_additional_2), "auth_screen_statistics_startVolume_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_endVolume_additional_2), "auth_screen_statistics_endVolume_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_draining_additional_2), "auth_screen_statistics_draining_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_minVolume_additional_2), "auth_screen_statistics_minVolume_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_maxVolume_additional_2), "auth_screen_statistics_maxVolume_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumption_additional_2), "auth_screen_statistics_fuelConsumption_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionBy100_additional_2), "auth_screen_statistics_fuelConsumptionBy100_additional_2"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_startMass), "auth_screen_statistics_startMass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_drainingMass), "auth_screen_statistics_drainingMass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelBy100Mass), "auth_screen_statistics_fuelBy100Mass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelByWOHourMass), "auth_screen_statistics_fuelByWOHourMass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_refuellingMass), "auth_screen_statistics_refuellingMass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_endMass), "auth_screen_statistics_endMass"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_valueMaxPerPeriod), "auth_screen_statistics_valueMaxPerPeriod"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_valueMinPerPeriod), "auth_screen_statistics_valueMinPerPeriod"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperation), "auth_screen_statistics_fuelConsumptionDuringAddEquipOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPer100Km), "auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPer100Km"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPerMotohour), "auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPerMotohour"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_idleTime), "auth_screen_statistics_idleTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_mileageDuringAddEquipOperation), "auth_screen_statistics_mileageDuringAddEquipOperation"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_operationTime), "auth_screen_statistics_operationTime"), true, Icon()),
            Setting(Id(++id), Name(resources.getString(R.string.auth_screen_statistics_valueTotalPerPeriod), "auth_screen_statistics_valueTotalPerPeriod"), true, Icon())
        )
    }
}
