/*
 * Shows a fuel report for one car over one time window, on top of FuelReportFragment. The
 * companion's newInstance stores the car, its type, the time bounds and an event code as
 * arguments, and onCreate rebuilds the car, time range and a fueling event from them.
 * onViewCreated fills in the labels and, on phones, posts a first report request. onReportInput
 * then injects the stored car and range once and clears them. Later requests reach the parent only
 * on tablets, and callbacks from the parent run inside syncThread.
 */
package beltenix.omnicomm.fragment.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.util.Calendar
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.proxy.fueling.fueling.EventType
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.fuel.chart.FuelChart
import ru.cydelio.omnicomm.R

class FuelChargeFragment : FuelReportFragment() {

    var car: Car? = null
    var timeRange: TimeRange? = null
    private var fuelingEvent: FuelingEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            if (arguments.containsKey(ARG_CAR_ID) && arguments.containsKey(ARG_TIME_START) && arguments.containsKey(ARG_EVENT)) {
                this.car = Car(
                    Id(arguments.getLong(ARG_CAR_ID)),
                    Name(arguments.getString(ARG_CAR_NAME) ?: "")
                )
                val start = Calendar.getInstance().apply {
                    timeInMillis = arguments.getLong(ARG_TIME_START)
                }
                val end = Calendar.getInstance().apply {
                    timeInMillis = arguments.getLong(ARG_TIME_END)
                }
                // The two calendars go through getSafeTimeRange rather than straight into a
                // TimeRange.
                this.timeRange = TimeRange.getSafeTimeRange(Time(start), Time(end))
                // Only the car and the event type come from the arguments; the two longs and the
                // float are zero.
                this.fuelingEvent = FuelingEvent(
                    car!!,
                    EventType(
                        arguments.getInt(ARG_EVENT),
                        arguments.getSerializable(ARG_CAR_TYPE) as CarType
                    ),
                    0L,
                    0L,
                    0f
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With ?. a layout that has no settings view is skipped instead of throwing.
        view.findViewById<AppCompatImageView>(R.id.settings)?.visibility = View.GONE
        requireView().findViewById<FuelChart>(R.id.mainTankChart).setZoomCoef(2f)
        requireView().findViewById<FuelChart>(R.id.mainTankChart).enableAllSettings()
        fuelingEvent?.let {
            requireView().findViewById<AppCompatTextView>(R.id.mark).text =
                it.eventType.eventName
            requireView().findViewById<AppCompatTextView>(R.id.name).text = it.car.name.toString()
        }
        if (!ApplicationActivity.isTablet(resources)) {
            // The request is queued on the view, so it runs after the current message rather than
            // inside onViewCreated.
            view.post {
                onReportInput(ReportInput())
            }
        }
    }

    fun setEventCar(car: Car?) {
        this.car = car
    }

    fun setEventTime(timeRange: TimeRange?) {
        this.timeRange = timeRange
    }

    override fun onReportInput(reportInput: ReportInput) {
        syncThread {
            // Both fields must be set. On the first call they replace the input's collection and
            // range, then are nulled, so a second call on a phone does nothing. On a tablet that
            // second call passes the input to the parent unchanged.
            if (car != null && timeRange != null) {
                reportInput.collection = listOf(car!!)
                reportInput.timeRange = timeRange!!
                car = null
                timeRange = null
                super.onReportInput(reportInput)
            } else if (ApplicationActivity.isTablet(resources)) {
                super.onReportInput(reportInput)
            }
        }
    }

    override fun onGetFuel(isAdditional: Boolean, raw: CarStats, smoothed: CarStats) {
        super.onGetFuel(isAdditional, raw, smoothed)
        syncThread {
            // setHighLightCenter runs only after the parent has handled the fuel data.
            requireView().findViewById<FuelChart>(R.id.mainTankChart)?.setHighLightCenter()
        }
    }

    override fun onReceiveFuelSettings(settings: Settings<CarStats>) {
        syncThread {
            // A detached fragment ignores the settings entirely.
            if (isDetached) return@syncThread
            if (ApplicationActivity.isTablet(resources)) {
                // On tablets every setting is switched on before the parent applies them.
                settings.settings.forEach {
                    it.isEnabled = true
                }
            }
            super.onReceiveFuelSettings(settings)
        }
    }

    override fun onError() {
        super.onError()
        requireView().findViewById<FuelChart>(R.id.mainTankChart).visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The car id, name and times are written only while both car and timeRange are non-null.
        // After onReportInput clears them, only the event code is saved.
        car?.let {
            timeRange?.let { timeRange ->
                outState.putLong(ARG_CAR_ID, it.id.toLong())
                outState.putString(ARG_CAR_NAME, it.name.toString())
                outState.putLong(ARG_TIME_START, timeRange.start.getMillis())
                outState.putLong(ARG_TIME_END, timeRange.end.getMillis())
            }
        }
        fuelingEvent?.let {
            outState.putInt(ARG_EVENT, it.eventType.eventInt)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tablets use the parent's layout, and phones inflate this screen's own layout.
        return if (ApplicationActivity.isTablet(resources))
            super.onCreateView(inflater, container, savedInstanceState)
        else inflater.inflate(R.layout.fragment_fuel_charge_report, container, false)
    }

    companion object {
        private val ARG_CAR_ID = "ARG_CAR_ID"
        private val ARG_CAR_NAME = "ARG_CAR_NAME"
        private val ARG_CAR_TYPE = "ARG_CAR_TYPE"
        private val ARG_TIME_START = "ARG_TIME_START"
        private val ARG_TIME_END = "ARG_TIME_END"
        private val ARG_EVENT = "ARG_EVENT"

        /**
         * No car or time arguments are set, so the car and range must come from setEventCar and
         * setEventTime before onReportInput.
         */
        fun newInstance(
            isSplitEnabled: Boolean = false
        ) = FuelChargeFragment()
            .apply {
                arguments = Bundle().apply {
                    putBoolean(FuelReportFragment.IS_SPLIT_ENABLED, isSplitEnabled)
                }
            }

        fun newInstance(
            car: Car,
            carType: CarType,
            timeRange: TimeRange,
            fuelingEvent: FuelingEvent,
            isSplitEnabled: Boolean = false
        ) = FuelChargeFragment()
            .apply {
                arguments = Bundle().apply {
                    putLong(ARG_CAR_ID, car.id.toLong())
                    putString(ARG_CAR_NAME, car.name.toString())
                    putSerializable(ARG_CAR_TYPE, carType)
                    putLong(ARG_TIME_START, timeRange.start.getMillis())
                    putLong(ARG_TIME_END, timeRange.end.getMillis())
                    // Only the event's integer code is stored. onCreate rebuilds the rest with
                    // zeroed numeric fields.
                    putInt(ARG_EVENT, fuelingEvent.eventType.eventInt)
                    putBoolean(FuelReportFragment.IS_SPLIT_ENABLED, isSplitEnabled)
                }
            }
    }
}
