/*
 * Reports changes in the selected geozones by observing the geozone id filter and polling
 * checkChanged every 100 ms on the creating thread.
 */
package beltenix.omnicomm.system.model

import android.os.Handler

import beltenix.omnicomm.system.application.database.Model
import beltenix.omnicomm.system.report.ReportInputObservableGeozone

class ReportModelGeozone(geozoneModel: GeozoneModel) : ReportInputObservableGeozone(),
    Model {

    init {
        // Runs one check at once, before the observer is attached. The Handler binds to the
        // current thread's Looper, so one must exist.
        update()
        geozoneModel.idFilter.addObserver(selectedObserver)
    }

    // polls for input changes every 100 ms
    private fun update() {
        checkChanged()
        // The callback reschedules itself indefinitely, and Clear only clears the observable
        // state.
        Handler().postDelayed({ update() }, 100)
    }

    override fun Clear() {
        clear()
    }

}
