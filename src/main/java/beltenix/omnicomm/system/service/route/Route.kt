package beltenix.omnicomm.system.service.route

data class Route(
    private val value: String
) {
    /**
     * Returns the raw URL string, which RouteToBaseUrl parses.
     */
    override fun toString(): String {
        return this.value
    }
}
