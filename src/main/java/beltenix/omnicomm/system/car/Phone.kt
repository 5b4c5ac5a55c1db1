/*
 * Wraps a phone number string and checks it against a pattern: an optional "+digits" prefix, an
 * optional parenthesised digit group, then a body that starts and ends with a digit and may hold
 * digits, dashes, spaces or dots in between.
 */
package beltenix.omnicomm.system.car

import java.io.Serializable
import java.util.regex.Pattern

import org.simpleframework.xml.transform.InvalidFormatException

data class Phone @Throws(InvalidFormatException::class) constructor(private val phone: String) : Serializable {
    fun isPhoneValid(): Boolean {
        // matches() must cover the whole string. For example, "+7 (495) 123-45-67" passes. The
        // body needs at least three characters, so "12" fails even with a valid prefix.
        return PHONE.matcher(phone).matches()
    }

    companion object {
        private val PHONE = Pattern.compile("(\\+[0-9]+[\\- .]*)?"
                + "(\\([0-9]+\\)[\\- .]*)?"
                + "([0-9][0-9\\- .]+[0-9])")
    }
}
