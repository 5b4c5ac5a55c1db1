/*
 * A Unique that carries only an Id, with equality and hash based on the id alone, so two wrappers
 * with the same id match each other in sets and maps.
 */
package beltenix.omnicomm.view.geozone

import beltenix.omnicomm.system.geozone.Id
import beltenix.omnicomm.system.geozone.Unique

class UniqueWrapperGeozone(override val id: Id) : Unique {

	override val autocheckId: Int get() {
		TODO("not implemented")
	}


	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		// Requires the same runtime class, so a wrapper never equals another kind of Unique that
		// has the same id.
		if (javaClass != other?.javaClass) return false

		other as Unique
		if (id != other.id) return false
		return true
	}

	override fun hashCode(): Int = id.hashCode()

}
