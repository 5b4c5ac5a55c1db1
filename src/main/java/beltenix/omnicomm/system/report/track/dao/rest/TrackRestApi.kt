/*
 * Declares no members, so nothing can be called through it.
 */
package beltenix.omnicomm.system.report.track.dao.rest

interface TrackRestApi
