package beltenix.omnicomm.system.car

import java.io.Serializable

import beltenix.omnicomm.pattern.composite.Leaf

/**
 * A vehicle, the leaf of a CarGroup tree. Only id and name are required; status is filled in later
 * from the activity list. Equality and hash use only the id, like CarGroup, so the same vehicle
 * met under two groups counts once in sets.
 */
class Car(
    override val id: Id,
    val name: Name,
    val type: CarType? = null,
    val mnfId: Id? = null,
    val phone: Phone? = null,
    val garageNumber: GarageNumber? = null,
    var status: Status? = null
) : Leaf, Unique, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return id == (other as Car).id
    }

    override fun hashCode() = id.hashCode()
}
