package beltenix.omnicomm.system.service.route

import java.io.IOException

import javax.inject.Inject

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.system.service.route.rest.RouteApi
import beltenix.omnicomm.system.service.route.rest.RouteRequest
import beltenix.omnicomm.system.service.session.credentials.login.Login

import retrofit2.Retrofit

class RouteRestDAO(
    injector: InjectionContainer<in RouteRestDAO>
): RouteDAO {

    @Inject
    internal lateinit var retrofit: Retrofit

    private val routeApi: RouteApi

    init {
        // Must run before create(), since retrofit is lateinit and unset until injected.
        injector.inject(this)
        this.routeApi = this.retrofit.create(RouteApi::class.java)
    }

    @Throws(IOException::class)
    override fun getRoute(
        login: Login
    ): Route {
        val response = this.routeApi.getRoute(
            request = RouteRequest(
                login = login
            )
        ).execute()

        // Success needs both an HTTP 2xx reply and a body errorCode of 0.
        if (response?.isSuccessful == true &&
            response.body()!!.response.errorCode == 0) {
            return Route(
                value = addVersionIfNone(response.body()!!.response.serviceUrl)
            )
        }
        // The message is the server errorCode for a 2xx reply, otherwise the HTTP status code.
        throw IOException(
            if (response?.isSuccessful == true) {
                response.body()!!.response.errorCode.toString()
            } else {
                response?.code().toString()
            }
        )
    }

    /**
     * Inserts "/v1" before the last slash and cuts after the final slash, e.g. "a/b/c" becomes
     * "a/b/v1/" and "a/b/" becomes "a/b/v1/".
     */
    private fun addVersionIfNone(url: String): String {
        // Any "v1" anywhere in the string counts as already versioned and skips the rewrite.
        if (url.contains("v1")) return url
        val urlLast = url.length - 1
        var index = -1
        for (i in urlLast downTo 0) {
            if (url[i] == '/') {
                index = i
                break
            }
        }
        val schemeEnd = url.indexOf("://")
        if (schemeEnd >= 0 && index == schemeEnd + 2) return "$url/v1/"
        return (url.substring(0, index) + "/v1" + url.substring(index, url.length)).let {
            if (it.last() != '/') {
                val lastSlash = it.lastIndexOf('/')
                it.substring(0, lastSlash + 1)
            } else it
        }
    }

}
