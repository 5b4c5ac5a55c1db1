/*
 * Expiry timestamp that counts a session as expired a fixed 30000 ms early.
 */
package beltenix.omnicomm.system.service.session

data class Expires(private val value: Long) {
    companion object {
        private const val DELAY = 30000
    }

    /**
     * Example: value 100 gives 100000 - 30000 = 70000, so isExpired is true from currentTimeMillis
     * 70000 on.
     */
    private fun toMillis() = value * 1000 - DELAY

    fun isExpired(currentTimeMillis: Long) =
        toMillis() <= currentTimeMillis

    fun toLong() = value

}
