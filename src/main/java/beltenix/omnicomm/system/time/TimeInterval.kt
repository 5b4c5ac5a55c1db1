/*
 * Enumerates period choices: HOUR, YESTERDAY, TODAY, WEEK, MONTH and UNKNOWN.
 */
package beltenix.omnicomm.system.time

enum class TimeInterval {
    HOUR,
    YESTERDAY,
    TODAY,
    WEEK,
    MONTH,
    UNKNOWN
}
