package beltenix.omnicomm.system.service.session.dao.soap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP session operations, posted to the route itself. Internal like the envelopes it carries.
 * The device token travels in a header; a null token leaves the header out.
 */
internal interface SessionApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun signIn(
        @Body request: SignInRequestEnvelope,
        @Header("deviceId") deviceId: String?
    ): Call<SignInResponseEnvelope>

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun signOut(
        @Body request: SignOutRequestEnvelope,
        @Header("deviceId") deviceId: String?
    ): Call<SignOutResponseEnvelope>
}
