/*
 * Checks the size of a selection before a report runs. Each check method returns true when the
 * selection passes. When it fails, the method passes an Exception with a localized message to
 * exceptionHandler and returns false. notFullDataForCar and notDataForCar always report and return
 * false, and showDialogNoDeviceWork only reports. The bounds differ by method.
 */
package beltenix.omnicomm.fragment.fuel

import android.content.res.Resources

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

class SingleFilter (
        private val exceptionHandler: ExceptionHandler,
        private val resources: Resources) {

    /**
     * Passes 1 to 10 items inclusive. For example, 11 items reports the more-than-ten message and
     * 0 items reports the no-selection message.
     */
    fun filterForCountCar(collection: Collection<*>) : Boolean {
        if (1 > collection.size || 10 < collection.size) {
            exceptionHandler.handle(Exception(
                    if (collection.size > 10) resources.getString(R.string.common_selected_more_than_ten)
                    else resources.getString(R.string.common_no_select_vehicles))
            )
            return false
        }
        return true
    }

    /**
     * Passes only exactly one item. Two or more get the more-than-one message, and zero gets the
     * no-selection message.
     */
    fun filter(collection: Collection<*>): Boolean {
        val countOfTrackers = collection.size

        val isCorrect = (countOfTrackers == 1)

        if (!isCorrect) {
            val message = if (countOfTrackers > 1) resources.getString(R.string.common_selected_more_than_one)
            else resources.getString(R.string.common_no_select_vehicles)

            val exception = Exception(message)
            exceptionHandler.handle(exception)
        }

        return isCorrect
    }

    fun notFullDataForCar(): Boolean {
        val exception = Exception(resources.getString(R.string.server_error_data_not_found_for_car))
        exceptionHandler.handle(exception)
        return false
    }

    fun notDataForCar(): Boolean {
        val exception = Exception(resources.getString(R.string.server_error_data_not_found))
        exceptionHandler.handle(exception)
        return false
    }

    /**
     * Limits cars times days in the range to 1..36. For example, 4 cars over 9 days gives 36 and
     * passes, while 4 cars over 10 days gives 40 and fails. A zero-day range gives 0 and reports
     * no selection even when cars are chosen.
     */
    fun checkCarDay(collection: Collection<*>, timeRange: TimeRange): Boolean {
        if (1 > collection.size * timeRange.daysBetween || 36 < collection.size * timeRange.daysBetween) {
            exceptionHandler.handle(Exception(
                    if (collection.size * timeRange.daysBetween > 36) resources.getString(R.string.common_selected_more_than_36_car_day)
                    else resources.getString(R.string.common_no_select_vehicles)))
            return false
        }
        return true
    }


    /**
     * Checks only an upper bound, so an empty collection passes. The message puts the limit after
     * a space.
     */
    fun filter(collection: Collection<*>, count: Int): Boolean {
        if (collection.size > count) {
            exceptionHandler.handle(Exception(resources.getString(R.string.common_more_items_selected) + " " + count.toString()))
            return false
        }
        return true
    }

    /**
     * Same as filterForCountCar, but the caller sets the limit, so it passes 1..count.
     */
    fun filterForCountCarMap(collection: Collection<*>, count: Int): Boolean {
        if (1 > collection.size || count < collection.size) {
            exceptionHandler.handle(Exception(
                    if (collection.size > count) resources.getString(R.string.common_more_items_selected) + " " + count.toString()
                    else resources.getString(R.string.common_no_select_vehicles)))
            return false
        }
        return true
    }

    fun filterForCountCarMapTablet(collection: Collection<*>, count: Int): Boolean {
        // A size is never negative, so only sizes above count fail and an empty selection passes.
        if (collection.size < 0 || count < collection.size) {
            exceptionHandler.handle(Exception(
                    if (collection.size > count) resources.getString(R.string.common_more_items_selected) + " " + count.toString()
                    else resources.getString(R.string.common_no_select_vehicles)))
            return false
        }
        return true
    }

    fun showDialogNoDeviceWork() {
        exceptionHandler.handle(Exception(resources.getString(R.string.dialog_device_no_worked)))
    }
}
