/*
 * Holds a map position, a rotation and an arbitrary tag. Only the tag is public.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng

data class LatLngRotateTag(private val latLng: LatLng, private val rotation: Float, val tag: Any) {

    // Equality ignores the tag
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LatLngRotateTag
        if (latLng != other.latLng) return false
        return rotation == other.rotation
    }

    override fun hashCode(): Int {
        // Combines the two hashes as 31 times the position hash plus the rotation hash, which are
        // the same fields equals compares.
        return latLng.hashCode() * 31 + rotation.hashCode()
    }
}
