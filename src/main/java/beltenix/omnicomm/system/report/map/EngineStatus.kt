/*
 * Maps the engine on/off flag to Started or Stopped and back, so fromBoolean(true) returns
 * Started.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

enum class EngineStatus(private val status: Boolean) : Serializable {
    Started(true), Stopped(false);

    fun toBoolean(): Boolean = status

    companion object {
        fun fromBoolean(isStarted: Boolean): EngineStatus = if (isStarted) Started else Stopped
    }
}
