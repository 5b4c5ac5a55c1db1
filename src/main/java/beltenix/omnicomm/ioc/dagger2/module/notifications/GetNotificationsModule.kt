/*
 * Supplies the notifications DAO as a SOAP implementation, built from the base URL given at
 * construction through a dedicated injector and retrofit module.
 */
package beltenix.omnicomm.ioc.dagger2.module.notifications

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.notifications.NotificationsSoapDAOInjector
import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsSoapDAO

import okhttp3.HttpUrl

@Module
class GetNotificationsModule(private val baseUrl:HttpUrl) {

    /**
     * Passes an empty interceptor list, and each call constructs a new DAO and injector.
     */
    @Provides
    fun provideNotificationsDAO(): NotificationsDAO = NotificationsSoapDAO(NotificationsSoapDAOInjector(NotificationsSoapDAOModule(baseUrl, listOf())))
}
