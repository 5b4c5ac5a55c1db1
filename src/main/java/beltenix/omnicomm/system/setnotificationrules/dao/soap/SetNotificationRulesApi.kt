package beltenix.omnicomm.system.setnotificationrules.dao.soap

import beltenix.omnicomm.system.setnotificationrules.dao.soap.request.SetNotificationRulesEnvelope
import beltenix.omnicomm.system.setnotificationrules.dao.soap.response.SetNotificationRulesEnvelope as SetNotificationRulesResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP setDeviceIdToNotificationRules.
 */
interface SetNotificationRulesApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun setNotificationRules(@Body request: SetNotificationRulesEnvelope): Call<SetNotificationRulesResponseEnvelope>
}
