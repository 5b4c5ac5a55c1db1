package beltenix.omnicomm.system.notificationsrules.dao.soap

import beltenix.omnicomm.system.notificationsrules.dao.soap.request.NotificationsRulesEnvelope
import beltenix.omnicomm.system.notificationsrules.dao.soap.response.NotificationsRulesEnvelope as NotificationsRulesResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getActiveNotificationRules.
 */
interface NotificationsRulesApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getNotificationRules(@Body request: NotificationsRulesEnvelope): Call<NotificationsRulesResponseEnvelope>
}
