/*
 * Holds a single string parameter value, empty unless given.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

data class EventParameter(var value: String = "")
