/*
 * Acts as a guard for collections: a non-empty one passes, while an empty one is reported through
 * the exception handler as a localized no-vehicles-selected error and rejected.
 */
package beltenix.omnicomm.fragment.proxy.event

import android.content.res.Resources

import beltenix.omnicomm.system.exception.handler.ExceptionHandler

import ru.cydelio.omnicomm.R

class NonZeroFilter(
    private val exceptionHandler: ExceptionHandler,
    private val resources: Resources
) {
    fun filter(collection: Collection<*>): Boolean {
        if (collection.isEmpty().not()) {
            return true
        } else {
            val msg = resources.getString(R.string.common_no_select_vehicles)
            exceptionHandler.handle(Exception(msg))
            return false
        }
    }
}
