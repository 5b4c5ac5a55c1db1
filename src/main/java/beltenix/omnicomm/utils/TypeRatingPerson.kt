/*
 * Four rating kinds for a person, with a lookup that turns a stored ordinal back into a kind.
 */
package beltenix.omnicomm.utils

enum class TypeRatingPerson {
    FIRST, RATE, IGNOR, REFUSER;

    companion object {
        fun getTypeByOrdinalWhen(ordinal: Int): TypeRatingPerson {
            // Unknown ordinals, such as negatives or 4 and above, fall back to FIRST instead of
            // throwing as values()[ordinal] would.
            return when (ordinal) {
                TypeRatingPerson.FIRST.ordinal -> TypeRatingPerson.FIRST
                TypeRatingPerson.RATE.ordinal -> TypeRatingPerson.RATE
                TypeRatingPerson.IGNOR.ordinal -> TypeRatingPerson.IGNOR
                TypeRatingPerson.REFUSER.ordinal -> TypeRatingPerson.REFUSER
                else -> TypeRatingPerson.FIRST
            }
        }
    }
}
