/*
 * Gathers report input from a time-range observer and a car-selection observer. Their callbacks
 * update private state, copy it into OmnicommApplication and mark the object changed. Observers
 * receive nothing until a subclass calls checkChanged, which sends them a ReportInput snapshot.
 */
package beltenix.omnicomm.system.report

import java.util.Calendar
import java.util.Observable
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.car.filter.system.SelectedObserver
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.calendar.TimeRangeObserver

/**
 * Observable для составления отчета
 */
open class ReportInputObservable : Observable() {

    private var timeRange: TimeRange = TimeRange.getToday(Time(Calendar.getInstance()))

    /**
     * A HashSet, so an item selected twice is kept once; every access to it locks on the set
     * itself.
     */
    private var collection: MutableCollection<Unique> = HashSet()

    val timeRangeObserver: TimeRangeObserver = TimeRangeObserver(this::onTimeRange)

    private fun onTimeRange(timeRange: TimeRange) {
        this.timeRange = timeRange
        setChanged()
        OmnicommApplication.timeRangeMonitoring = timeRange
    }

    val selectedObserver: SelectedObserver = SelectedObserver(this::onSelect, this::onDeselect)

    /**
     * For example, selecting {a, b} and then deselecting {b} leaves {a}, and the Car entries of
     * that set become allCheckCar.
     */
    private fun onSelect(collection: Collection<Unique>) {
        synchronized(this.collection) {
            this.collection.addAll(collection)
            OmnicommApplication.allCheckCar = this.collection.filterIsInstance<Car>()
        }
        setChanged()
    }

    private fun onDeselect(collection: Collection<Unique>) {
        synchronized(this.collection) {
            this.collection.removeAll(collection)
            OmnicommApplication.allCheckCar = this.collection.filterIsInstance<Car>()
        }
        setChanged()
    }


    /**
     * Skips building a snapshot when no callback has run since the last notification;
     * notifyObservers then clears the changed flag.
     */
    protected fun checkChanged() {
        if (hasChanged())
            notifyObservers(getCurrentInput())
    }

    fun getCurrentInput(): ReportInput {
        synchronized(collection) {
            // Selected items that are not Car are left out of the snapshot.
            return ReportInput(timeRange, collection.filterIsInstance<Car>())
        }
    }

    /**
     * The time range and the changed flag are kept as they are.
     */
    fun clear() {
        synchronized(collection) {
            collection.clear()
        }
        deleteObservers()
    }
}
