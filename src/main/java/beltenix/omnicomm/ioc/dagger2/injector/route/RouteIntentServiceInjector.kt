/*
 * Supplies RouteIntentService via Dagger. The constructor gives a prepared
 * RouteIntentServiceModule to DaggerInjector, and getComponent builds the generated route
 * component from a module of that type.
 */
package beltenix.omnicomm.ioc.dagger2.injector.route

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.route.DaggerRouteIntentServiceComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.route.RouteIntentServiceModule
import beltenix.omnicomm.system.service.route.service.RouteIntentService

class RouteIntentServiceInjector(
    module: RouteIntentServiceModule
) : DaggerInjector<RouteIntentService, RouteIntentServiceModule>(module) {

    /**
     * A new component is built on each call, and the provided module is its single source of
     * bindings.
     */
    override fun getComponent(module: RouteIntentServiceModule): InjectionContainer<RouteIntentService> =
        DaggerRouteIntentServiceComponent.builder()
            .routeIntentServiceModule(module)
            .build()

}
