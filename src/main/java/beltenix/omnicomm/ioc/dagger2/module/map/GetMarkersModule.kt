/*
 * Dagger module for map markers. Along with the SessionDAO inherited from AuthorizedModule, it
 * binds MapDAO to a MapSoapDAO built from the same baseUrl and interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.module.map

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.map.MapSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.report.map.dao.MapDAO
import beltenix.omnicomm.system.report.map.dao.soap.MapSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetMarkersModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>) : AuthorizedModule(baseUrl) {

    @Provides
    fun provideMapDAO(): MapDAO = MapSoapDAO(MapSoapDAOInjector(baseUrl, interceptors))
}
