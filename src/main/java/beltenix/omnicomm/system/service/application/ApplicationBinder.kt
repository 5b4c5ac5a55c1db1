package beltenix.omnicomm.system.service.application

import android.os.Binder

class ApplicationBinder(
    private val thread: ApplicationThread
): Binder() {

    /**
     * Null until the thread's run() has created its handler.
     */
    fun getHandler(): ApplicationHandler? = thread.getHandler()

}
