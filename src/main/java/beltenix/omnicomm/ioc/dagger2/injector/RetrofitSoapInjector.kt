package beltenix.omnicomm.ioc.dagger2.injector

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * Builds one RetrofitSoapModule from the base URL and the interceptor collection, and every
 * component this injector creates reuses it.
 */
abstract class RetrofitSoapInjector<Target>(
        baseUrl: HttpUrl,
        interceptors: Collection<Interceptor>
): DaggerInjector<Target, RetrofitSoapModule>(RetrofitSoapModule(baseUrl, interceptors))
