/*
 * Carries the observer that RemoveObserverUpdate deletes from the time filter.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.view.calendar.TimeRangeObserver

data class RemoveRangeObserverParam(val observer: TimeRangeObserver)
