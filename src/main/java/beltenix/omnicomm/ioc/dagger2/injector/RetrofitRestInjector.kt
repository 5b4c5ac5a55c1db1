package beltenix.omnicomm.ioc.dagger2.injector

import beltenix.omnicomm.ioc.dagger2.module.RetrofitRestModule

import okhttp3.HttpUrl

/**
 * Builds one RetrofitRestModule from the base URL, and every component this injector creates
 * reuses it.
 */
abstract class RetrofitRestInjector<Target>(
        baseUrl: HttpUrl
) : DaggerInjector<Target, RetrofitRestModule>(RetrofitRestModule(baseUrl))
