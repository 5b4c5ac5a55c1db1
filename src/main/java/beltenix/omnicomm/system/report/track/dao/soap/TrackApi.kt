package beltenix.omnicomm.system.report.track.dao.soap

import beltenix.omnicomm.system.report.track.dao.soap.request.TracksEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsEnvelope as EventsRequestEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsEnvelope as EventsResponseEnvelope
import beltenix.omnicomm.system.report.track.dao.soap.response.TracksEnvelope as TracksResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Tracks of a period and the events on them (SOAP getTracksByPeriod and getEvents).
 */
interface TrackApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getTracksByPeriod(@Body request: TracksEnvelope): Call<TracksResponseEnvelope>

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getEvents(@Body request: EventsRequestEnvelope): Call<EventsResponseEnvelope>
}
