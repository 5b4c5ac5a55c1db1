/*
 * Wraps a display string plus a resource name, and offers case-insensitive matching, truncation
 * and string resource lookup.
 */
package beltenix.omnicomm.system.geozone

import android.content.Context
import java.io.Serializable
import java.util.Locale

data class Name(private val name: String, private val resName: String = "") : Serializable {

    override fun toString(): String = name

    fun getResName(): String = resName

    fun getIdentifier(context: Context): Int =
        context.resources.getIdentifier(resName, "string", context.packageName)

    fun contains(name: Name): Boolean =
        this.name.lowercase(Locale.getDefault()).contains(name.toString().lowercase(Locale.getDefault()))

    fun contains(string: String): Boolean =
        this.name.lowercase(Locale.getDefault()).contains(string.lowercase(Locale.getDefault()))

    /**
     * For "Warehouse", size 5 and '…', gives "Ware" plus '…', five characters in all; a size of
     * zero or less returns the name unchanged.
     */
    fun limitBy(size: Int, endian: Char): String = when {
        name.length > size && size > 0 -> "${name.substring(0, size-1)}$endian"
        else -> name
    }

    /**
     * Equality and hash use only resName, so names that differ only in their text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Name
        if (resName != other.resName) return false
        return true
    }

    override fun hashCode(): Int {
        return resName.hashCode()
    }
}
