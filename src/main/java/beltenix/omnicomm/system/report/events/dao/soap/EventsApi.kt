package beltenix.omnicomm.system.report.events.dao.soap

import beltenix.omnicomm.system.report.events.dao.soap.request.EventsEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsEnvelope as EventsResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getEvents: the events of one object (or of all, without objectId) in a period.
 */
interface EventsApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getEvents(@Body request: EventsEnvelope): Call<EventsResponseEnvelope>
}
