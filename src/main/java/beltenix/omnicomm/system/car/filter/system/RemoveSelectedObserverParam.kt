/*
 * Carries the observer to remove from the car model's id filter.
 */
package beltenix.omnicomm.system.car.filter.system

data class RemoveSelectedObserverParam(val observer: SelectedObserver)
