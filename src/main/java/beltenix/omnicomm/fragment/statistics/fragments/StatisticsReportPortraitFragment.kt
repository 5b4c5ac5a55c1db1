/*
 * Builds the phone portrait "Statistics" report as a set of tabs, one per statistics section that
 * has data, each backed by a StatisticsItemFragment. setData asks a phone factory to turn each
 * section into rows and stores each fragment with its rows in an insertion-ordered map, with a
 * title list in step with it. It then hands both to the ViewPager adapter and the tab layout. A
 * page listener pushes the stored rows into a page's fragment when that page is selected, and a
 * delayed call loads the first page. setData can run more than once, so its state is cleared and
 * its listener replaced on each call.
 */
package beltenix.omnicomm.fragment.statistics.fragments

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.amplitude.api.Amplitude

import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.statistics.factories.can.ParamsCANPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.equipment.EquipmentPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuel.FuelPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuelAdditional.FuelAdditionalPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuelMass.FuelMassPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.movement.MovementPhoneFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.view.statistics.StatisticsTabLayout
import beltenix.omnicomm.viewpager.StatisticsPagerAdapter

import ru.cydelio.omnicomm.R

class StatisticsReportPortraitFragment : StatisticsReportFragment() {

    /**
     * The listener from the previous setData call is kept here so that initPageListener can detach
     * it before adding a new one.
     */
    private lateinit var onPageChangeListener: ViewPager.OnPageChangeListener

    private var titles: MutableList<String> = mutableListOf()
    /**
     * Backed by mutableMapOf, which keeps insertion order. Key positions therefore match both the
     * titles indices and the pager positions.
     */
    var fragmentsWithData: MutableMap<StatisticsItemFragment, List<StatisticsRowItem>> = mutableMapOf()

