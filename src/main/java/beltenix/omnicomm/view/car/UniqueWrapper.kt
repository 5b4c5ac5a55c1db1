/*
 * A Unique that carries only an id. It equals another object only if both are UniqueWrapper with
 * equal ids, so a Car with the same id never matches.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique

class UniqueWrapper (override val id: Id) : Unique {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		val unique = other as Unique
		return id == unique.id
	}

	override fun hashCode(): Int {
		return id.hashCode()
	}


}
