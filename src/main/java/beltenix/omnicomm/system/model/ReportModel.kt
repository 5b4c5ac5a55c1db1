/*
 * Reports a change when the selected cars or the time range change. It observes the car id filter
 * and the time filter and polls checkChanged every 100 ms on the thread that created it.
 */
package beltenix.omnicomm.system.model

import android.os.Handler

import beltenix.omnicomm.system.application.database.Model
import beltenix.omnicomm.system.report.ReportInputObservable

class ReportModel(carModel: CarModel, timeModel: TimeModel) : ReportInputObservable(), Model {

    init {
        // The first check runs right away, before the observers are registered. The no-argument
        // Handler needs a thread with a Looper.
        update()
        carModel.idFilter.addObserver(selectedObserver)
        timeModel.timeFilter.addObserver(timeRangeObserver)
    }

    // polls for input changes every 100 ms
    private fun update() {
        checkChanged()
        // Each run reposts itself, so polling continues for the object's lifetime. Clear does not
        // stop it.
        Handler().postDelayed({ update() }, 100)
    }

    override fun Clear() {
        clear()
    }

}
