/*
 * Declares the Dagger graph that injects a RouteIntentService, with RouteIntentServiceModule as
 * its only module and SystemScope as its scope.
 */
package beltenix.omnicomm.ioc.dagger2.component.route

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.route.RouteIntentServiceModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.service.route.RouteDAO
import beltenix.omnicomm.system.service.route.service.RouteIntentService

@Component(modules = [RouteIntentServiceModule::class])
@SystemScope
interface RouteIntentServiceComponent : RetrofitComponent<RouteIntentService> {
    /**
     * Exposes the graph's RouteDAO by type alone, so the graph may hold only one unqualified
     * RouteDAO binding.
     */
    fun provideRouteDAO(): RouteDAO
}
