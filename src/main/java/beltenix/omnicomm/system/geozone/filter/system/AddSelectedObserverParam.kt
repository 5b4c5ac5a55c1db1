/*
 * Carries the observer that AddSelectedObserver attaches to the selection filter.
 */
package beltenix.omnicomm.system.geozone.filter.system

data class AddSelectedObserverParam(val observer: SelectedObserver)
