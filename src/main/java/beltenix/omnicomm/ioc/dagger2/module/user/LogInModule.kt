/*
 * Dagger module for the log-in graph: it provides a route receiver, a route service and an
 * exception handler. The context and handler given at construction are kept for the module's life
 * and used by its providers.
 */
package beltenix.omnicomm.ioc.dagger2.module.user

import android.content.Context

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.route.RouteService
import beltenix.omnicomm.system.service.route.broadcast.RouteBroadcastReceiver
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiver
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiverBridge
import beltenix.omnicomm.system.service.route.service.RouteServiceBridge

@Module
class LogInModule(private val context: Context, private val exceptionHandler: ExceptionHandler) {

    /**
     * Nothing here is scoped, so each request builds a new bridge around a new broadcast receiver.
     */
    @Provides
    fun provideRouteReceiver(): RouteReceiver = RouteReceiverBridge(RouteBroadcastReceiver())

    @Provides
    fun provideRouteService(): RouteService = RouteServiceBridge(context)

    @Provides
    fun provideExceptionHandler(): ExceptionHandler = exceptionHandler
}
