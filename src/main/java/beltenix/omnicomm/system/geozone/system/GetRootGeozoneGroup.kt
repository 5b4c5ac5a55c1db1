/*
 * Loads the root geozone group for the session and stores it in the geozone model. call first runs
 * inject, which builds the DAO from the session's route, and returns early if that left geo unset.
 * Otherwise the fetched group is renamed to the requested root name and set as the model's root.
 * The model's filtered group, if any, goes to the callback. Exceptions during fetching go to the
 * exception handler.
 */
package beltenix.omnicomm.system.geozone.system

import javax.inject.Inject

import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone
import beltenix.omnicomm.ioc.dagger2.module.car.GetRootCarGroupModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.geozone.GeozoneDAO
import beltenix.omnicomm.system.geozone.GeozoneSoapDAO
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

class GetRootGeozoneGroup constructor(
    private val exceptionHandler: ExceptionHandler,
    val treeGroup: TreeGroupGeozone
): AuthorizedSystem<GetRootGeozoneGroupParam>(exceptionHandler) {

    /**
     * Set only by inject, and read by call only after its initialization check.
     */
    lateinit var geo: GeozoneDAO

    @Inject
    internal lateinit var geozoneDAO: GeozoneDAO

    override fun call(param: GetRootGeozoneGroupParam, session: Session) {
        // geo must be assigned before the fetch below. If no base URL can be built, geo stays
        // unset and nothing is fetched.
        inject(
            route = session.route
        )
        // Reading an unset lateinit property would throw, so the flag is checked first.
        if (!this::geo.isInitialized) return

        val model = application.database.getModel(GeozoneModel::class) as GeozoneModel
        try {
            // The !! turns a null result into an exception, which the catch below hands to the
            // handler.
            model.setRootCarGroup(geo.getGeozoneGroups(treeGroup)!!.also{
                it.name = param.rootName
            })

            model
                .getFilteredGroup()
                ?.also(param.callback)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
        }
    }


    private fun inject(route: Route) {
        val baseUrl = try {
            RouteToBaseUrl.getHttpUrl(route)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
            return
        }

        val moduleBuilder = GetRootCarGroupModule(
            baseUrl,
            listOf()
        )

        geo = GeozoneSoapDAO()

    }
}
