/*
 * Loads and edits the fuel report settings. Once the view exists, it assigns the exception handler
 * and puts a GetSettings command on commandQueue. The command's callback passes a block to
 * syncThread, and that block builds the SettingsView from the loaded settings. Each change the
 * view reports is put on the same queue as a SaveSettings command. Loading and saving use the same
 * Name key, so a later load reads back what was saved.
 */
package beltenix.omnicomm.fragment.fuel

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amplitude.api.Amplitude

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.map.settings.SettingsView

import ru.cydelio.omnicomm.R

class FuelSettingsFragment: ApplicationFragment() {

	/**
	 * This is lateinit, so reading it before onViewCreated assigns it throws. Both the load
	 * command and the save command are built with it.
	 */
	private lateinit var exceptionHandler: ExceptionHandler

	private fun getFuelSettings() {
		val filterCarsType = GetSettings<CarStats>(exceptionHandler)
		// The key is FuelReportFragment's simple name, not this fragment's. For a plain named
		// class, the Java simpleName here and the Kotlin simpleName at the save call give the same
		// string, so saves and loads match.
		val getSettingsParam = GetSettingsParam<CarStats>(Name(FuelReportFragment::class.java.simpleName)) {
			onReceiveFuelSettings(it)
		}
		val settingsCommand = SystemToCommand(filterCarsType, getSettingsParam)
		commandQueue.put(settingsCommand)
	}

	private fun onReceiveFuelSettings(settings: Settings<CarStats>) {
		syncThread{
			// If the fragment's view is gone by the time the callback runs, view!! throws.
			view!!.findViewById<SettingsView>(R.id.content).create(settings) {
				onFuelSettingsChange(it)
			}
		}
	}

	fun onFuelSettingsChange(settings: Settings<*>) {
		val saveSettings = SaveSettings(exceptionHandler)
		val saveSettingsParam = SaveSettingsParam(Name(FuelReportFragment::class.simpleName!!), settings)
		val settingsCommand = SystemToCommand(saveSettings, saveSettingsParam)
		commandQueue.put(settingsCommand)
	}


	companion object {
		fun newInstance() = FuelSettingsFragment()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_fuel_settings, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This must come before getFuelSettings, because the GetSettings command is built with
		// exceptionHandler.
		exceptionHandler = ExceptionHandlerFactory.ignoreHandler
		getFuelSettings()
	}

    override fun onStart() {
        super.onStart()
        // The event name ties these analytics to the fuel report settings screen.
        Amplitude.getInstance().logEvent("Fuel volume/report settings")
        Log.d("logAmplitude", "ReportView logEvent(AmplitudeEvents.fuelVolumeReportSettings)")
    }

}
