/*
 * Icon pairs a drawable resource id with a vector or raster type; equality and hashing compare
 * only the id, never the type.
 */
package beltenix.omnicomm.fragment.map.settings

class Icon(resId: Int = 0, val type: Type = Type.Raster) {
    var resId: Int = resId

    override fun equals(other: Any?): Boolean {
        return  other is Icon && other.resId == resId
    }

    override fun hashCode(): Int {
        return resId.hashCode()
    }

    enum class Type {
        Vector, Raster
    }

    companion object {
        val none = Icon()
    }
}
