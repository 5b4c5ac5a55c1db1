/*
 * Provides a SOAP-backed TrackDAO for event queries; the module extends AuthorizedModule with the
 * base URL and keeps the interceptors for the DAO's own retrofit module.
 */
package beltenix.omnicomm.ioc.dagger2.module.track

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.track.TrackSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetEventsModule(private val baseUrl:HttpUrl,private val interceptors: Collection<Interceptor>) : AuthorizedModule(baseUrl) {

    /**
     * The caller's interceptors are passed into TrackSoapDAOModule, so they apply to the track
     * SOAP calls.
     */
    @Provides
    fun provideTrackDAO(): TrackDAO = TrackSoapDAO(TrackSoapDAOInjector(TrackSoapDAOModule(baseUrl, interceptors)))
}
