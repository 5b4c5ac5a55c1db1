/*
 * Carries the observer instance that RemoveSelectedObserver detaches from the selection filter.
 */
package beltenix.omnicomm.system.geozone.filter.system

data class RemoveSelectedObserverParam(val observer: SelectedObserver)
