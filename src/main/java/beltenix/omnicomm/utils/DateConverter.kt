/*
 * Small integer helpers for current epoch seconds and for differences between two time values.
 */
package beltenix.omnicomm.utils

object DateConverter {
    fun getDate(time: Long): Long {
        // Integer division truncates, so 7199 gives 1 and 7200 gives 2.
        return time / 3600
    }

    fun getCurrentDateInSecond(): Long {
        return System.currentTimeMillis() / 1000
    }

    fun getDeltaTime(currentTime: Long, timeEvent: Long): Long {
        return currentTime - timeEvent
    }
}
