/*
 * Base for systems that reach the Omnicomm singleton; its call does nothing, so subclasses
 * override it.
 */
package beltenix.omnicomm.system

import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.exception.handler.ExceptionHandler

abstract class ApplicationSystem<T>(
    private val exceptionHandler: ExceptionHandler)
    : ISystem<T>
{
    override fun call(param: T) {
    }

    protected val application: Omnicomm get() = Omnicomm
}
