/*
 * Shows the statistics report settings and saves them again when the screen is paused. Once the
 * view exists, an observer is registered with the report input registrator. Each report input that
 * arrives queues a command that fetches the settings stored under StatisticsReportFragment's
 * simple name. The settings it returns are kept in a field and turned into groups for the
 * SettingsView. The same field is queued for saving on each pause, and the observer is
 * unregistered when the view is destroyed.
 */
package beltenix.omnicomm.fragment.statistics.fragments.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amplitude.api.Amplitude

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.statistics.settings.StatisticsSettingsToGroups
import beltenix.omnicomm.view.track.settings.SettingsView
import ru.cydelio.omnicomm.R

class StatisticsSettingsFragment  : RegistratorFragment() {
    private var isFewCars = false
    private lateinit var statisticsObserver: ReportInputObserver
    /**
     * Stays null until the first settings arrive, and onPause saves only a non-null value.
     */
    private var settings : Settings<StatisticsByPeriod>? = null
    private var exceptionHandler: ExceptionHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before registration, because later commands and the unregister call
        // dereference it with !!.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler
        statisticsObserver = ReportInputObserver(::onReportInput)
        // The same registrator instance is used in onDestroyView to unregister, so the pair must
        // match.
        registrator = reportInputRegistrator
        registrator.assentReport(statisticsObserver,exceptionHandler!!)
    }


    private lateinit var registrator: ReportInputRegistrator
    private fun onReportInput(reportInput: ReportInput){
        syncThread {
            isFewCars = reportInput.collection.size > 1
            // Every report input triggers a new fetch, so the view is rebuilt each time input
            // arrives.
            getStatisticsSettings()
        }
    }

    private fun getStatisticsSettings() {
        val getSetting = GetSettings<StatisticsByPeriod>(exceptionHandler!!)
        // This key is the same one that onSaveSettingsChange uses.
        val name = Name(StatisticsReportFragment.simpleName!!)
        val param = GetSettingsParam(name,::onReceiveStatisticsSetting)
        // The fetch is queued rather than run here; the result comes back through
        // onReceiveStatisticsSetting.
        commandQueue.put(SystemToCommand(getSetting,param))
    }

    private fun onReceiveStatisticsSetting(settings: Settings<StatisticsByPeriod>){
        syncThread {
            // Kept so that onPause can queue exactly these settings for saving.
            this.settings = settings
            val isTablet = ApplicationActivity.isTablet(resources)
            // Tablets get 2 columns and phones get 1; requireView needs the view to still exist
            // when this callback runs.
            requireView().findViewById<SettingsView>(R.id.content).create(StatisticsSettingsToGroups(context!!, isTablet).get(settings), if (isTablet) 2 else 1)
        }
    }

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("Statistics/report settings")
        Log.d("logAmplitude","onStart logEvent(AmplitudeEvents.statisticsReportSettings)")
    }

    override fun onPause() {
        // Saving happens on every pause, but only after settings have been received at least once.
        settings?.apply {
            onSaveSettingsChange(this)
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters with the same observer and handler that were passed to assentReport.
        registrator.dissentReport(statisticsObserver,exceptionHandler!!)
    }

    /**
     * Builds the save command the same way getStatisticsSettings builds the fetch, so both use one
     * key.
     */
    private fun onSaveSettingsChange(settings: Settings<StatisticsByPeriod>){
        val command = SaveSettings(exceptionHandler!!)
        val name = Name(StatisticsReportFragment.simpleName!!)
        val param = SaveSettingsParam(name,settings)
        commandQueue.put(SystemToCommand(command,param))
    }

    companion object {
        fun newInstance() =
                StatisticsSettingsFragment()
    }
}
