/*
 * Declares the SystemScope Dagger graph that serves a RouteRestDAO, built from RetrofitRestModule
 * alone.
 */
package beltenix.omnicomm.ioc.dagger2.component.route

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitRestModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.service.route.RouteRestDAO

/**
 * arrayOf here means the same as the bracket literal the other components use.
 */
@Component(modules = arrayOf(RetrofitRestModule::class))
@SystemScope
interface RouteRestDAOComponent : RetrofitComponent<RouteRestDAO>
