/*
 * Carries the observer that AddRangeObserver adds to the time filter.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.view.calendar.TimeRangeObserver

data class AddRangeObserverParam(val observer: TimeRangeObserver)
