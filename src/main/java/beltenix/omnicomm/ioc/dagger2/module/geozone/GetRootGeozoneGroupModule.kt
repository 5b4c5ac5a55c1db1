/*
 * Dagger module whose only binding is the SessionDAO inherited from AuthorizedModule, built from
 * the given baseUrl.
 */
package beltenix.omnicomm.ioc.dagger2.module.geozone

import dagger.Module

import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetRootGeozoneGroupModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>) : AuthorizedModule(baseUrl) {
}
