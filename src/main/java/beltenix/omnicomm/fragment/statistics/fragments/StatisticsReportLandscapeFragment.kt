/*
 * Loads vehicle statistics for a time range and shows them as tabs, each tab backed by its own
 * StatisticsItemFragment and its rows. A ReportInput from the registrator reaches onReportInput,
 * which cancels any pending work and starts getStatistics. A successful response is stored in
 * statisticsByPeriod and a GetSettings command is queued; onSettings filters the stored data and
 * setData rebuilds the tabs and fragmentsWithData. cancel() clears statisticsByPeriod, so a
 * settings callback for an abandoned request shows nothing. onViewCreated must build the handler,
 * observer and registrator before onStart uses them, and onDestroyView undoes that registration.
 */
package beltenix.omnicomm.fragment.statistics.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.amplitude.api.Amplitude
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_statistics_report.*

import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.domain.usecases.statistics.GetStatisticsUseCase
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.CommandQueueReportInputRegistrator
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.statistics.factories.can.ParamsCANPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.equipment.EquipmentPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuel.FuelPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuelAdditional.FuelAdditionalPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.fuelMass.FuelMassPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.movement.MovementPhoneFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.application.command.Command
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

/**
 * Landscape statistics screen; inputs arrive through the registrator registered in onStart, and
 * results are drawn into tabLayout and frameTabContent.
 */
class StatisticsReportLandscapeFragment : RegistratorFragment() {

    companion object {
        private val TAG = StatisticsReportLandscapeFragment::class.simpleName

        fun newInstance() = StatisticsReportLandscapeFragment()
    }

    /**
     * Set by the inject call in onViewCreated, so it must not be touched before that call.
     */
    @Inject
    lateinit var getStatisticsUseCase: GetStatisticsUseCase

    /**
     * mutableMapOf keeps insertion order, and setData inserts one key per added tab, so a tab's
     * position equals its key's index, which updateUi relies on.
     */
    var fragmentsWithData = mutableMapOf<StatisticsItemFragment, List<StatisticsRowItem>>()

    private var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private lateinit var registrator: ReportInputRegistrator
    private lateinit var statisticsObserver: ReportInputObserver
    private lateinit var exceptionHandler: ExceptionHandler

    private var currentTimeRange: TimeRange? = null
    private var currentCollection: Collection<Unique>? = null

    /**
     * Holds the latest response between onStatisticsReceived and onSettings; null means no result
     * should be shown.
     */
    private var statisticsByPeriod: StatisticsByPeriod? = null

    /**
     * Kept so cancel() can dispose the request when a new input arrives or the view is destroyed.
     */
    private var statisticsDisposable: Disposable? = null

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("“Statistics” report was opened")
        // Requires onViewCreated to have created statisticsObserver and exceptionHandler;
        // onDestroyView calls dissentReport with the same pair.
        registrator.assentReport(statisticsObserver, exceptionHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_statistics_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OmnicommApplication.appComponent.inject(this)
        // Errors show a dialog, and the callback also hides the progress bar and the tabs on the
        // UI thread.
        exceptionHandler = CallbackExceptionHandler(
            ExceptionHandlerFactory.getDialogHandler(parentFragmentManager),
            {
                syncThread {
                    progressBar?.visibility = View.GONE
                    showError()
                }
            }
        )
        statisticsObserver = ReportInputObserver(this::onReportInput)
        // commandQueue is passed as a lambda, so it is read when the registrator uses it, not when
        // this line runs.
        registrator = CommandQueueReportInputRegistrator({ commandQueue }, view)
        content?.findViewById<AppCompatImageView>(R.id.settings)?.setOnClickListener { openSettings() }
    }

    /**
     * Runs on the UI thread; cancelling first keeps a response for an older input from being shown
     * over the new one.
     */
    private fun onReportInput(reportInput: ReportInput) {
        syncThread {
            cancel()
            currentTimeRange = reportInput.timeRange
            currentCollection = reportInput.collection
            statisticsByPeriod = null
            getStatistics(reportInput.timeRange, reportInput.collection)
        }
    }

