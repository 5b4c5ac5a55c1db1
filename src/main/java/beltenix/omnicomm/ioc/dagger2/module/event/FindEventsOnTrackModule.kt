/*
 * Dagger module for finding events on a track. Besides the inherited SessionDAO, it binds
 * TrackDAO, not EventsDAO. The track injector is fed through a TrackSoapDAOModule rather than
 * receiving baseUrl and interceptors directly.
 */
package beltenix.omnicomm.ioc.dagger2.module.event

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.track.TrackSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSoapDAOModule
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class FindEventsOnTrackModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>)
    : AuthorizedModule(baseUrl) {

    /**
     * Unscoped, so each injection builds a new TrackSoapDAO chain.
     */
    @Provides
    fun provideTrackDAO(): TrackDAO = TrackSoapDAO(TrackSoapDAOInjector(TrackSoapDAOModule(baseUrl, interceptors)))
}
