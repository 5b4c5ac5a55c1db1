/*
 * Holds a notification rule's id, name and optional device list; equality and hash use only the
 * id, so rules sharing an id compare equal whatever their names or devices.
 */
package beltenix.omnicomm.system.notificationsrules

import java.io.Serializable

import beltenix.omnicomm.system.notificationsrules.dao.soap.response.DeviceObject

data class Rule(
        val id: Int,
        val ruleName: String,
        val device: List<DeviceObject>?) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Rule

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
