/*
 * An IOException whose localized text comes from a string resource chosen by the server message,
 * falling back to the plain message.
 */
package beltenix.omnicomm.system.exception.handler

import java.io.IOException

import beltenix.omnicomm.system.application.Omnicomm

class ServerErrorException(message: String?) : IOException(message) {

    // Looks up a localized string resource named after the server message
    override fun getLocalizedMessage(): String? =
        try {
            // Example: the message "Not Found" gives the key server_error_not_found; the
            // lowercasing uses the default locale.
            val textKey = "server_error_${message!!.toLowerCase().replace(" ", "_")}"
            val textKeyId = Omnicomm.getContext().resources.getIdentifier(
                textKey,
                "string",
                "ru.cydelio.omnicomm"
            )
            Omnicomm.getContext().getString(textKeyId)
        } catch (e: Exception) {
            // Used when the message is null and the !! throws, or when no resource matches, since
            // getIdentifier then returns 0 and getString throws.
            super.getLocalizedMessage()
        }
}
