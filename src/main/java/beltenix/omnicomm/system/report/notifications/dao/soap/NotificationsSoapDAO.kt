/*
 * Fetches a user's notifications for a period over SOAP. It wraps the session and time range in
 * the request envelope classes and sends them through a Retrofit-generated NotificationsApi. It
 * then maps each returned event object to a Notification.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.notifications.NotificationsSoapDAOInjector
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO
import beltenix.omnicomm.system.report.notifications.dao.soap.request.NotificationsEnvelope
import beltenix.omnicomm.system.report.notifications.dao.soap.request.NotificationsRequest
import beltenix.omnicomm.system.report.notifications.dao.soap.request.NotificationsRequestBody

import retrofit2.Retrofit

class NotificationsSoapDAO(injector: NotificationsSoapDAOInjector) : NotificationsDAO {

    /**
     * low level soap module
     */
    @Inject
    internal lateinit var retrofit: Retrofit

    /**
     * notifications api
     */
    private var api: NotificationsApi

    /**
     * The injector must fill retrofit before the api is created; otherwise reading the lateinit
     * field throws.
     */
    init {
        injector.inject(this)
        api = retrofit.create(NotificationsApi::class.java)
    }


    @Throws(Exception::class)
    override fun getUserNotificationsByPeriod(param: NotificationsDAOParam): MutableList<Notification> {
        val envelope = NotificationsEnvelope()
        val body = NotificationsRequestBody()
        body.body = NotificationsRequest(param.SessionId, param.TimeRange)
        envelope.body = body
        // execute() blocks the calling thread until the reply arrives, and network or parse
        // failures surface as exceptions.
        val response = api.getNotificationByPeriod(envelope).execute()
        val body1 = response.body()?.body
        // A null reply body or a missing event list yields an empty mutable list instead of null.
        return body1?.response?.getReturn?.eventsObjects?.map { NotificationObjectToNotification.get(it) }?.toMutableList() ?: mutableListOf()
    }

}
