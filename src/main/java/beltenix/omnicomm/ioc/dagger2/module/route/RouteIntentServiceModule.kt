/*
 * Provides the route DAO over REST; the module itself extends RetrofitRestModule with the same
 * base URL that the injector receives.
 */
package beltenix.omnicomm.ioc.dagger2.module.route

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.route.RouteRestDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitRestModule
import beltenix.omnicomm.system.service.route.RouteDAO
import beltenix.omnicomm.system.service.route.RouteRestDAO

import okhttp3.HttpUrl

@Module
class RouteIntentServiceModule(private val baseUrl: HttpUrl) : RetrofitRestModule(baseUrl) {

    /**
     * The cast makes the inferred return type RouteDAO, so Dagger binds the interface rather than
     * RouteRestDAO.
     */
    @Provides
    fun provideRouteDAO() = RouteRestDAO(RouteRestDAOInjector(baseUrl)) as RouteDAO
}
