/*
 * Holds one compile-time constant: the service base URL, ending in a slash.
 */
package beltenix.omnicomm.data

class RestApiConst {

    companion object {
        const val BASE_URL = "https://tracking.example/"
    }

}
