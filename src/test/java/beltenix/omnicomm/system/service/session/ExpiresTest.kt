package beltenix.omnicomm.system.service.session

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpiresTest {

    @Test
    fun aSessionCountsAsExpired30SecondsBeforeItsEnd() {
        val expires = Expires(1_000)
        assertFalse(expires.isExpired(969_999))
        assertTrue(expires.isExpired(970_000))
    }
}
