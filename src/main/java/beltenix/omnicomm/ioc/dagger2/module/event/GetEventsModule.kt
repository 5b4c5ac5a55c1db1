/*
 * Dagger module that binds EventsDAO to an EventsSoapDAO. It does not extend AuthorizedModule, so
 * it provides no SessionDAO, and its injector receives only baseUrl.
 */
package beltenix.omnicomm.ioc.dagger2.module.event

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.event.EventsSoapDAOInjector
import beltenix.omnicomm.system.report.events.dao.EventsDAO
import beltenix.omnicomm.system.report.events.dao.soap.EventsSoapDAO

import okhttp3.HttpUrl

@Module
class GetEventsModule(private val baseUrl: HttpUrl) {

    @Provides
    fun provideEventsDAO(): EventsDAO = EventsSoapDAO(EventsSoapDAOInjector(baseUrl))
}
