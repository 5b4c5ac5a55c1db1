/*
 * Builds the fuel section of a statistics list from a Fuel report. Row labels come from string
 * resources. Each value goes through the base class's formatNullable with its litersFormatter. The
 * rows are created as StatisticsRow objects and then wrapped one by one into StatisticsRowItem
 * objects for display.
 */
package beltenix.omnicomm.fragment.statistics.factories.fuel

import android.content.Context
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.Fuel
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

/**
 * The context is kept as a property and also handed to StatisticsFactory, and get uses it to
 * resolve every label string.
 */
class FuelFTCTabletFactory(private val context: Context) : StatisticsFactory<Fuel>(context) {
    /**
     * Always returns nine items in a fixed order. The first row has an empty value and is the only
     * one passed true as its third argument. The eight rows after it are volumes, from initial
     * fuel volume through maximum fuel volume.
     */
    override fun get(request: Fuel): List<StatisticsRowItem> =
        mutableListOf(
            StatisticsRow(context.getString(R.string.auth_screen_statistics_section_fuel_level), "", true),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelVolumeInitial), formatNullable(litersFormatter, request.fuelVolumeInitial), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelVolumeFinal), formatNullable(litersFormatter, request.fuelVolumeFinal), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fillsVolume), formatNullable(litersFormatter, request.fillsVolume), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_drainingsVolume), formatNullable(litersFormatter, request.drainingsVolume), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_possibleDrainOrExcess), formatNullable(litersFormatter, request.possibleDrainOrExcess), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelDispensingVolume_multiple), formatNullable(litersFormatter, request.fuelDispensingVolume), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelVolumeMin), formatNullable(litersFormatter, request.fuelVolumeMin), false),
            StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelVolumeMax), formatNullable(litersFormatter, request.fuelVolumeMax), false),
        ).mapTo(mutableListOf()) { StatisticsRowItem(it) }
}
