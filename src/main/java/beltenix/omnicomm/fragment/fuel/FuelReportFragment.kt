/*
 * Shows a fuel-level chart for a selected set of cars over a time range and, when enabled, a split
 * bar that links to other allowed reports. A report input from the registrator passes through
 * onReportInput, which checks it with singleFilter, cancels earlier requests and starts two
 * background fetches, one for raw and one for smoothed fuel data. Each fetch callback stores its
 * half under the fragment's lock and draws only once both halves for the same tank are present.
 * Display settings are requested on every resume through the command queue and applied to the
 * chart's drawing flags. onViewCreated builds the handler, observer and filter that later inputs
 * depend on.
 */
package beltenix.omnicomm.fragment.fuel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.amplitude.api.Amplitude

import javax.inject.Inject

import beltenix.omnicomm.convertDPtoPixel
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.proxy.FragmentTransactions
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.proxy.fueling.Split
import beltenix.omnicomm.fragment.proxy.fueling.SplitOptionToFragmentFactory
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.fuel.system.GetFuel
import beltenix.omnicomm.system.report.fuel.system.GetFuelParam
import beltenix.omnicomm.system.report.fuel.system.GetSmoothedFuel
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.fuel.FuelReportView
import beltenix.omnicomm.view.fuel.chart.ChartMarker
import beltenix.omnicomm.view.fuel.chart.FuelChart
import beltenix.omnicomm.view.split.SplitOption
import beltenix.omnicomm.view.split.SplitView

import ru.cydelio.omnicomm.R

@Suppress("MagicNumber")
open class FuelReportFragment : RegistratorFragment() {

    /**
     * Created in onViewCreated and handed to every background system, so nothing that uses it may
     * run earlier.
     */
    protected lateinit var exceptionHandler: ExceptionHandler
    private lateinit var fuelObserver: ReportInputObserver

    /**
     * Kept so onGetFuel can set the chart's time offset from the start of the range that was
     * requested.
     */
    private var currentTimeRange: TimeRange? = null
    private var currentCollection: Collection<Unique>? = null

    /**
     * Raw and smoothed halves of index 0 in each result list; a pair is drawn only when both are
     * non-null.
     */
    private var rawCarStats: CarStats? = null
    private var smoothedCarStats: CarStats? = null

    /**
     * The same pairing for index 1, which onGetFuel draws with isAdditional set to true.
     */
    private var rawAdditionalCarStats: CarStats? = null
    private var smoothedAdditionalCarStats: CarStats? = null

    lateinit var singleFilter: SingleFilter

    /**
     * Kept as fields so cancel can stop requests that are still running when a new input arrives
     * or the view is destroyed.
     */
    private var getFuelThreadSystem: ThreadSystem<in GetFuelParam>? = null
    private var getSmoothedFuelThreadSystem: ThreadSystem<in GetFuelParam>? = null

    private lateinit var registrator: ReportInputRegistrator

    /**
     * Starts empty, and onReportInput applies settings only when the set is non-empty, because
     * updateSettings reads six positions.
     */
    private var settings: Settings<CarStats> = Settings(emptySet())

    private var isSplitEnabled: Boolean = false

    /**
     * Rebuilt from scratch on each handleSplit call.
     */
    private var splitList: MutableList<SplitOption> = mutableListOf()

    @Inject
    lateinit var loadAllowedReportsUseCase: LoadAllowedReportsUseCase

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads back.
         */
        val IS_SPLIT_ENABLED = "IS_SPLIT_ENABLED"

        fun newInstance(isSplitEnabled: Boolean): FuelReportFragment {
            val fragment = FuelReportFragment()
            val args = Bundle()
            args.putBoolean(IS_SPLIT_ENABLED, isSplitEnabled)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * If the push-port flag is set it is cleared and the after-push flag is raised, so this
     * handoff happens at most once per push. Every start also logs an analytics event and
     * increments the stored report count.
     */
    override fun onStart() {
        super.onStart()

        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }

        Amplitude.getInstance().logEvent("“Fuel volume” report was opened")

        preferencesRepositoryImpl.addCountReports()
    }

