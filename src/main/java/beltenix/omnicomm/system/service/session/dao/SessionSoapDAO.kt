/*
 * Implements SessionDAO over a SOAP API built with Retrofit; construction injects the Retrofit
 * instance and a fallback error message, then creates SessionApi from it. getSession wraps login
 * and password into a sign-in envelope, sends it with the Firebase device token, and turns the
 * nested response return into a Session bound to the route. closeSession sends the session id in a
 * sign-out envelope the same way and only validates the reply. Both throw SessionErrorException
 * with the HTTP message on a non-success status, or with the injected message when any nested
 * response layer is missing.
 */
package beltenix.omnicomm.system.service.session.dao

import java.io.IOException

import javax.inject.Inject

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.system.FirebaseDeviceIdService
import beltenix.omnicomm.system.exception.FormatInvalidException
import beltenix.omnicomm.system.exception.InvalidStateException
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.session.Expires
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.dao.soap.SessionApi
import beltenix.omnicomm.system.service.session.dao.soap.SignInRequest
import beltenix.omnicomm.system.service.session.dao.soap.SignInRequestBody
import beltenix.omnicomm.system.service.session.dao.soap.SignInRequestEnvelope
import beltenix.omnicomm.system.service.session.dao.soap.SignOutRequest
import beltenix.omnicomm.system.service.session.dao.soap.SignOutRequestBody
import beltenix.omnicomm.system.service.session.dao.soap.SignOutRequestEnvelope

import retrofit2.Retrofit

class SessionSoapDAO(
    container: InjectionContainer<in SessionSoapDAO>
) : SessionDAO {

    @Inject
    internal lateinit var retrofit: Retrofit

    /**
     * Used as the exception message when a successful HTTP response lacks the expected nested
     * return element.
     */
    @Inject
    internal lateinit var errorMessage: String

    private val sessionApi: SessionApi

    /**
     * Injection must run first: retrofit is lateinit, so creating sessionApi before inject would
     * throw UninitializedPropertyAccessException.
     */
    init {
        container.inject(this)
        sessionApi = retrofit.create(
            SessionApi::class.java
        )
    }

    @Throws(SessionErrorException::class, FormatInvalidException::class, IOException::class)
    override fun getSession(
        route: Route,
        credentials: Credentials
    )
    :
        Session {
        // execute() blocks the calling thread until the response arrives; network failures surface
        // as IOException.
        val signInResponseEnvelope = sessionApi.signIn(
            SignInRequestEnvelope(
                SignInRequestBody(
                    SignInRequest(
                        credentials.login.toString(),
                        credentials.password.toString()
                    )
                )
            ),
            FirebaseDeviceIdService().getDeviceIdToken()
        ).execute()

        // A status outside 200..299 lands here, and message() carries the HTTP status reason text.
        if (false == signInResponseEnvelope.isSuccessful) {
            throw SessionErrorException(
                signInResponseEnvelope.message()
            )
        } else {
            return signInResponseEnvelope
                .body()
                    ?.signInResponseBody
                    ?.signInResponse
                    ?.signInResponseReturn
                    ?.run {
                        // Any exception from validate propagates before a Session is built; a null
                        // sessionId or dateTimeEnd reaching the !! throws NullPointerException.
                        validate()
                        Session(
                            SessionId(sessionId!!),
                            Expires(dateTimeEnd!!),
                            route
                        )
                    }?:run {
                // Reached when the body or any nested element is null, for example an empty 200
                // response.
                throw SessionErrorException(
                    errorMessage
                )
            }
        }
    }

    @Throws(SessionErrorException::class, InvalidStateException::class, IOException::class)
    override fun closeSession(
        session: Session
    ) {
        val signOutResponseEnvelope = sessionApi.signOut(
            SignOutRequestEnvelope(
                SignOutRequestBody(
                    SignOutRequest(
                        session.sessionId.toString()
                    )
                )
            ),
            FirebaseDeviceIdService().getDeviceIdToken()
        ).execute()

        if (false == signOutResponseEnvelope.isSuccessful) {
            throw SessionErrorException(
                signOutResponseEnvelope.message()
            )
        } else {
            // The sign-out reply is only validated, with nothing returned; a missing body or
            // nested element ends in the injected error message.
            signOutResponseEnvelope
                .body()
                    ?.signOutResponseBody
                    ?.signOutResponse
                    ?.signOutResponseReturn
                    ?.validate()
                    ?:run {
                throw SessionErrorException(
                    errorMessage
                )
            }
        }
    }

}
