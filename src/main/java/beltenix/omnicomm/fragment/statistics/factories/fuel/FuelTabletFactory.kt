/*
 * Builds the rows of the fuel statistics table from one Fuel report object. Each row is a
 * StatisticsRowItem that wraps a StatisticsRow, which holds a localized label, a formatted value
 * and a header flag. get chooses one of two fixed layouts from the isFewCar flag given at
 * construction. Both layouts fill a nullable array by position and then turn it into a list, so
 * the array index sets each row's place. The single layout has 25 rows in three sections, and the
 * few-cars layout has 26.
 */
package beltenix.omnicomm.fragment.statistics.factories.fuel

import android.content.Context

import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.Fuel
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

/**
 * context is passed to the StatisticsFactory base and is also used here to resolve every label
 * string. isFewCar is a read-only constructor value, so one instance returns the same layout on
 * every call to get.
 */
class FuelTabletFactory(
  private val context: Context,
  private val isFewCar: Boolean
) : StatisticsFactory<Fuel>(context) {

  /**
   * Both branches return List<StatisticsRowItem>, so the inferred return type matches either
   * layout. The Fuel request is only read and never changed, so calling get twice with the same
   * Fuel gives rows with equal labels and values.
   */
  override fun get(request: Fuel) = if (isFewCar) getFew(request) else getSingle(request)

  /**
   * The array size must be the highest index used plus one. Here the three sections of 1+7, 1+7
   * and 1+8 rows add up to 25. An index at or past the size throws ArrayIndexOutOfBoundsException.
   * A slot left unset stays null and is quietly dropped by filterNotNull, so every later row moves
   * up one place in the list. To add a row, shift every later index and raise the size by one.
   */
  private fun getSingle(fuel: Fuel) = arrayOfNulls<StatisticsRowItem?>(25).apply {
    // region Уровень топлива
    this[0] = StatisticsRowItem(
      StatisticsRow(context.getString(R.string.auth_screen_statistics_section_fuel_level), "", true)
    )

    // Data rows take their value from formatNullable in the base factory. Volume and consumption
    // fields use litersFormatter, and the two percent deviation fields use percentFormatter.
    this[1] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeInitial),
        value = formatNullable(litersFormatter, fuel.fuelVolumeInitial),
        isHeader = false
      )
    )

    // Rows 1 to 7 fill the fuel level section in a fixed order: initial, final, drained,
    // refuelled, dispensed, then minimum and maximum volume.
    this[2] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeFinal),
        value = formatNullable(litersFormatter, fuel.fuelVolumeFinal),
        isHeader = false
      )
    )

    this[3] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_drainingsVolume),
        value = formatNullable(litersFormatter, fuel.drainingsVolume),
        isHeader = false
      )
    )

    this[4] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuellingsVolume),
        value = formatNullable(litersFormatter, fuel.fuellingsVolume),
        isHeader = false
      )
    )

    this[5] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelDispensingVolume),
        value = formatNullable(litersFormatter, fuel.fuelDispensingVolume),
        isHeader = false
      )
    )

    // Minimum and maximum volume come last in the level section. Index 7 must stay right before
    // the consumption header at index 8.
    this[6] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeMin),
        value = formatNullable(litersFormatter, fuel.fuelVolumeMin),
        isHeader = false
      )
    )

    this[7] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeMax),
        value = formatNullable(litersFormatter, fuel.fuelVolumeMax),
        isHeader = false
      )
    )
    // endregion

    // region Расход топлива
    this[8] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_section_fuel_consumption),
        value = "",
        isHeader = true
      )
    )

    // Actual consumption rows take indices 9 to 15, just after the header at index 8. This single
    // layout has no average consumption row. getFew puts one at its index 10, which is why all its
    // later indices are one higher.
    this[9] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActual),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActual),
        isHeader = false
      )
    )

    this[10] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer100km),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer100km),
        isHeader = false
      )
    )

    this[11] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualInMovementPer100km),
        isHeader = false
      )
    )

    // In this layout the per-100 km movement row (index 11) comes before the total movement volume
    // (index 12). getFew keeps this same relative order at indices 12 and 13.
    this[12] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovement),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualInMovement),
        isHeader = false
      )
    )

    this[13] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualWithoutMovement),
        isHeader = false
      )
    )

    this[14] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer1HourEngineOperation),
        isHeader = false
      )
    )

    // Index 15 is the last actual consumption row. The rated section header must follow at index
    // 16.
    this[15] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer1HourEngineOperationWithoutMovement),
        isHeader = false
      )
    )
    // endregion

    // region Нормированный расход топлива
    this[16] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_section_rate_fuel_consumption),
        value = "",
        isHeader = true
      )
    )

    // The rated consumption section runs from index 17 to 24, after the header at index 16. It
    // mixes per-100 km, per-engine-hour and per-period values.
    this[17] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeCalculatedByFuelConsumptionRatedPer100km),
        value = formatNullable(litersFormatter, fuel.fuelVolumeCalculatedByFuelConsumptionRatedPer100km),
        isHeader = false
      )
    )

    // This is a percent deviation, so it uses percentFormatter instead of litersFormatter. If the
    // formatter is swapped here, this field is shown with the wrong unit style.
    this[18] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer100km),
        value = formatNullable(percentFormatter, fuel.fuelConsumptionDeviationInPercentPer100km),
        isHeader = false
      )
    )

    // The absolute per-100 km deviation right after the percent one is formatted in liters, even
    // though it comes from the same comparison.
    this[19] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer100km),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionDeviationPer100km),
        isHeader = false
      )
    )

    this[20] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer100km),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedPer100km),
        isHeader = false
      )
    )

    this[21] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedPer1HourEngineOperation),
        isHeader = false
      )
    )

    this[22] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedByPeriod),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedByPeriod),
        isHeader = false
      )
    )

    // Index 23 is the second and last percent-formatted row in this layout. It is the
    // per-engine-hour counterpart of index 18.
    this[23] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation),
        value = formatNullable(percentFormatter, fuel.fuelConsumptionDeviationInPercentPer1HourEngineOperation),
        isHeader = false
      )
    )

    // Index 24 is size minus one (25 − 1), the last slot. With every slot set, filterNotNull
    // removes nothing and returns all 25 rows.
    this[24] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionDeviationPer1HourEngineOperation),
        isHeader = false
      )
    )
    // endregion
  }.filterNotNull()

  /**
   * This layout has one more consumption row than getSingle: 1+7, 1+8 and 1+8 rows give 26 slots,
   * so the array size is 26. Data labels come from resources ending in _multiple. The three
   * section headers reuse the same strings as getSingle.
   */
  private fun getFew(fuel: Fuel) = arrayOfNulls<StatisticsRowItem?>(26).apply {
    // region Уровень топлива
    this[0] = StatisticsRowItem(
      StatisticsRow(context.getString(R.string.auth_screen_statistics_section_fuel_level), "", true)
    )

    // Only the label resource differs from getSingle's row 1. The Fuel field and the formatter are
    // the same, so both layouts show the same numbers under different wording.
    this[1] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeInitial_multiple),
        value = formatNullable(litersFormatter, fuel.fuelVolumeInitial),
        isHeader = false
      )
    )

    this[2] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeFinal_multiple),
        value = formatNullable(litersFormatter, fuel.fuelVolumeFinal),
        isHeader = false
      )
    )

    this[3] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_drainingsVolume_multiple),
        value = formatNullable(litersFormatter, fuel.drainingsVolume),
        isHeader = false
      )
    )

    this[4] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuellingsVolume_multiple),
        value = formatNullable(litersFormatter, fuel.fuellingsVolume),
        isHeader = false
      )
    )

    this[5] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelDispensingVolume_multiple),
        value = formatNullable(litersFormatter, fuel.fuelDispensingVolume),
        isHeader = false
      )
    )

    this[6] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeMin_multiple),
        value = formatNullable(litersFormatter, fuel.fuelVolumeMin),
        isHeader = false
      )
    )

    this[7] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeMax_multiple),
        value = formatNullable(litersFormatter, fuel.fuelVolumeMax),
        isHeader = false
      )
    )
    // endregion

    // region Расход топлива
    this[8] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_section_fuel_consumption),
        value = "",
        isHeader = true
      )
    )

    // The consumption section here holds indices 9 to 16, one more row than the single layout's 9
    // to 15.
    this[9] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActual_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActual),
        isHeader = false
      )
    )

    // fuelConsumptionActualAverage appears only in this layout. Adding it at index 10 pushes each
    // later row, including the rated section header (now 17), one index past its place in
    // getSingle.
    this[10] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualAverage_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualAverage),
        isHeader = false
      )
    )

    this[11] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer100km_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer100km),
        isHeader = false
      )
    )

    this[12] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualInMovementPer100km),
        isHeader = false
      )
    )

    this[13] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovement_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualInMovement),
        isHeader = false
      )
    )

    this[14] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualWithoutMovement),
        isHeader = false
      )
    )

    this[15] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer1HourEngineOperation),
        isHeader = false
      )
    )

    // Index 16 ends the consumption section. The rated section header must be placed at index 17.
    this[16] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionActualPer1HourEngineOperationWithoutMovement),
        isHeader = false
      )
    )
    // endregion

    // region Нормированный расход топлива
    this[17] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_section_rate_fuel_consumption),
        value = "",
        isHeader = true
      )
    )

    // Rated rows start at index 18 here, against 17 in getSingle. The field order matches
    // getSingle, only shifted by one.
    this[18] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelVolumeCalculatedByFuelConsumptionRatedPer100km_multiple),
        value = formatNullable(litersFormatter, fuel.fuelVolumeCalculatedByFuelConsumptionRatedPer100km),
        isHeader = false
      )
    )

    // This is the per-100 km percent deviation, formatted with percentFormatter, just like index
    // 18 in getSingle.
    this[19] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer100km_multiple),
        value = formatNullable(percentFormatter, fuel.fuelConsumptionDeviationInPercentPer100km),
        isHeader = false
      )
    )

    this[20] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer100km_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionDeviationPer100km),
        isHeader = false
      )
    )

    this[21] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer100km_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedPer100km),
        isHeader = false
      )
    )

    this[22] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedPer1HourEngineOperation),
        isHeader = false
      )
    )

    // The per-period rated value sits between the per-engine-hour rated row and the percent
    // deviation row. This is the same order as getSingle's indices 22 and 23.
    this[23] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedByPeriod_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionRatedByPeriod),
        isHeader = false
      )
    )

    // Index 24 is the last percent-formatted row here. It matches index 23 of the single layout.
    this[24] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation_multiple),
        value = formatNullable(percentFormatter, fuel.fuelConsumptionDeviationInPercentPer1HourEngineOperation),
        isHeader = false
      )
    )

    // Index 25 is size minus one (26 − 1). With all 26 slots set, filterNotNull returns every row
    // in index order.
    this[25] = StatisticsRowItem(
      StatisticsRow(
        header = context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation_multiple),
        value = formatNullable(litersFormatter, fuel.fuelConsumptionDeviationPer1HourEngineOperation),
        isHeader = false
      )
    )
    // endregion
  }.filterNotNull()
}
