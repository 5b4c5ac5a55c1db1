/*
 * Holds display text plus an Android string resource name: contains and limitBy work on the text,
 * while equality and hash use the resource name alone.
 */
package beltenix.omnicomm.system.car

import android.content.Context
import java.io.Serializable

data class Name(private val name: String, val resName: String = "") : Serializable {

    override fun toString() = name

    fun getIdentifier(context: Context) =
            context.resources.getIdentifier(resName, "string", context.packageName)

    fun contains(name: Name) =
        this.name.toLowerCase()
            .contains(name.toString().toLowerCase())

    fun contains(string: String) =
        this.name.toLowerCase().contains(string.toLowerCase())

    /**
     * Example: "Truckster" limited to 5 with '…' gives "Truc…", five characters in total; a size
     * of zero or less, or a text no longer than size, returns the text unchanged.
     */
    fun limitBy(size: Int, endian: Char): String {
        return if (name.length > size && size > 0) {
            "${name.substring(0, size - 1)}$endian"
        } else {
            name
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return resName == (other as Name).resName
    }

    override fun hashCode() = resName.hashCode()
}
