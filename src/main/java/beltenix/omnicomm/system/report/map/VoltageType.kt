/*
 * Codes a voltage source as 0, 1 or 2, and fromInt maps a code back to its entry.
 */
package beltenix.omnicomm.system.report.map

enum class VoltageType(private val type: Int) {
    Accumulator(0), Battery(1), Off(2);

    fun toInt() = type

    companion object {

        fun fromInt(type: Int): VoltageType? {
            return when(type) {
                Accumulator.type -> { Accumulator }
                Battery.type -> { Battery }
                Off.type -> { Off }
                else -> { null }
            }
        }

    }

}
