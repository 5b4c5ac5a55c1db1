package beltenix.omnicomm.system.report.notifications.dao.soap

import beltenix.omnicomm.system.report.notifications.dao.soap.request.NotificationsEnvelope
import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationsEnvelope as NotificationsResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getUserNotificationsByPeriod.
 */
interface NotificationsApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getNotificationByPeriod(@Body request: NotificationsEnvelope): Call<NotificationsResponseEnvelope>
}
