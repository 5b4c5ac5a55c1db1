/*
 * Tears down application state by calling Omnicomm.destroy, which clears the database only if it
 * was set.
 */
package beltenix.omnicomm.system.application

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler

class ApplicationDestroy (
    exceptionHandler: ExceptionHandler )
    : ApplicationSystem<Unit>(
        exceptionHandler = exceptionHandler)
{
    override fun call(param: Unit) {
        super.call(param = param)

        application.destroy()
    }
}
