/*
 * Loads the session's car group tree, prunes empty groups, attaches vehicle states and stores the
 * result as the shared car model's root, then passes the filtered group to the callback. Each call
 * first injects the DAO using a base URL built from the session route. If that fails, the call
 * ends without any change. Loading errors go to the exception handler rather than being thrown.
 */
package beltenix.omnicomm.system.car.system

import javax.inject.Inject

import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.ioc.dagger2.injector.car.GetRootCarGroupInjector
import beltenix.omnicomm.ioc.dagger2.module.car.GetRootCarGroupModule
import beltenix.omnicomm.pattern.composite.Node
import beltenix.omnicomm.pattern.composite.RecursiveWrapper
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.dao.CarDAO
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetRootCarGroup(private val exceptionHandler: ExceptionHandler,
                      val treeGroup: TreeGroup,
                      val list: List<ActivityVehicle>) : AuthorizedSystem<GetRootCarGroupParam>(exceptionHandler) {

    /**
     * Set by the injector in inject. It stays uninitialized if building the base URL fails.
     */
    @Inject
    internal lateinit var carDAO: CarDAO

    override fun call(param: GetRootCarGroupParam, session: Session) {
        inject(session.route)
        // Covers failed injection, so the model is not changed and no callback is made.
        if (!this::carDAO.isInitialized) return
        val carModel = application.database.getModel(CarModel::class) as CarModel
        try {
            val rootGroup = carDAO.getCarGroups(session.sessionId, treeGroup)
            // The loaded root gets the fixed id 0 here and, below, the name the caller supplied.
            rootGroup?.setId(Id(0))
            // Drop groups that contain no vehicles
            RecursiveWrapper(rootGroup!! as Node<*>).traverse({
                if (it is CarGroup && it.getUniqueCount() == 0)
                    rootGroup.removeCarGroup(it)
            }, RecursiveWrapper.Direction.Front)
            rootGroup.name = param.rootName
            // States are attached for the vehicles given to the constructor, and the model's root
            // is replaced with the result.
            carModel.setRootCarGroup(carDAO.getCarGroupWithStates(session.sessionId, rootGroup, list))
            carModel.filteredGroup?.let(param.callback)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }

    private fun inject(route: Route) {
        val httpUrl: HttpUrl
        try {
            httpUrl = RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            return
        }
        val module = GetRootCarGroupModule(httpUrl, emptyList())
        GetRootCarGroupInjector(module).inject(this)
    }
}
