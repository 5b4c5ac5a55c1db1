/*
 * Supplies RouteRestDAO through the Retrofit REST injector. Only a base URL is taken, with no
 * interceptor list, and it goes straight to RetrofitRestInjector.
 */
package beltenix.omnicomm.ioc.dagger2.injector.route

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.route.DaggerRouteRestDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitRestInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitRestModule
import beltenix.omnicomm.system.service.route.RouteRestDAO

import okhttp3.HttpUrl

class RouteRestDAOInjector(
    baseUrl: HttpUrl
) : RetrofitRestInjector<RouteRestDAO>(baseUrl) {

    /**
     * The RetrofitRestModule comes in as an argument, and each call builds a fresh
     * DaggerRouteRestDAOComponent around it.
     */
    override fun getComponent(module: RetrofitRestModule): InjectionContainer<RouteRestDAO> = DaggerRouteRestDAOComponent.builder()
        .retrofitRestModule(module)
        .build()

}
