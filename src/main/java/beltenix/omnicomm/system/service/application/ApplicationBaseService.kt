/*
 * Base for services that stay bound to the application service while alive. Each instance shares a
 * command queue, built with 16, with its connection and exposes it to subclasses.
 */
package beltenix.omnicomm.system.service.application

import android.app.Service

import beltenix.omnicomm.system.application.command.CommandQueue

abstract class ApplicationBaseService: Service() {

    private val queue = CommandQueue(16)
    private val connection = ApplicationConnection(queue)

    protected val commandQueue: CommandQueue
        get() = queue

    override fun onCreate() {
        super.onCreate()
        // BIND_AUTO_CREATE starts the application service if needed. BIND_WAIVE_PRIORITY keeps
        // this binding from raising that service's priority.
        bindService(
            ApplicationService.getIntent(this),
            connection,
            android.content.Context.BIND_WAIVE_PRIORITY or
                    android.content.Context.BIND_AUTO_CREATE
        )
    }

    override fun onDestroy() {
        unbindService(connection)
        super.onDestroy()
    }

}
