/*
 * Scheme pattern and default prefix for normalising the login server address.
 */
package beltenix.omnicomm.fragment.login

object LoginConstants {
    val HTTP_PREFIX_REGEX = "http[s]?://".toRegex();
    val HTTPS_PREFIX = "https://"
}