    /**
     * Logs an analytics event on every start, not only on first creation.
     */
    override fun onStart() {
        super.onStart()

        Amplitude.getInstance().logEvent("“Statistics” report was opened")

        // Turns the push-opened flag into the after-push flag. The move happens once, because the
        // first flag is reset here.
        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }
    }

    /**
     * Leaves without doing anything when the fragment has no context, since the requireView and
     * requireContext calls below would throw.
     */
    override fun setData(statisticsByPeriod: StatisticsByPeriod, isFewCars: Boolean) {
        if (context == null) return

        // Clears the previous call's tabs, titles and rows so that a repeated call does not add to
        // them.
        fragmentsWithData.clear()
        titles.clear()
        requireView().findViewById<StatisticsTabLayout>(R.id.tabLayout)?.removeAllTabs()

        val ctx = requireContext()

        // Only the first vehicle's data is shown. When the list is null or empty, each section
        // falls back to the period totals instead.
        val vehicleData = statisticsByPeriod.vehicleDataList?.firstOrNull()

        // Because && binds tighter than ||, a tab appears when either the vehicle section or the
        // period total is present and not empty.
        if (vehicleData?.movementAndWorking != null && !vehicleData.movementAndWorking.isNull() || statisticsByPeriod.totalMovementAndWorkingTotal != null && !statisticsByPeriod.totalMovementAndWorkingTotal.isNull()) {
            titles.add(resources.getString(R.string.auth_screen_statistics_movementAndWorkingParams))
            val movementPhoneFactory = MovementPhoneFactory(ctx, isFewCars)
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = movementPhoneFactory.get(
                (vehicleData?.movementAndWorking ?: statisticsByPeriod.totalMovementAndWorkingTotal)!!
            )
        }
        // CAN data has no period-total fallback, so this tab shows only for a single vehicle's
        // data.
        if (vehicleData?.paramsCAN != null && !vehicleData.paramsCAN.isNull()) {
            titles.add(resources.getString(R.string.auth_screen_statistics_CANDataParams))
            val paramsCANPhoneFactory = ParamsCANPhoneFactory(ctx)
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = paramsCANPhoneFactory.get(vehicleData.paramsCAN)
        }
        if (vehicleData?.fuel != null && !vehicleData.fuel.isNull() || statisticsByPeriod.totalFuel != null && !statisticsByPeriod.totalFuel.isNull()) {
            titles.add(resources.getString(R.string.auth_screen_statistics_fuelParams))
            val fuelPhoneFactory = FuelPhoneFactory(ctx, isFewCars)
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = fuelPhoneFactory.get(
                (vehicleData?.fuel ?: statisticsByPeriod.totalFuel)!!)
        }

        if (vehicleData?.fuelAdditional != null && !vehicleData.fuelAdditional.isNull() || statisticsByPeriod.totalFuelAdditional != null && !statisticsByPeriod.totalFuelAdditional.isNull()) {
            titles.add(resources.getString(R.string.auth_screen_statistics_fuelAdditionalParams))
            val fuelAdditionalFactory = FuelAdditionalPhoneFactory(ctx, isFewCars)
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = fuelAdditionalFactory.get(
                (vehicleData?.fuelAdditional ?: statisticsByPeriod.totalFuelAdditional)!!)
        }

        if (vehicleData?.fuelMass != null && !vehicleData.fuelMass.isNull() || statisticsByPeriod.totalFuelMass != null && !statisticsByPeriod.totalFuelMass.isNull()) {
            titles.add(resources.getString(R.string.auth_screen_statistics_fuelMassParams))
            val fuelMassFactory = FuelMassPhoneFactory(ctx, isFewCars)
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = fuelMassFactory.get(
                (vehicleData?.fuelMass ?: statisticsByPeriod.totalFuelMass)!!)
        }

        // When the vehicle has equipment data, the period total is ignored. If the vehicle's inner
        // list is null, no equipment tab is added at all.
        val equipmentFactory = EquipmentPhoneFactory(ctx)
        if (vehicleData?.optionalEquipment != null && !vehicleData.optionalEquipment.isNull()) {
            // One tab per equipment item of the vehicle
            val list = vehicleData.optionalEquipment.optionalEquipment
            if (list != null) {
                list.forEach { equipment ->
                    titles.add(String.format("%s %s", getString(R.string.auth_screen_statistics_optionalEquipmentParams), equipment.uniName ?: ""))
                    fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = equipmentFactory.get(equipment)
                }
            }
        } else if (statisticsByPeriod.totalOptionalEquipment != null && !statisticsByPeriod.totalOptionalEquipment.isNull()) {
            // For the totals there is one tab with the plain section label.
            titles.add(resources.getString(R.string.auth_screen_statistics_optionalEquipmentParams))
            fragmentsWithData[StatisticsItemFragment.newInstance(isWatch = false)] = equipmentFactory.get(statisticsByPeriod.totalOptionalEquipment)
        }

        // The adapter receives the keys in insertion order and the titles built in the same order,
        // so tab N's title matches page N.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = StatisticsPagerAdapter(
            childFragmentManager,
            fragmentsWithData.keys,
            titles
        )

        // Binds the tabs to the pager only after the adapter is set, so the tabs are built from
        // that adapter's pages.
        requireView().findViewById<StatisticsTabLayout>(R.id.tabLayout)
            ?.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        initPageListener()
    }

    /**
     * Hides both the tabs and the pager. hideError shows both again.
     */
    override fun showError() {
        requireView().findViewById<StatisticsTabLayout>(R.id.tabLayout)?.visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.viewPager)?.visibility = View.GONE
    }

    override fun hideError() {
        requireView().findViewById<StatisticsTabLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ViewPager>(R.id.viewPager)?.visibility = View.VISIBLE
    }

    companion object {
        fun newInstance() = StatisticsReportPortraitFragment()
    }

    /**
     * Called at the end of each setData run.
     */
    private fun initPageListener() {
        // Removes the earlier listener so that one page change does not call setData on a fragment
        // several times.
        if (::onPageChangeListener.isInitialized) {
            requireView().findViewById<ViewPager>(R.id.viewPager)?.removeOnPageChangeListener(onPageChangeListener)
        }
        onPageChangeListener =
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    //nothing
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    //not used
                }

                override fun onPageSelected(position: Int) {
                    // Maps the pager position to a fragment by its map insertion order. For
                    // example, with movement and fuel tabs present, position 1 is the fuel
                    // fragment.
                    val fragment = fragmentsWithData.keys.elementAt(position)
                    fragment.setData(fragmentsWithData[fragment]!!, isWatch = false)
                }
            }

        requireView().findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(onPageChangeListener)

        // Setting currentItem to the index it already has does not fire onPageSelected, so after
        // 200 ms the first page's rows are pushed here directly.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.postDelayed({
            // The view is looked up again because it may be gone by the time the delayed call
            // runs.
            val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return@postDelayed
            viewPager.currentItem = 0
            // elementAtOrNull leaves nothing to do when no section produced a tab.
            val fragment = fragmentsWithData.keys.elementAtOrNull(0)
            fragment?.setData(fragmentsWithData[fragment]!!, isWatch = false)
        }, 200)
    }
}
