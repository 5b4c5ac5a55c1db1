/*
 * Pairs one fuel level reading with its timestamp, and equality compares both fields.
 */
package beltenix.omnicomm.system.report.fuel

data class FuelLevel(val timeStamp: Long, val level: Float)
