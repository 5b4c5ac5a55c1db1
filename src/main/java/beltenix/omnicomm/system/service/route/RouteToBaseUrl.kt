package beltenix.omnicomm.system.service.route

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

abstract class RouteToBaseUrl private constructor() {

    companion object {

        @Throws(Exception::class)
        fun getHttpUrl(
            route: Route
        ): HttpUrl {
            route.toString().apply {
                // An unparsable route fails with an Exception whose message is the raw string.
                return toHttpUrlOrNull() ?: throw Exception(this)
            }
        }

    }
    
}
