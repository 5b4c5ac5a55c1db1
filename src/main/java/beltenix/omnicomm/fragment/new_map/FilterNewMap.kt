/*
 * Holds two gate checks for the new map screen. The track check reports a denial through the
 * exception handler and returns false. The other check allows at most ten items.
 */
package beltenix.omnicomm.fragment.new_map

import android.content.res.Resources
import beltenix.omnicomm.system.exception.handler.ExceptionHandler

class FilterNewMap(private val exceptionHandler: ExceptionHandler, private val resources: Resources) {
    fun filterAllowTrack(isTrackAllowed: Boolean): Boolean {
        return if (isTrackAllowed) true else {
            exceptionHandler.handle(Exception("You do not have access to the \"track\" report"))
            false
        }
    }
    fun filterForTenCar(collection: Collection<Any>): Boolean{
      return collection.size <= 10
    }
}
