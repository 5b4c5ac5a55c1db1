/*
 * Read-only map of route query parameters, built from a login, a service ID and a version.
 */
package beltenix.omnicomm.system.service.route.rest

import beltenix.omnicomm.system.service.session.credentials.login.Login

class RouteRequest(login: Login,
                   serviceID: String = "SOAP",
                   serviceVersion: Int = 1) : Map<String, Any?> {

    /**
     * Filled only in init, and every Map member delegates to it.
     */
    private val map = HashMap<String, Any?>()

    init {
        // Every value is stored as a string, so with the defaults the request carries
        // serviceID=SOAP and serviceVersionID=1.
        this.map["login"] = login.toString()
        this.map["serviceID"] = serviceID
        this.map["serviceVersionID"] = serviceVersion.toString()
    }

    override val entries: Set<Map.Entry<String, Any?>>
        get() = map.entries
    override val keys: Set<String>
        get() = map.keys
    override val size: Int
        get() = map.size
    override val values: Collection<Any?>
        get() = map.values

    override fun containsKey(key: String): Boolean = map.containsKey(key)
    /**
     * A null argument returns false without consulting the map.
     */
    override fun containsValue(value: Any?): Boolean = value?.let { map.containsValue(it) } ?: false
    override fun get(key: String): Any? = map[key]
    override fun isEmpty(): Boolean = map.isEmpty()

}