    /**
     * Settings are fetched again on each resume, so changes made in SettingActivity show once the
     * user returns.
     */
    override fun onResume() {
        super.onResume()

        getFuelSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because onStart and handleSplit use the injected fields.
        OmnicommApplication.appComponent.inject(this)

        // With no arguments or no key, split stays disabled.
        if (arguments != null && arguments!!.containsKey(IS_SPLIT_ENABLED)) {
            isSplitEnabled = arguments!!.getBoolean(IS_SPLIT_ENABLED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FuelReportView>(R.id.content).create()

        handleSplit(isEnabled = isSplitEnabled)

        // Only when nested inside a parent fragment does the chart get the activity's
        // chartContainer.
        if (parentFragment != null) {
            requireView().findViewById<FuelChart>(R.id.mainTankChart)
                .setContent(requireActivity().findViewById(R.id.chartContainer) as ViewGroup)
        }

        // Offsets of 5, 20, 25 and 20 dp for left, top, right and bottom, converted to pixels for
        // this device.
        requireView().findViewById<FuelChart>(R.id.mainTankChart)
            .setViewPortOffsets(
                context!!.convertDPtoPixel(5.0).toFloat(), context!!.convertDPtoPixel(20.0).toFloat(),
                context!!.convertDPtoPixel(25.0).toFloat(), context!!.convertDPtoPixel(20.0).toFloat()
            )
        requireView().findViewById<FuelChart>(R.id.mainTankChart).setExtraBottomOffset(10F)
        requireView().findViewById<FuelChart>(R.id.mainTankChart).invalidate()
        requireView().findViewById<FuelChart>(R.id.mainTankChart).cleanChart()

        // On an error the callback shows a dialog on the UI thread, then onError clears the chart
        // and hides the progress bar.
        exceptionHandler = CallbackExceptionHandler(IgnoreHandler) {
            syncThread {
                ExceptionHandlerFactory.getDialogHandler(fragmentManager).handle(it)
                onError()
            }
        }

        fuelObserver = ReportInputObserver { onReportInput(it) }

        // Registration uses the same observer and handler pair that onDestroyView later passes to
        // dissentReport.
        registrator = reportInputRegistrator
        registrator.assentReport(fuelObserver, exceptionHandler)

        // Decides in onReportInput whether an input's car collection is accepted.
        singleFilter = SingleFilter(MessageDialogHandler(fragmentManager), resources)
    }

    /**
     * When enabled, options are added only for permissions found in the allowed list, in the order
     * of allSplitReport. For example, if only "ase.reports.groupstat" is allowed, the bar shows
     * just the statistics option. When disabled, the split view gets only the settings button, and
     * only on tablets.
     */
    private fun handleSplit(isEnabled: Boolean) {
        if (isEnabled) {
            val factory = SplitOptionToFragmentFactory(context!!)
            val split = Split(FragmentTransactions(view!!, childFragmentManager), R.id.fuel_container, factory)

            val allSplitReport = mutableListOf("ase.reports.fueleventsreport", "ase.reports.groupstat")
            val allowedReports = loadAllowedReportsUseCase.execute()
            // Clearing first keeps repeated calls from adding duplicate options.
            splitList.clear()
            allSplitReport.forEach { report ->
                if (allowedReports.find { it == report } != null) {
                    addSplin(report)
                }
            }

            requireView().findViewById<SplitView>(R.id.split)
                ?.create(
                    View.OnClickListener { openSettings() },
                    split::onSplitOptionItem,
                    splitList
                )
        } else {
            if (ApplicationActivity.isTablet(resources)) {
                requireView().findViewById<SplitView>(R.id.split)?.create(
                    View.OnClickListener { openSettings() }
                )
            }
        }
    }

    /**
     * Maps a permission string to an option carrying its localized title and resource name.
     * Strings not listed are ignored.
     */
    private fun addSplin(permission: String) {
        when (permission) {
            "ase.reports.fueleventsreport" -> splitList.add(
                SplitOption(
                    Name(
                        getString(R.string.reports_tab_bar_refill_title_for_split),
                        "reports_tab_bar_refill_title_for_split"
                    )
                )
            )
            "ase.reports.groupstat" -> splitList.add(
                SplitOption(
                    Name(
                        getString(R.string.reports_tab_bar_statistic_title),
                        "reports_tab_bar_statistic_title"
                    )
                )
            )
        }
    }

    /**
     * The extra is the class's simple name, the same name getFuelSettings uses as the settings
     * key.
     */
    private fun openSettings() {
        val i = Intent(context, SettingActivity::class.java)
        i.putExtra(SettingActivity.EXTRA_NAME, FuelReportFragment::class.simpleName)
        startActivity(i)
    }

    /**
     * The new system replaces the field's reference; onReportInput calls cancel just before this,
     * so the earlier one has already been stopped.
     */
    private fun getFuel(range: TimeRange, carCollection: Collection<Unique>) {
        getFuelThreadSystem =
            ThreadSystem(
                GetFuel(exceptionHandler),
                GetFuelParam(Id(0), range, carCollection, {
                    onFuelReceived(it)
                })
            )

        getFuelThreadSystem?.start()
    }

    private fun getSmoothedFuel(range: TimeRange, carCollection: Collection<Unique>) {
        getSmoothedFuelThreadSystem =
            ThreadSystem(
                GetSmoothedFuel(exceptionHandler),
                GetFuelParam(Id(0), range, carCollection, {
                    onSmoothedFuelReceived(it)
                })
            )

        getSmoothedFuelThreadSystem?.start()
    }

    /**
     * This method and onSmoothedFuelReceived share the fragment's lock, so storing one half and
     * checking the other happen as one step. Without the lock, two callbacks arriving together
     * could each miss the other's half and never draw. For example, if raw arrives first it is
     * stored and nothing is drawn; when smoothed arrives it finds raw and calls onGetFuel(false,
     * raw, smoothed). The list must hold at least two entries.
     */
    @Synchronized
    private fun onFuelReceived(carStats: List<CarStats?>) {
        carStats[0]?.let {
            rawCarStats = carStats[0]

            if (smoothedCarStats != null) {
                onGetFuel(false, it, smoothedCarStats!!)
            }
        }

        carStats[1]?.let {
            rawAdditionalCarStats = carStats[1]

            if (smoothedAdditionalCarStats != null) {
                onGetFuel(true, it, smoothedAdditionalCarStats!!)
            }
        }
    }

    /**
     * Mirror of onFuelReceived: it stores the smoothed half and draws if the raw half is already
     * present.
     */
    @Synchronized
    private fun onSmoothedFuelReceived(carStats: List<CarStats?>) {
        carStats[0]?.let {
            smoothedCarStats = it

            if (rawCarStats != null) {
                onGetFuel(false, rawCarStats!!, it)
            }
        }

        carStats[1]?.let {
            smoothedAdditionalCarStats = it

            if (rawAdditionalCarStats != null) {
                onGetFuel(true, rawAdditionalCarStats!!, it)
            }
        }
    }

    /**
     * Queued as a command keyed by the class name; the result arrives in onReceiveFuelSettings.
     */
    private fun getFuelSettings() {
        val getSettings = GetSettings<CarStats>(exceptionHandler)
        val getSettingsParam = GetSettingsParam(Name(FuelReportFragment::class.java.simpleName)) {
            onReceiveFuelSettings(it)
        }

        commandQueue.put(SystemToCommand(getSettings, getSettingsParam))
    }

    /**
     * Settings are stored first, so the next report input can reapply them. The chart is rebuilt
     * only if it already holds data, which avoids drawing an empty chart.
     */
    protected open fun onReceiveFuelSettings(settings: Settings<CarStats>) {
        this.settings = settings
        syncThread {
            updateSettings(settings)

            val chart = requireView().findViewById<FuelChart>(R.id.mainTankChart)

            if (chart != null) {
                if (chart.isHaveData()) {
                    chart.clear()
                    chart.invalidate()
                    chart.create().invalidate()
                }
            }
        }
    }

    /**
     * Flags are assigned by position: 0 activity, 1 failure, 2 ignition on, 3 ignition off, 4
     * smoothed, 5 raw. So the set's order matters, and fewer than six entries throws.
     */
    private fun updateSettings(settings: Settings<CarStats>) {
        requireView().findViewById<FuelChart>(R.id.mainTankChart)
            ?.setIsActivityDataDrawing(settings.settings.first().isEnabled)
            ?.setIsFailureDataDrawing(settings.settings.elementAt(1).isEnabled)
            ?.setIsIgnitionOnDataDrawing(settings.settings.elementAt(2).isEnabled)
            ?.setIsIgnitionOffDataDrawing(settings.settings.elementAt(3).isEnabled)
            ?.setIsSmoothedDataDrawing(settings.settings.elementAt(4).isEnabled)
            ?.setIsRawDataDrawing(settings.settings.elementAt(5).isEnabled)
    }

    /**
     * Runs on the UI thread. A rejected collection clears the chart instead of fetching.
     */
    open fun onReportInput(reportInput: ReportInput) {
        syncThread {
            requireView().findViewById<FuelChart>(R.id.mainTankChart)?.visibility = View.VISIBLE

            // Without a fragment manager the fragment is detached, so the input is dropped.
            if (fragmentManager == null) {
                return@syncThread
            }

            if (singleFilter.filter(reportInput.collection)) {
                if (settings.settings.isNotEmpty()) {
                    updateSettings(settings)
                }

                // cancel runs before the new range is stored, so results from an earlier request
                // cannot pair with the new ones.
                cancel()

                currentTimeRange = reportInput.timeRange
                currentCollection = reportInput.collection

                rawCarStats = null
                smoothedCarStats = null

                getFuel(reportInput.timeRange, reportInput.collection)
                getSmoothedFuel(reportInput.timeRange, reportInput.collection)

                // Stays visible until onGetFuel or onError hides it.
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                onError()
            }
        }
    }

    /**
     * Leaves the chart empty and the progress bar hidden; it is used for rejected inputs and for
     * failed requests.
     */
    open fun onError() {
        requireView().findViewById<FuelChart>(R.id.mainTankChart)?.cleanChart()
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * The chart is zoomed out and cleared, then its time offset is set to the range start in
     * seconds. Next the tank's series are set, with each event list joining raw and smoothed
     * entries, and the chart is rebuilt. The progress bar is hidden even when the chart view is
     * absent.
     */
    @Suppress("MagicNumber")
    protected open fun onGetFuel(isAdditional: Boolean, raw: CarStats, smoothed: CarStats) {
        syncThread {
            if (requireView().findViewById<FuelChart>(R.id.mainTankChart) != null) {
                requireView().findViewById<FuelChart>(R.id.mainTankChart).fitScreen()
                requireView().findViewById<FuelChart>(R.id.mainTankChart).clear()
                requireView().findViewById<FuelChart>(R.id.mainTankChart).invalidate()

                val customMarkerView = ChartMarker(context, R.layout.dot)

                currentTimeRange?.let { requireView().findViewById<FuelChart>(R.id.mainTankChart).diff = it.start.seconds }
                requireView().findViewById<FuelChart>(R.id.mainTankChart)
                    .setFuelLevel(isAdditional, raw.fuelLevels)
                    .setSmoothedFuelLevel(isAdditional, smoothed.fuelLevels)
                    .setIgnitionOnList(
                        isAdditional,
                        raw.ignitionOnList.plus(smoothed.ignitionOnList)
                    )
                    .setIgnitionOffList(
                        isAdditional,
                        raw.ignitionOffList.plus(smoothed.ignitionOffList)
                    )
                    .setLlsFailurePeriods(
                        isAdditional,
                        raw.llsFailurePeriods.plus(smoothed.llsFailurePeriods)
                    )
                    .setActivityPeriods(
                        isAdditional,
                        raw.activityPeriods.plus(smoothed.activityPeriods)
                    )
                    .setCustomMarkerView(customMarkerView)
                    .create()
                    .invalidate()

                requireView().findViewById<FuelChart>(R.id.mainTankChart).fitScreen()
            }
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fuel_report, container, false)

    }

    /**
     * Pending requests are stopped and the observer unregistered before the view is torn down, so
     * no callback reaches a destroyed view.
     */
    override fun onDestroyView() {
        cancel()
        registrator.dissentReport(fuelObserver, exceptionHandler)
        requireView().findViewById<FuelReportView>(R.id.content)?.destroy()

        super.onDestroyView()
    }

    /**
     * All four halves are cleared before the systems are cancelled, so a half left over from an
     * earlier request cannot complete a pair with a new one.
     */
    private fun cancel() {
        rawCarStats = null
        smoothedCarStats = null

        rawAdditionalCarStats = null
        smoothedAdditionalCarStats = null

        getFuelThreadSystem?.cancel()
        getSmoothedFuelThreadSystem?.cancel()
    }
}
