/*
 * Carries the observer to add to the car model's id filter.
 */
package beltenix.omnicomm.system.car.filter.system

data class AddSelectedObserverParam(val observer: SelectedObserver)
