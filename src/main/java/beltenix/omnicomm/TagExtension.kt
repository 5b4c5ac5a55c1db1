package beltenix.omnicomm

/**
 * Tag of an object: the simple name of its class, e.g. "MonitoringFragment" for a fragment, used
 * for fragment tags, back stack names and logs. Null for anonymous classes.
 */
fun Any.tag(): String? = this::class.simpleName