    private fun getStatistics(timeRange: TimeRange, carCollection: Collection<Unique>) {
        val handler = MessageDialogHandler(parentFragmentManager)
        // The request is made only when SingleFilter accepts the collection, checked with the
        // value 50; otherwise the else branch empties the screen.
        if (SingleFilter(handler, resources).filterForCountCarMap(carCollection, 50)) {
            progressBar?.visibility = View.VISIBLE
            // The request runs on a new thread and its result arrives on the main thread. A
            // nonzero response code only hides the progress bar, so tabs from an earlier result
            // stay visible.
            statisticsDisposable = getStatisticsUseCase.execute(
                "v1",
                timeRange.start.seconds,
                timeRange.end.seconds,
                "[mw, fuel, fuelmass, fueladd, ae, ccan, canmnt, can]",
                vehiclesToString(carCollection)
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.code != 0) {
                            Log.d(TAG, response.message)
                            progressBar?.visibility = View.GONE
                        } else {
                            onStatisticsReceived(response.data.toDomain())
                        }
                    },
                    { exception ->
                        exceptionHandler.handle(exception as Exception)
                    }
                )
        } else {
            // Removes all tabs, blanks only the first item fragment with an empty list, then
            // clears the map; with an empty map only the tabs are removed.
            tabLayout?.removeAllTabs()
            fragmentsWithData.keys.elementAtOrNull(0)?.let {
                it.setData(arrayListOf(), true)
                fragmentsWithData.clear()
            }
        }
    }

    // Builds the vehicle id list in the form "[id1,id2,...]"
    private fun vehiclesToString(carCollection: Collection<Unique>): String {
        // Example: ids 7 and 12 give "[7,12]", with the bracket closed after the last id. An empty
        // collection skips the loop and returns "[" alone.
        val last = carCollection.size - 1
        val builder = StringBuilder("[")
        for (i in 0 until carCollection.size) {
            builder.append(carCollection.elementAt(i).id.toLong())
            if (i == last) builder.append("]") else builder.append(",")
        }
        return builder.toString()
    }

    /**
     * A response whose isNull() is true is dropped, and no settings are requested for it.
     */
    private fun onStatisticsReceived(statisticsByPeriod: StatisticsByPeriod) {
        if (!statisticsByPeriod.isNull()) {
            this.statisticsByPeriod = statisticsByPeriod
            getSettings()
        }
    }

    private fun getSettings() {
        // The settings are looked up under StatisticsReportFragment's simple name, and the result
        // is delivered to onSettings.
        val command: Command = SystemToCommand(GetSettings(exceptionHandler),
            GetSettingsParam(
                Name(StatisticsReportFragment.simpleName!!),
                this::onSettings
            )
        )
        commandQueue.put(command)
    }

    private fun onSettings(settings: Settings<StatisticsByPeriod>) = syncThread {
        hideError()
        // Nothing is shown if cancel() has cleared statisticsByPeriod since onStatisticsReceived
        // set it.
        val statisticsByPeriod = this.statisticsByPeriod?.filterBySettings(settings) ?: return@syncThread
        // Passes true when more than one vehicle was selected, and the factories receive this
        // flag.
        setData(statisticsByPeriod, getIsFew(getCollection()))
        // The progress bar is hidden only after the tabs are built; if the early return above is
        // taken, it is left as it is.
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    private fun openSettings() {
        val intent = Intent(context, SettingActivity::class.java)
        // Passes this class's simple name as the settings screen's extra.
        intent.putExtra(SettingActivity.EXTRA_NAME, StatisticsReportLandscapeFragment::class.simpleName)
        startActivity(intent)
    }

    private fun getCollection(): Collection<Unique> = currentCollection ?: emptyList()

    /**
     * Example: one vehicle gives false, two or more give true.
     */
    private fun getIsFew(collection: Collection<Unique>) = collection.size > 1

    /**
     * Disposing drops any pending response. Clearing statisticsByPeriod turns an onSettings
     * callback that is already queued into a no-op.
     */
    private fun cancel() {
        statisticsDisposable?.dispose()
        statisticsDisposable = null
        statisticsByPeriod = null
    }

    /**
     * Tabs are built in a fixed order: movement, CAN, fuel, additional fuel, fuel mass, then
     * equipment. For each group the first vehicle's block is used when present, else the period
     * total. Every addTab is followed by exactly one map insertion, which keeps tab positions and
     * map keys aligned. If context is null, the old tabs are still cleared but nothing is rebuilt.
     */
    private fun setData(statisticsByPeriod: StatisticsByPeriod, isFewCars: Boolean) {
        fragmentsWithData.clear()
        tabLayout?.removeAllTabs()
        context?.let { context ->
            val vehicle = statisticsByPeriod.vehicleDataList?.firstOrNull()
            if (vehicle?.movementAndWorking != null && !vehicle.movementAndWorking.isNull()
                || statisticsByPeriod.totalMovementAndWorkingTotal != null
                && !statisticsByPeriod.totalMovementAndWorkingTotal.isNull()
            ) {
                addTab(resources.getString(R.string.auth_screen_statistics_movementAndWorkingParams))
                val movementPhoneFactory = MovementPhoneFactory(context, isFewCars)
                fragmentsWithData[getFragment()] =
                    movementPhoneFactory.get((vehicle?.movementAndWorking
                            ?: statisticsByPeriod.totalMovementAndWorkingTotal)!!)
            }
            // CAN data has no total counterpart, so this tab appears only when the first vehicle
            // has it.
            if (vehicle?.paramsCAN != null && !vehicle.paramsCAN.isNull()) {
                addTab(resources.getString(R.string.auth_screen_statistics_CANDataParams))
                val canPhoneFactory = ParamsCANPhoneFactory(context)
                fragmentsWithData[getFragment()] = canPhoneFactory.get(vehicle.paramsCAN)
            }
            if (vehicle?.fuel != null && !vehicle.fuel.isNull()
                || statisticsByPeriod.totalFuel != null && !statisticsByPeriod.totalFuel.isNull()
            ) {
                addTab(resources.getString(R.string.auth_screen_statistics_fuelParams))
                val fuelPhoneFactory = FuelPhoneFactory(context, isFewCars)
                fragmentsWithData[getFragment()] = fuelPhoneFactory.get((vehicle?.fuel
                        ?: statisticsByPeriod.totalFuel)!!)
            }
            if (vehicle?.fuelAdditional != null && !vehicle.fuelAdditional.isNull()
                || statisticsByPeriod.totalFuelAdditional != null
                && !statisticsByPeriod.totalFuelAdditional.isNull()
            ) {
                addTab(resources.getString(R.string.auth_screen_statistics_fuelAdditionalParams))
                val fuelAdditionalPhoneFactory = FuelAdditionalPhoneFactory(context, isFewCars)
                fragmentsWithData[getFragment()] = fuelAdditionalPhoneFactory.get((vehicle?.fuelAdditional
                        ?: statisticsByPeriod.totalFuelAdditional)!!)
            }
            if (vehicle?.fuelMass != null && !vehicle.fuelMass.isNull()
                || statisticsByPeriod.totalFuelMass != null && !statisticsByPeriod.totalFuelMass.isNull()
            ) {
                addTab(resources.getString(R.string.auth_screen_statistics_fuelMassParams))
                val fuelMassPhoneFactory = FuelMassPhoneFactory(context, isFewCars)
                fragmentsWithData[getFragment()] = fuelMassPhoneFactory.get((vehicle?.fuelMass
                        ?: statisticsByPeriod.totalFuelMass)!!)
            }
            val optionalEquipmentUseCase = EquipmentPhoneFactory(context)
            // A vehicle's equipment gives one tab per entry, titled with the label plus its
            // uniName, or blank if uniName is null. Without vehicle equipment, a single tab from
            // the period total is used.
            if (vehicle?.optionalEquipment != null && !vehicle.optionalEquipment.isNull()) {
                vehicle.optionalEquipment.optionalEquipment?.forEach {
                    addTab(
                        String.format(
                            "%s %s",
                            getString(R.string.auth_screen_statistics_optionalEquipmentParams),
                            it.uniName ?: ""
                        )
                    )
                    fragmentsWithData[getFragment()] = optionalEquipmentUseCase.get(it)
                }
            } else {
                if (statisticsByPeriod.totalOptionalEquipment != null
                    && !statisticsByPeriod.totalOptionalEquipment.isNull()
                ) {
                    addTab(resources.getString(R.string.auth_screen_statistics_optionalEquipmentParams))
                    fragmentsWithData[getFragment()] = optionalEquipmentUseCase.get(statisticsByPeriod.totalOptionalEquipment)
                }
            }
            // Wires tab selection and then shows the first tab's data.
            initTabListener()
        }
    }

    /**
     * Each call creates a new fragment, so each tab gets a distinct map key.
     */
    private fun getFragment() = StatisticsItemFragment.newInstance(true)

    private fun isSingleFTC(collection: Collection<Unique>) = collection.size == 1
            && (collection.first() as Car).type == CarType.FTC

    /**
     * Also called from the exception callback; onSettings reverses it through hideError.
     */
    internal fun showError() {
        tabLayout?.visibility = View.GONE
        frameTabContent?.visibility = View.GONE
    }

    private fun hideError() {
        tabLayout?.visibility = View.VISIBLE
        frameTabContent?.visibility = View.VISIBLE
    }

    private fun initTabListener() {
        // Detaches the listener from a previous setData before a new one is created, so selection
        // callbacks do not pile up.
        onTabSelectedListener?.apply { tabLayout.removeOnTabSelectedListener(this) }
        onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The guard skips lookups once the map has been cleared while tabs remain
                // selectable.
                if (fragmentsWithData.isNotEmpty()) updateUi(tab.position)
            }
        }
        // Each call replaces the previous listener object; onDestroyView removes the current one.
        onTabSelectedListener?.apply { tabLayout.addOnTabSelectedListener(this) }
        // Called directly because TabLayout selects the first added tab before this listener
        // exists, so no selection callback fires for tab 0.
        updateUi(0)
    }

    private fun updateUi(position: Int) {
        // Positions past the last key give null, and then nothing is replaced or filled.
        val fragment = fragmentsWithData.keys.elementAtOrNull(position)
        fragment?.let {
            // commitNow attaches the child synchronously, so it is in place before setData below
            // fills it.
            replaceFragment(fragment)
        }
        // The key came from the map, so the lookup cannot be null here.
        fragment?.setData(fragmentsWithData[fragment]!!, true)
    }

    private fun addTab(nameTab: String) {
        tabLayout?.addTab(tabLayout.newTab().setText(nameTab))
    }

    private fun replaceFragment(applicationFragment: ApplicationFragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.frameTabContent, applicationFragment)
            .commitNow()
    }

    override fun onDestroyView() {
        // Detaches the listener, cancels pending work and unregisters the observer before the view
        // is torn down, so no late result touches the destroyed views.
        onTabSelectedListener?.apply { tabLayout.removeOnTabSelectedListener(this) }
        cancel()
        registrator.dissentReport(statisticsObserver, exceptionHandler)
        super.onDestroyView()
    }
}
