/*
 * Declares the SystemScope Dagger graph that injects LogIn from LogInModule and exposes the error
 * handling and route pieces it binds.
 */
package beltenix.omnicomm.ioc.dagger2.component.user

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.user.LogInModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.route.RouteService
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiver
import beltenix.omnicomm.system.user.system.LogIn

@Component(modules = [LogInModule::class])
@SystemScope
interface LogInComponent : InjectionContainer<LogIn> {

    /**
     * Each provision method returns the graph's binding for its type, and scoped bindings are
     * shared with what LogIn receives.
     */
    fun provideExceptionHandler(): ExceptionHandler
    fun provideRouteReceiver(): RouteReceiver

    /**
     * This also belongs to the single graph, so the RouteService and RouteReceiver come from one
     * component instance.
     */
    fun provideRouteService(): RouteService

}
