/*
 * Tracks the geozone selection for a geozone report. The selection callbacks update a HashSet,
 * mark the object changed and copy the Geozone entries into OmnicommApplication.allCheckGeozone. A
 * subclass must call checkChanged to send a ReportInputGeozone snapshot to observers.
 */
package beltenix.omnicomm.system.report

import java.util.Observable
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.geozone.filter.system.SelectedObserver

/**
 * Observable для составления отчета по геозоне
 */
open class ReportInputObservableGeozone : Observable() {

    private var collection: MutableCollection<Unique> = HashSet()

    val selectedObserver: SelectedObserver = SelectedObserver(this::onSelect, this::onDeselect)

    private fun onSelect(collection: Collection<Unique>) {
        this.collection.addAll(collection)
        setChanged()
        OmnicommApplication.allCheckGeozone = this.collection.filterIsInstance<Geozone>()
    }

    private fun onDeselect(collection: Collection<Unique>) {
        this.collection.removeAll(collection)
        setChanged()
        OmnicommApplication.allCheckGeozone = this.collection.filterIsInstance<Geozone>()
    }


    /**
     * Sends only if a callback ran since the last notification.
     */
    protected fun checkChanged() {
        if (hasChanged())
            notifyObservers(getCurrentInput())
    }

    /**
     * Items that are not Geozone are left out.
     */
    fun getCurrentInput(): ReportInputGeozone {
            return ReportInputGeozone(collection.filterIsInstance<Geozone>())
    }

    /**
     * Empties the selection and unregisters every observer, but leaves the changed flag as it is.
     */
    fun clear() {
        collection.clear()
        deleteObservers()
    }
}
