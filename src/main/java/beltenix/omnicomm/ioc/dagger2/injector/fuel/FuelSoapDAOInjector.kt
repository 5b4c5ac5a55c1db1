/*
 * Produces a Dagger component providing FuelSoapDAO, forwarding a base URL and a collection of
 * OkHttp interceptors to RetrofitSoapInjector; getComponent then plugs a RetrofitSoapModule into
 * the generated builder.
 */
package beltenix.omnicomm.ioc.dagger2.injector.fuel

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.fuel.DaggerFuelSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.report.fuel.dao.soap.FuelSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * The interceptors are supplied by the caller rather than fixed here; the type also accepts an
 * empty collection, which is the same setup the events injector uses.
 */
class FuelSoapDAOInjector(baseUrl: HttpUrl, interceptors: Collection<Interceptor>) : RetrofitSoapInjector<FuelSoapDAO>(baseUrl, interceptors) {

    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<FuelSoapDAO> {
        return DaggerFuelSoapDAOComponent.builder()
                .retrofitSoapModule(module)
                .build()
    }
}
