/*
 * Loads vehicle statistics for a chosen time range and set of vehicles, then passes the
 * settings-filtered result to subclasses through the abstract hooks. Each report input received
 * through the registrator cancels earlier work, stores the range and vehicles, and starts a
 * use-case request on a new thread whose result is observed on the main thread. A successful,
 * non-null result is kept and a settings command is queued; its callback filters the kept data and
 * calls setData. Failures go through exceptionHandler, which hides the progress bar and calls
 * showError.
 */
package beltenix.omnicomm.fragment.statistics.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.domain.usecases.statistics.GetStatisticsUseCase
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.system.application.OmnicommApplication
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

abstract class StatisticsReportFragment  : RegistratorFragment() {

    companion object {
        private val TAG = StatisticsReportFragment::class.simpleName
        val simpleName = StatisticsReportFragment::class.simpleName
        private const val MOVEMENT_AND_WORKING = "mw"
        private const val FUEL = "fuel"
        private const val FUEL_MASS = "fuelmass"
        private const val FUEL_ADDITIONAL = "fueladd"
        private const val OPTIONAL_EQUIPMENT = "ae"
        private const val METER_READINGS_CAN = "ccan"
        private const val PARAMS_CAN = "canmnt"
        private const val ADDITIONAL_PARAMS_CAN = "can"
        /**
         * Joins the eight group codes into one bracketed, comma-separated string, sent unchanged
         * with every statistics request.
         */
        const val DATA_GROUPS = "[$MOVEMENT_AND_WORKING, $FUEL, $FUEL_MASS, $FUEL_ADDITIONAL, $OPTIONAL_EQUIPMENT, $METER_READINGS_CAN, $PARAMS_CAN, $ADDITIONAL_PARAMS_CAN]"
        /**
         * A response whose code differs from this is treated as unsuccessful.
         */
        const val SUCCESS_CODE = 0
    }

    @Inject
    lateinit var getStatisticsUseCase: GetStatisticsUseCase
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    /**
     * Holds the latest statistics between their arrival and the settings callback; cancel clears
     * it, so a settings callback arriving after a new input finds nothing to show.
     */
    private var statisticsByPeriod: StatisticsByPeriod? = null
    /**
     * Kept so cancel can dispose an in-flight request before a new one starts or the view goes
     * away.
     */
    private var statisticsDisposable: Disposable? = null
    private var currentTimeRange: TimeRange? = null
    /**
     * Set on every report input and read by isFewCars.
     */
    private var currentCollection: Collection<Unique>? = null
    private lateinit var statisticsObserver: ReportInputObserver
    private lateinit var registrator: ReportInputRegistrator
    private lateinit var exceptionHandler: ExceptionHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_statistics_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error callback runs on the UI thread through syncThread, hiding the progress bar
        // before showError.
        exceptionHandler = CallbackExceptionHandler(ExceptionHandlerFactory.getDialogHandler(parentFragmentManager)) { syncThread {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            showError()
        }}
        // Must run before addCountReports below, which uses the injected repository.
        OmnicommApplication.appComponent.inject(this)

        statisticsObserver = ReportInputObserver(::onReportInput)
        registrator = reportInputRegistrator

        // Runs each time the view is created.
        preferencesRepositoryImpl.addCountReports()
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with dissentReport in onDestroyView.
        registrator.assentReport(statisticsObserver, exceptionHandler)
    }

    /**
     * Cancelling first drops the previous request and any statistics it left, so only the newest
     * input can reach setData.
     */
    open fun onReportInput(reportInput: ReportInput) { syncThread {
        cancel()
        currentTimeRange = reportInput.timeRange
        currentCollection = reportInput.collection
        getStatistics(reportInput.timeRange, reportInput.collection)
    }}

    private fun getStatistics(timeRange: TimeRange, carCollection: Collection<Unique>) {
        val handler = MessageDialogHandler(parentFragmentManager)
        // The request starts only when filterForCountCarMap accepts the collection with the limit
        // 50; otherwise nothing is requested.
        if (SingleFilter(handler, resources).filterForCountCarMap(carCollection, 50)) {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            statisticsDisposable = getStatisticsUseCase
                    .execute(
                            "v1",
                            timeRange.start.seconds,
                            timeRange.end.seconds,
                            DATA_GROUPS,
                            vehiclesToString(carCollection)
                    )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.code != SUCCESS_CODE) {
                            // An unsuccessful code only logs and hides the progress bar; showError
                            // is not called on this path.
                            Log.d(TAG, response.message)
                            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                        } else {
                            onStatisticsReceived(response.data.toDomain())
                        }
                    }, {
                        exceptionHandler.handle(it as Exception)
                    })
        }
    }

    /**
     * Builds a bracketed id list, e.g. vehicles with ids 3 and 7 give "[3,7]"; for an empty
     * collection the loop never runs and only "[" is returned.
     */
    private fun vehiclesToString(carCollection: Collection<Unique>): String {
        val index = carCollection.size - 1
        val builder = StringBuilder().append("[")
        for (i in 0 until carCollection.size) {
            builder.append(carCollection.elementAt(i).id.toLong().toString())
            if (i == index) builder.append("]")
            else builder.append(",")
        }
        return builder.toString()
    }
    
    private fun onStatisticsReceived(statisticsByPeriod: StatisticsByPeriod) {
        // Statistics that report isNull are dropped, and no settings are requested for them.
        if (!statisticsByPeriod.isNull()) {
            this.statisticsByPeriod = statisticsByPeriod
            getSettings()
        }
    }

    private fun getSettings() {
        val system = GetSettings<StatisticsByPeriod>(exceptionHandler)
        // simpleName is taken from this base class, so every subclass requests settings under the
        // same name.
        val name = Name(simpleName!!)
        val param = GetSettingsParam(name, this::onSettings)
        val command = SystemToCommand(system, param)
        // The settings reply arrives later through onSettings.
        commandQueue.put(command)
    }

    private fun onSettings(settings: Settings<StatisticsByPeriod>) { syncThread {
        hideError()
        // If cancel ran in the meantime, statisticsByPeriod is null and nothing is set.
        statisticsByPeriod?.let {  setData(it.filterBySettings(settings), isFewCars()) }
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }}
    private fun isFewCars(): Boolean {
        // True for more than one vehicle, e.g. 2 gives true and 1 gives false; relies on
        // onReportInput having set currentCollection first.
        return currentCollection?.size!! > 1
    }

    override fun onDestroyView() {
        // Cancelling before unregistering stops a pending request from touching a view that is
        // being destroyed.
        cancel()
        registrator.dissentReport(statisticsObserver, exceptionHandler)
        super.onDestroyView()
    }

    private fun cancel() {
        statisticsDisposable?.dispose()
        statisticsDisposable = null
        // Clearing the kept statistics stops a late onSettings from delivering stale data.
        statisticsByPeriod = null
    }

    abstract fun showError()
    abstract fun hideError()
    /**
     * Receives statistics already filtered by settings, plus whether more than one vehicle was
     * selected.
     */
    abstract fun setData(statisticsByPeriod: StatisticsByPeriod, isFewCars: Boolean)
}
